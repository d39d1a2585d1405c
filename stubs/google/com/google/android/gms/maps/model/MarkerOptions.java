/*
 * Stand-in for Google Maps' MarkerOptions: no version on android.support is served and maps need
 * the Google Play services app. Holds what GoogleMap.addMarker copies into the Marker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng latlng)
    {
        position = latlng;
        return this;
    }

    public MarkerOptions title(String title)
    {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet)
    {
        this.snippet = snippet;
        return this;
    }

    LatLng getPosition()
    {
        return position;
    }

    String getTitle()
    {
        return title;
    }

    String getSnippet()
    {
        return snippet;
    }
}
