/*
 * Stand-in for a renamed DataStore transform lambda: keeps the transform it wraps.
 */
package transform;

import function.TransformFunction;
import kotlin.coroutines.Continuation;

public final class TransformWrapper implements TransformFunction {
    public final TransformFunction function;
    public final Continuation<?> continuation;

    public TransformWrapper(TransformFunction function, Continuation<?> continuation) {
        this.function = function;
        this.continuation = continuation;
    }
}
