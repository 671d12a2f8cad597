/*
 * Stand-in for a renamed library interface (RxJava 2's Consumer): takes a value.
 */
package functions;

public interface Handler {
    void accept(Object value);
}
