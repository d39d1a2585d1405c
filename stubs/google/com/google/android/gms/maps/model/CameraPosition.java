/*
 * Stand-in for Google Maps' CameraPosition: no version on android.support is served and maps need
 * the Google Play services app. Only target and zoom are kept.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition
{
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder
    {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng location)
        {
            target = location;
            return this;
        }

        public Builder zoom(float zoom)
        {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build()
        {
            return new CameraPosition(target, zoom);
        }
    }
}
