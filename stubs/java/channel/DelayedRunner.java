/*
 * Stand-in for a renamed library class (gRPC's Rescheduler): the pending scheduled run and the
 * state that says whether a run is still wanted; running now and rescheduling are the subclass's.
 */
package channel;

import java.util.concurrent.ScheduledFuture;

public abstract class DelayedRunner {
    public ScheduledFuture<?> scheduledFuture;
    public ActiveState state;

    public abstract void runNow();

    public abstract void reschedule();
}
