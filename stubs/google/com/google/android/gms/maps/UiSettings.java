/*
 * Stand-in for Google Maps' UiSettings: no version on android.support is served and maps need the
 * Google Play services app. No map controls are drawn, so the settings are accepted and dropped.
 */
package com.google.android.gms.maps;

public final class UiSettings
{
    UiSettings()
    {
    }

    public void setMapToolbarEnabled(boolean enabled)
    {
    }

    public void setCompassEnabled(boolean enabled)
    {
    }

    public void setMyLocationButtonEnabled(boolean enabled)
    {
    }
}
