/*
 * Stand-in for a renamed library interface (RxJava 2's FlowableEmitter): takes the next value.
 */
package reactive;

public interface Emitter {
    void onNext(Object value);
}
