/*
 * Stand-in for a renamed library interface (RxJava 1's Action1): takes a value.
 */
package events;

public interface Callback {
    void call(Object value);
}
