/*
 * Stand-in for a renamed library class (RxJava 2's FlowableCreate.BufferAsyncEmitter), named only
 * as a cast target: an Emitter with no members of its own.
 */
package flowable;

import reactive.Emitter;

public interface BufferedEmitter extends Emitter {
}
