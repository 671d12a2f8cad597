/*
 * Stand-in for an obfuscated helper (RxJava's Exceptions.throwIfFatal): H rethrows the errors the VM
 * cannot recover from and lets the rest through.
 */
package com.bumptech.glide;

public final class c_2 {
    public static void H(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
