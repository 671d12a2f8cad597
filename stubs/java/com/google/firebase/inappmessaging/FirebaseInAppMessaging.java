/*
 * Stand-in for Firebase In-App Messaging (not served here). a(fiam, message) is the R8 name of the
 * handler of a triggered message: the stand-in keeps the last one.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;

public class FirebaseInAppMessaging {
    public TriggeredInAppMessage triggered;

    public static void a(FirebaseInAppMessaging fiam, TriggeredInAppMessage message) {
        fiam.triggered = message;
    }
}
