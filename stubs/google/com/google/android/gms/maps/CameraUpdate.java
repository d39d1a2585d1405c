/*
 * Stand-in for Google Maps' CameraUpdate: no version on android.support is served and maps need the
 * Google Play services app. It holds the new target and/or zoom; a null part keeps the current one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current)
    {
        return new CameraPosition.Builder()
                .target(target != null ? target : current.target)
                .zoom(zoom != null ? zoom : current.zoom)
                .build();
    }
}
