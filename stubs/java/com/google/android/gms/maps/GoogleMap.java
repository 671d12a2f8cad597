/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a device service that does
 * not exist here: the map draws nothing and keeps the markers and camera it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** What the map was given (the stand-in's own fields, for a test to look at). */
    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Moves at once here; Play services animates.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }
}
