/*
 * Stand-in for Google Play services fused location (com.google.android.gms:play-services-location),
 * a device service that does not exist here. It answers from Android's LocationManager (GPS provider).
 */
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The location settings are always satisfied. */
public class SettingsClient {

    /**
     * Always succeeds, unlike Play services.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
