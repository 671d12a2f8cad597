/*
 * Stand-in for Firebase In-App Messaging's TriggeredInAppMessage (not served here): a type only.
 */
package com.google.firebase.inappmessaging.model;

public class TriggeredInAppMessage {
}
