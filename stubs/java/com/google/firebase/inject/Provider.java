/*
 * Stand-in for Firebase's inject Provider (com.google.firebase:firebase-components, not served
 * here): a type only.
 */
package com.google.firebase.inject;

public interface Provider<T> {
}
