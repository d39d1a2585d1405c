/*
 * Stand-in for Play services' LocationRequest: the real one needs the Google Play services app,
 * which no machine here has. Only the interval is used, as the minimum time between GPS updates.
 */
package com.google.android.gms.location;

public final class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest()
    {
    }

    public LocationRequest setInterval(long millis)
    {
        interval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority)
    {
        // the GPS provider is the only one used, whatever the priority
        return this;
    }
}
