/*
 * Stand-in for Google's datatransport runtime (not served here): the store of client health
 * metrics, with the calls made on it here.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    Object loadClientMetrics();
}
