/*
 * Stand-in for Google Play services fused location (com.google.android.gms:play-services-location),
 * a device service that does not exist here. It answers from Android's LocationManager (GPS provider).
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
