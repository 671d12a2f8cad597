/*
 * Stand-in for Google's datatransport runtime (not served here): only the work a guard runs.
 */
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
