/*
 * Stand-in for firebase-common's JavaDataStorage, which no registry here serves. a(storage, context)
 * is the R8 name of its produceMigrations lambda, which lists one SharedPreferences migration made
 * from the context; the migration type is not served either, so the list holds the context given.
 */
package com.google.firebase.datastorage;

import android.content.Context;

import java.util.Collections;

public final class JavaDataStorage {
    public static Object a(JavaDataStorage storage, Context context) {
        return Collections.singletonList(context);
    }
}
