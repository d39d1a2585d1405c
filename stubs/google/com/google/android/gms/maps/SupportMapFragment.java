/*
 * Stand-in for Google Maps' SupportMapFragment: no version on android.support is served and maps
 * need the Google Play services app. It is a plain support Fragment with an empty view; its map is
 * a GoogleMap kept in memory, handed to the callback on the main thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment
{
    private GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A fragment declared in a layout must give a view; nothing is drawn.
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback)
    {
        if (googleMap == null)
            googleMap = new GoogleMap(getActivity());
        // Like the real fragment, the callback comes later on the main thread, never inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onMapReady(googleMap);
            }
        });
    }
}
