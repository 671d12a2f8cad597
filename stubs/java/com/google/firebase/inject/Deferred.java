/*
 * Stand-in for Firebase's inject Deferred (com.google.firebase:firebase-components, not served
 * here): only its DeferredHandler, told the provider once it is available.
 */
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
