/*
 * Stand-in for firebase-common's JavaDataStorage, which no registry here serves. a(storage, context)
 * is the R8 name of the lambda that makes the storage's migrations from a context; the migration
 * type is not served either, so the stand-in hands the context back.
 */
package com.google.firebase.datastorage;

import android.content.Context;

public final class JavaDataStorage {
    public static Object a(JavaDataStorage storage, Context context) {
        return context;
    }
}
