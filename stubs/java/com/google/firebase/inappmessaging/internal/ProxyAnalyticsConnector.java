/*
 * Stand-in for Firebase In-App Messaging's ProxyAnalyticsConnector (not served here). a(connector,
 * provider) is the R8 name of its handler of the analytics connector once available: the stand-in
 * keeps the provider.
 */
package com.google.firebase.inappmessaging.internal;

import com.google.firebase.inject.Provider;

public class ProxyAnalyticsConnector {
    public Provider provider;

    public static void a(ProxyAnalyticsConnector connector, Provider provider) {
        connector.provider = provider;
    }
}
