/*
 * Stand-in for Firebase in-app messaging's InAppMessageStreamManager (not served): t is the R8 name
 * of its stream error hook, which logs the error.
 */
package com.google.firebase.inappmessaging.internal;

import android.util.Log;

public final class InAppMessageStreamManager {
    public static void t(Throwable t) {
        Log.w("FIAM.Headless", "In-app message stream error", t);
    }
}
