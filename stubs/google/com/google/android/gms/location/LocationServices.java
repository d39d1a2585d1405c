/*
 * Stand-in for Play services' LocationServices: the real one needs the Google Play services app,
 * which no machine here has. Its location parts hand on to Android's LocationManager with the GPS
 * provider.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices
{
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices()
    {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context)
    {
        return new FusedLocationProviderClient(context);
    }
}
