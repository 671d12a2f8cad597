/*
 * Stand-in for an obfuscated helper (RxJava's Exceptions.throwIfFatal): H is told of an error the
 * stream's error hook threw; its caller shows no work for it, so it does nothing.
 */
package com.bumptech.glide;

public final class c_2 {
    /**
     * Empty here; RxJava's throwIfFatal rethrows fatal errors.
     */
    public static void H(Throwable t) {
    }
}
