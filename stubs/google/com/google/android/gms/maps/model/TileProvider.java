/*
 * Stand-in for Google Maps' TileProvider: no version on android.support is served and maps need the
 * Google Play services app.
 */
package com.google.android.gms.maps.model;

public interface TileProvider
{
    Tile getTile(int x, int y, int zoom);
}
