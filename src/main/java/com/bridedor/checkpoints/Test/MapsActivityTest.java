/*
 * Shows a Google map and, once it is ready, starts a Timer that reads the stored user location
 * every second and drops a marker there. The map reference is saved in mMap by StartTimer, and the
 * timer's task runs on the UI thread because it touches the map. Markers are added and never
 * removed, so they build up into a trail. Pressing back cancels the task, and stopping the
 * activity cancels the timer and finishes it.
 */
package com.bridedor.checkpoints.Test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.Timer;
import java.util.TimerTask;

public class MapsActivityTest extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;


    private AverageCrossingTimeSharedPreferences averageCrossingTimeSharedPreferences;

    private TimerTask timerTask;

    private Timer timer;

    /**
     * This field is never assigned. The timer reads into a local of the same name.
     */
    private Checkpoints checkpoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_test);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(true);
        googleMap.setBuildingsEnabled(true);
        // zoomTo changes only the zoom level (18) and keeps the current camera target.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // The timer starts only after the map exists, since every tick calls addMarker on it.
        StartTimer(googleMap);
    }

    @Override
    public void onBackPressed() {

        // Cancelling and clearing the task stops further marker updates. The null check keeps
        // repeated back presses from failing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity ends whenever it stops, so it is never resumed from the background, and
        // its timer thread ends with it.
        if (timer != null) timer.cancel();
        finish();
    }


    // Adds a marker at the stored user location every second
    public void StartTimer(final GoogleMap googleMap) {
        mMap = googleMap;
        timer = new Timer();
        mMap.getUiSettings().setMapToolbarEnabled(false);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. The map work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        // The location is re-read from preferences on every tick, so a newly saved
                        // position shows up within a second. Both strings must parse as doubles,
                        // or parseDouble throws.
                        Checkpoints checkpoints = new AverageCrossingTimeSharedPreferences(MapsActivityTest.this).GetUserLocation();
                        String latitude = checkpoints.getLatitude();
                        String longitude = checkpoints.getLongitude();

                        LatLng custom_position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                        mMap.addMarker(new MarkerOptions().position(custom_position).title("lat: " + latitude + " : lng: " + longitude));
                    }
                });
            }
        };


        // The first run comes after a delay of 1000 ms, and then every 1000 ms until the task is
        // cancelled.
        timer.schedule(timerTask, 1000, 1000);


    }
}
