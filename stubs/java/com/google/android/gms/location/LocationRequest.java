/*
 * Stand-in for Google Play services fused location (com.google.android.gms:play-services-location),
 * a device service that does not exist here. It answers from Android's LocationManager (GPS provider).
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public void setInterval(long millis) {
        interval = millis;
    }

    /**
     * Ignored here, unlike Play services.
     */
    public void setFastestInterval(long millis) {
    }

    public void setPriority(int priority) {
    }
}
