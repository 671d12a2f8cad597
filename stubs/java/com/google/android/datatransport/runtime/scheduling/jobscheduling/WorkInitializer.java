/*
 * Stand-in for Google's datatransport runtime (not served here). a(initializer) is the R8 name of
 * the critical section that schedules every active context of the event store.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class WorkInitializer {
    private final EventStore store;
    private final WorkScheduler scheduler;

    public WorkInitializer(EventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    public static Object a(WorkInitializer initializer) {
        for (Object context : initializer.store.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }
}
