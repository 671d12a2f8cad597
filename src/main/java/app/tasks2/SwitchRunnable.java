/*
 * Runs one of several small deferred actions, chosen by the integer kind and applied to target and
 * payload. The actions are: delivering an event to a relay's listener, draining a bounded
 * dispatcher's task queue, recording a recreation token, unregistering lifecycle callbacks,
 * reflectively stopping an activity, or passing an item to a pipeline stage. In the draining case
 * the payload is replaced by each next task, and this same instance can be redispatched so that
 * draining resumes later.
 */
package app.tasks2;

import android.app.Application;
import android.util.Log;

import compat.ActivityRecreation;
import compat.RecreationCallbacks;
import coroutines.DispatchFailure;
import coroutines.Dispatcher;
import coroutines.ExceptionHandling;
import dispatch.BoundedDispatcher;
import dispatch.Dispatching;
import events.Event;
import model.Item;
import pipeline.DefaultStage;
import pipeline.Stage;

import java.lang.reflect.Method;

import kotlin.coroutines.EmptyCoroutineContext;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Not final, because the draining case overwrites it with each task it fetches.
     */
    public Object payload;

    public SwitchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Same fields as the other constructor, with the payload passed first.
    public SwitchRunnable(Object payload, int kind, Object target, boolean argumentsSwapped) {
        // The boolean argument is never read. Only the parameter order differs from the other
        // constructor.
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((EventRelay) this.target).owner.listener.onEvent((Event) this.payload);
                return;
            case 1:
                try {
                    int tasksRun = 0;
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable th) {
                            // A failing task goes to the coroutine exception handler, so the
                            // worker moves on to the next task instead of stopping.
                            ExceptionHandling.handleException(EmptyCoroutineContext.INSTANCE, th);
                        }
                        BoundedDispatcher limited = (BoundedDispatcher) this.target;
                        // A null means the queue is empty and the worker returns. Otherwise the
                        // fetched task becomes the payload for the next pass.
                        Runnable next = limited.nextTask();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // After 16 tasks in a row, give the underlying dispatcher a chance to run others.
                        if (++tasksRun < 16) {
                            continue;
                        }
                        // tasksRun is never reset, so after 16 tasks this check repeats after every
                        // further task.
                        BoundedDispatcher current = (BoundedDispatcher) this.target;
                        Dispatcher dispatcher = current.dispatcher;
                        boolean dispatchNeeded;
                        try {
                            dispatchNeeded = dispatcher.isDispatchNeeded(current);
                        } catch (Throwable th) {
                            // A failure inside isDispatchNeeded is wrapped together with the
                            // dispatcher and the bounded dispatcher, then reaches the outer catch.
                            throw new DispatchFailure(th, dispatcher, current);
                        }
                        if (dispatchNeeded) {
                            BoundedDispatcher redispatched = (BoundedDispatcher) this.target;
                            // This runnable is redispatched with its payload already set to the
                            // next task, which lets the dispatcher run other work first. The
                            // current call then returns, and draining continues only in the
                            // redispatched run.
                            Dispatching.safeDispatch(redispatched.dispatcher, redispatched, this);
                            return;
                        }
                    }
                } catch (Throwable th) {
                    BoundedDispatcher failed = (BoundedDispatcher) this.target;
                    // Any throwable that escapes the loop first lowers the running-worker count
                    // under the worker lock, then is rethrown.
                    synchronized (failed.workerLock) {
                        BoundedDispatcher.runningWorkersUpdater.decrementAndGet(failed);
                    }
                    throw sneakyThrow(th);
                }
            case 2:
                ((RecreationCallbacks) this.payload).currentlyRecreatingToken = this.target;
                return;
            case 3:
                RecreationCallbacks callbacks = (RecreationCallbacks) this.target;
                ((Application) this.payload).unregisterActivityLifecycleCallbacks(callbacks);
                return;
            case 4:
                // Target is the activity token and payload is the activity thread. The stop method
                // that takes a reason string is used when present; otherwise the variant without a
                // reason is called.
                Object token = this.target;
                Object activityThread = this.payload;
                try {
                    Method stopWithReason = ActivityRecreation.performStopWithReason;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreation.performStopWithoutReason.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; other RuntimeExceptions are swallowed unlogged, and any other
                    // failure is logged and swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    // A non-runtime failure is logged under the ActivityRecreator tag, and run
                    // then returns normally.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            default:
                // Any kind other than 0 to 4 lands here. The target must be a DefaultStage, or the
                // cast throws ClassCastException.
                Stage stage = (Stage) this.target;
                Item item = (Item) this.payload;
                DefaultStage defaultStage = (DefaultStage) stage;
                defaultStage.accept(item);
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
