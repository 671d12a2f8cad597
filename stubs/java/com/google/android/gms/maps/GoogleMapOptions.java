/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a device service that does
 * not exist here: the map draws nothing and keeps the markers and camera it is given.
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
