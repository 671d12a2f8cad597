/*
 * Stand-in for a renamed DataStore interface (DataStore): updateData and data.
 */
package datastate;

import flow.Payload;
import function.TransformFunction;
import kotlin.coroutines.Continuation;

public interface StreamSource {
    Object transformAndCollect(TransformFunction function, Continuation<? super Object> continuation);

    Payload getData();
}
