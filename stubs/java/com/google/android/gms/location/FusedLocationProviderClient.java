/*
 * Stand-in for Google Play services fused location (com.google.android.gms:play-services-location),
 * a device service that does not exist here. It answers from Android's LocationManager (GPS provider).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Updates come from the GPS provider; the last known location is delivered at once. */
public class FusedLocationProviderClient {

    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
        }
        final LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        try {
            // Only the GPS provider and the request's interval are used here; Play services' fused
            // client also honours priority and fastest interval.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, listener, looper);
            listeners.put(callback, listener);
            final Location ultima = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (ultima != null) {
                new Handler(looper).post(() -> listener.onLocationChanged(ultima));
            }
            return Tasks.forResult(null);
        } catch (RuntimeException e) { // sem permissão ou sem o provedor GPS
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
