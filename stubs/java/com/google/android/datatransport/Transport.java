/*
 * Stand-in for Google's datatransport (com.google.android.datatransport:transport-api), which no
 * registry here serves: a Transport keeps the last data sent through it.
 */
package com.google.android.datatransport;

public class Transport {
    public byte[] sent;

    public void send(byte[] data) {
        sent = data;
    }
}
