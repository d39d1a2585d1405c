/*
 * Stand-in for Google Maps' GoogleMap: no version on android.support is served and maps need the
 * Google Play services app. Nothing is drawn; markers, camera, map type, the info-window adapter
 * and the info-window click listener are kept in memory so the app's map code runs and can be
 * checked.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
    public static final int MAP_TYPE_NORMAL = 1;

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(Context context)
    {
        this.context = context;
    }

    public interface InfoWindowAdapter
    {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener
    {
        void onInfoWindowClick(Marker marker);
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public void setMapType(int type)
    {
        mapType = type;
    }

    public int getMapType()
    {
        return mapType;
    }

    public void setBuildingsEnabled(boolean enabled)
    {
        // nothing is drawn
    }

    public void setTrafficEnabled(boolean enabled)
    {
        // nothing is drawn
    }

    public void setMyLocationEnabled(boolean enabled)
    {
        // The real map refuses the my-location layer without a location permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added (read by tests). */
    public List<Marker> getMarkers()
    {
        return markers;
    }

    public void clear()
    {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update)
    {
        cameraPosition = update.apply(cameraPosition);
    }

    public void animateCamera(CameraUpdate update)
    {
        // no animation: the camera is where the animation would end
        cameraPosition = update.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition()
    {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
    {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter()
    {
        return infoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
    {
        onInfoWindowClickListener = listener;
    }

    /** The listener a tap on an info window would reach; tests call it to click an info window. */
    public OnInfoWindowClickListener getOnInfoWindowClickListener()
    {
        return onInfoWindowClickListener;
    }
}
