/*
 * Stand-in for a renamed library interface (RxJava 2's FlowableOnSubscribe): told the emitter of a
 * new subscriber.
 */
package reactive;

public interface OnSubscribe {
    void subscribe(Emitter emitter);
}
