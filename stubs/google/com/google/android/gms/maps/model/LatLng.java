/*
 * Stand-in for Google Maps' LatLng: no version on android.support is served and maps need the
 * Google Play services app. A plain latitude/longitude pair.
 */
package com.google.android.gms.maps.model;

public final class LatLng
{
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
