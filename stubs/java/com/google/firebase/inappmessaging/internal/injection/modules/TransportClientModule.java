/*
 * Stand-in for Firebase In-App Messaging's TransportClientModule (not served here). a(transport,
 * bytes) is the R8 name of its engagement metrics logger: it sends the bytes through the transport.
 */
package com.google.firebase.inappmessaging.internal.injection.modules;

import com.google.android.datatransport.Transport;

public class TransportClientModule {
    public static void a(Transport transport, byte[] bytes) {
        transport.send(bytes);
    }
}
