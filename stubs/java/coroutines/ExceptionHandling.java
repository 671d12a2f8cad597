/*
 * Stand-in for a renamed kotlinx-coroutines helper (handleCoroutineException): hands the exception to
 * the current thread's uncaught-exception handler.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandling {
    /**
     * Context ignored; kotlinx-coroutines first tries the context's CoroutineExceptionHandler.
     */
    public static void handleException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
