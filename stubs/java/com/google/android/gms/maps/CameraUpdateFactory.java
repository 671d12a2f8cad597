/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a device service that does
 * not exist here: the map draws nothing and keeps the markers and camera it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
