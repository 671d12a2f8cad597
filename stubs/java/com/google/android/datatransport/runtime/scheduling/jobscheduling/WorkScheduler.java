/*
 * Stand-in for Google's datatransport runtime (not served here): schedules the upload of a
 * transport context.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
    void schedule(Object transportContext, int attemptNumber);
}
