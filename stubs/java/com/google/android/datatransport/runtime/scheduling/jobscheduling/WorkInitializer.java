/*
 * Stand-in for Google's datatransport runtime (not served here). a(initializer) is the R8 name of
 * the initializer's critical section, which returns nothing; the stand-in has no work to schedule.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public static Object a(WorkInitializer initializer) {
        return null;
    }
}
