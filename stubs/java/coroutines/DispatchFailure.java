/*
 * Stand-in for a renamed kotlinx-coroutines exception (DispatchException): unchecked, with the
 * dispatcher's failure as its cause.
 */
package coroutines;

import dispatch.BoundedDispatcher;

public class DispatchFailure extends RuntimeException {
    public DispatchFailure(Throwable cause, Dispatcher dispatcher, BoundedDispatcher context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }
}
