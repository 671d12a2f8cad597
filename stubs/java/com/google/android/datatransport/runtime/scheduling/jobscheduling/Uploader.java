/*
 * Stand-in for Google's datatransport runtime (not served here). c(uploader) is the R8 name of the
 * uploader's critical section, which returns nothing; the stand-in has nothing to upload.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class Uploader {
    public static Object c(Uploader uploader) {
        return null;
    }
}
