/*
 * Stand-in for Play services' FusedLocationProviderApi: the real one needs the Google Play services
 * app, which no machine here has. Updates are asked from Android's LocationManager (GPS provider),
 * which Robolectric's ShadowLocationManager can feed, and each fix is passed on to the Play
 * services listener.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi
{
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi()
    {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener)
    {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener gpsListener = new android.location.LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, gpsListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, gpsListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener)
    {
        android.location.LocationListener gpsListener = listeners.remove(listener);
        if (gpsListener != null)
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
    }
}
