/*
 * Stand-in for a renamed kotlinx.coroutines interface (Flow): suspend collect.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Payload {
    Object collect(ValueCollector collector, Continuation<? super Unit> continuation);
}
