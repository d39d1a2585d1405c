/*
 * Gets the device's last known position and measures distances between coordinates.
 * GetCurrentUserLocation returns silently unless fine or coarse location permission is granted.
 * Otherwise it asks the fused location provider for the last location and, when the result
 * succeeds and is not null, saves its latitude and longitude as strings through
 * AverageCrossingTimeSharedPreferences. The saved value arrives later, in a callback, not when the
 * method returns. getDistanceMeters is a pure calculation that uses the spherical law of cosines
 * on an Earth radius of 6371 km.
 */
package com.bridedor.checkpoints.mangers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.model.Checkpoints;

class TrackingCurrentUserLocation {
    private Context context;

    TrackingCurrentUserLocation(Context context) {
        this.context = context;
    }

    void GetCurrentUserLocation() {
        final Checkpoints checkpoints = new Checkpoints();
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);


        // With neither permission granted, no request is made and the saved location stays as it
        // was.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        Task location = mFusedLocationProviderClient.getLastLocation();


        location.addOnCompleteListener(new OnCompleteListener<Location>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onComplete(@NonNull Task<Location> task) {


                // The last location can be null when the provider has no cached fix; in that case
                // nothing is saved.
                if (task.isSuccessful() && task.getResult() != null) {
                    Location crunchifyLocation = task.getResult();
                    LatLng latLng = new LatLng(crunchifyLocation.getLatitude(),
                            crunchifyLocation.getLongitude());

                    // Stored as strings, which readers parse back with Double.parseDouble.
                    checkpoints.setLatitude(String.valueOf(latLng.latitude));
                    checkpoints.setLongitude(String.valueOf(latLng.longitude));
                    AverageCrossingTimeSharedPreferences av = new AverageCrossingTimeSharedPreferences(context);
                    av.UserLocationLng(checkpoints);


                }


            }
        });

    }

    int getDistanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000; //meters
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double radLng1 = Math.toRadians(lng1);
        double radLng2 = Math.toRadians(lng2);
        // spherical law of cosines
        double alpha = Math.acos(Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng1 - radLng2));
        if (alpha < 0) {
            alpha += Math.PI;
        }
        // The central angle in radians times the radius gives meters; for example, points 0.001°
        // of latitude apart on one meridian give 1.745e-5 × 6371000, about 111 m.
        return (int) (Math.round(alpha * earthRadius));
    }

}
