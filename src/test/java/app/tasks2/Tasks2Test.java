/*
 * Tests FailingClientStream and SwitchRunnable. A failing stream reports its error to its tracers
 * and listener as soon as it starts, refuses a second start, and describes itself to a
 * DebugInfoBuilder. SwitchRunnable picks its behaviour by constructor: relay an event, feed an
 * item to a stage, or act as a BoundedDispatcher worker that drains its queue in batches. The
 * worker test captures dispatched blocks instead of running them, so each batch can be checked
 * before the next one runs.
 */
package app.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import coroutines.Dispatcher;
import debug.DebugInfoBuilder;
import dispatch.BoundedDispatcher;
import events.Event;
import model.Item;
import pipeline.DefaultStage;
import rpc.CallStatus;
import rpc.StreamTracer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tasks2Test {
    @Test
    public void failingClientStreamClosesAtOnceWithItsErrorAndDescribesItself() {
        CallStatus error = CallStatus.UNAVAILABLE.withDescription("no route");
        StreamProgress progress = new StreamProgress();
        List<Object> seen = new ArrayList<>();
        // The tracer is a method reference that records whatever status it receives.
        StreamTracer tracer = seen::add;
        FailingClientStream stream = new FailingClientStream(error, progress, new StreamTracer[] {tracer});
        StreamListener listener = (status, streamProgress, trailers) -> seen.addAll(Arrays.asList(status, streamProgress));

        stream.start(listener);
        // The error goes to the tracer first, then the listener adds its status and progress,
        // giving error, error, progress.
        assertEquals(Arrays.asList(error, error, progress), seen);
        assertThrows(IllegalStateException.class, () -> stream.start(listener));

        DebugInfoBuilder builder = new DebugInfoBuilder();
        stream.appendTo(builder);
        // Each entry pairs a field name with its value's text, error first and then progress.
        assertEquals(Arrays.asList("error=CallStatus{code=UNAVAILABLE, description=no route}", "progress=" + progress),
                builder.entries);
    }

    @Test
    public void switchRunnableRelaysAnEventOrFeedsAStage() {
        List<Event> events = new ArrayList<>();
        Event event = new Event();
        new SwitchRunnable(0, new EventRelay(new RelayOwner(events::add)), event).run();
        assertEquals(Arrays.asList(event), events);

        DefaultStage stage = new DefaultStage();
        Item item = new Item();
        // This overload takes the item, a kind, the stage and a flag, and running it adds the item
        // to the stage.
        new SwitchRunnable(item, 9, stage, true).run();
        assertEquals(Arrays.asList(item), stage.items);
    }

    @Test
    public void switchRunnableWorkerRunsQueuedTasksYieldsAfterSixteenAndEndsWhenDrained() {
        List<Runnable> dispatched = new ArrayList<>();
        // Dispatch is always needed, and the block is only stored, so the test decides when a
        // handed-back worker runs again.
        BoundedDispatcher limited = new BoundedDispatcher(new Dispatcher() {
            public boolean isDispatchNeeded(Object context) {
                return true;
            }

            public void dispatch(Object context, Runnable block) {
                dispatched.add(block);
            }
        });
        int[] ran = {0};
        // Nineteen queued tasks each count a run; the third run overall throws.
        for (int i = 0; i < 19; i++) {
            limited.queue.add(() -> {
                if (++ran[0] == 3) {
                    throw new IllegalStateException("task 3");
                }
            });
        }
        List<Throwable> handled = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // The worker passes task failures to the current thread's handler; this one collects them,
        // and the finally block puts the old handler back.
        thread.setUncaughtExceptionHandler((t, e) -> handled.add(e));
        try {
            // The worker's own runnable counts as run 1, then fifteen queued tasks bring the count
            // to 16 before it hands itself back.
            SwitchRunnable worker = new SwitchRunnable(1, limited, (Runnable) () -> ran[0]++);
            // Marks the worker as counted among the running workers, as if the dispatcher had
            // started it.
            limited.runningWorkers = 1;
            worker.run();
            // The failing third task goes to the handler; after sixteen the worker hands itself back.
            assertEquals(16, ran[0]);
            assertEquals("task 3", handled.get(0).getMessage());
            assertEquals(Arrays.asList(worker), dispatched);
            assertEquals(1, limited.runningWorkers);

            dispatched.get(0).run();
            // The dispatched worker runs the four remaining queued tasks, taking the count from 16
            // to 20.
            assertEquals(20, ran[0]);
            assertEquals(1, handled.size());
            // Draining the queue gives up the worker's running count.
            assertEquals(0, limited.runningWorkers);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
