/*
 * Stand-in for a renamed kotlinx-coroutines class (CoroutineDispatcher): says whether work for a
 * context must be dispatched, and dispatches it.
 */
package coroutines;

public interface Dispatcher {
    boolean isDispatchNeeded(Object context);

    void dispatch(Object context, Runnable block);
}
