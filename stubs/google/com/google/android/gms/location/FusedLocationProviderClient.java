/*
 * Stand-in for Play services' FusedLocationProviderClient: the real one needs the Google Play
 * services app, which no machine here has. The last location is the last GPS fix Android's
 * LocationManager knows.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient
{
    private final Context context;

    FusedLocationProviderClient(Context context)
    {
        this.context = context;
    }

    public Task<Location> getLastLocation()
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return new Task<Location>(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
