/*
 * Stand-in for Firebase In-App Messaging's MetricsLoggerClient (not served here): only its
 * EngagementMetricsLoggerInterface, which logs an event's bytes.
 */
package com.google.firebase.inappmessaging.internal;

public class MetricsLoggerClient {
    public interface EngagementMetricsLoggerInterface {
        void logEvent(byte[] bytes);
    }
}
