/*
 * Stand-in for Firebase In-App Messaging's ProgramaticContextualTriggers (not served here): only its
 * Listener, told of a trigger.
 */
package com.google.firebase.inappmessaging.internal;

public class ProgramaticContextualTriggers {
    public interface Listener {
        void onEventTrigger(String trigger);
    }
}
