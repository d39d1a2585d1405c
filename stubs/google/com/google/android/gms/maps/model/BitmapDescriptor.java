/*
 * Stand-in for Google Maps' BitmapDescriptor: no version on android.support is served and maps need
 * the Google Play services app. It only names the drawable resource of a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
    private final int resourceId;

    BitmapDescriptor(int resourceId)
    {
        this.resourceId = resourceId;
    }
}
