/*
 * Stand-in for Google Maps' OnMapReadyCallback: no version of Google Maps on android.support is
 * served and maps need the Google Play services app. SupportMapFragment calls it with its
 * GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}
