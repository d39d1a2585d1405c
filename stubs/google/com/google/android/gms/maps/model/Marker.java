/*
 * Stand-in for Google Maps' Marker: no version on android.support is served and maps need the
 * Google Play services app. Keeps position, title, snippet, icon and tag. showInfoWindow asks the
 * map's info-window adapter for the window view, as the real map does, and keeps that view for
 * tests.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker
{
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private View infoWindowView;

    public Marker(GoogleMap map, MarkerOptions options)
    {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition()
    {
        return position;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSnippet()
    {
        return snippet;
    }

    public void setIcon(BitmapDescriptor iconDescriptor)
    {
        icon = iconDescriptor;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return tag;
    }

    public void showInfoWindow()
    {
        // Like the real map: the adapter's whole window first, its contents when that is null.
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null)
        {
            infoWindowView = adapter.getInfoWindow(this);
            if (infoWindowView == null)
                infoWindowView = adapter.getInfoContents(this);
        }
    }

    /** The view the info-window adapter gave at the last showInfoWindow (read by tests). */
    public View getInfoWindowView()
    {
        return infoWindowView;
    }
}
