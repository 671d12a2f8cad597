/*
 * Stand-in for a renamed kotlinx-coroutines class (LimitedDispatcher): the underlying dispatcher,
 * a queue of tasks that nextTask takes from, and the running-worker count with its lock. A worker
 * that finds the queue empty gives up its count.
 */
package dispatch;

import coroutines.Dispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BoundedDispatcher {
    public static final AtomicIntegerFieldUpdater<BoundedDispatcher> runningWorkersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "runningWorkers");

    public final Dispatcher dispatcher;
    public final Object workerLock = new Object();
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public volatile int runningWorkers;

    public BoundedDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable nextTask() {
        Runnable next = queue.poll();
        // Unlike kotlinx-coroutines, the queue is not checked again under the lock.
        if (next == null) {
            synchronized (workerLock) {
                runningWorkersUpdater.decrementAndGet(this);
            }
        }
        return next;
    }
}
