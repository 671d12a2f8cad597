/*
 * Stand-in for Google's datatransport runtime (not served here): the event store, with the call
 * made on it here.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    int cleanUp();
}
