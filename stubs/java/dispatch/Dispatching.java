/*
 * Stand-in for a renamed kotlinx-coroutines helper (safeDispatch): hands the block to the dispatcher,
 * wrapping whatever it throws in a DispatchFailure.
 */
package dispatch;

import coroutines.DispatchFailure;
import coroutines.Dispatcher;

public final class Dispatching {
    public static void safeDispatch(Dispatcher dispatcher, BoundedDispatcher context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable th) {
            throw new DispatchFailure(th, dispatcher, context);
        }
    }
}
