/*
 * Stand-in for Google Maps' Tile: no version on android.support is served and maps need the Google
 * Play services app. An image tile as the app's TileProvider builds it.
 */
package com.google.android.gms.maps.model;

public final class Tile
{
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data)
    {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
