/*
 * Stand-in for Play services' location LocationListener: the real one needs the Google Play
 * services app, which no machine here has. FusedLocationProviderApi forwards GPS fixes from
 * Android's LocationManager to it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener
{
    void onLocationChanged(Location location);
}
