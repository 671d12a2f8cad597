/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a device service that does
 * not exist here: the map draws nothing and keeps the markers and camera it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
