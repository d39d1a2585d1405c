/*
 * Wraps a GoogleApiClient using the fused location API to request high-accuracy fixes every second
 * and to pass the good ones to a LocationUpdateListner. The constructor builds the client and
 * connects it at once, but the connection completes asynchronously. startUpdates checks that the
 * com.android.vending package is installed and the GPS provider is on, reports the result to the
 * listener, and requests updates only if the client is already connected; onConnected requests
 * them again once the connection completes. Fixes reach the listener only through the inner
 * callbacks class, which filters them by accuracy, and stopUpdates removes the request and
 * disconnects.
 */
package com.bridedor.checkpoints.mangers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class UpdateLocation {

    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    /**
     * Initialized at declaration, so it already exists when the constructor's buildGoogleApiClient
     * registers it as the connection listener and, later, as the location listener.
     */
    private GoogleServicesCallbacks callbacks = new GoogleServicesCallbacks();
    private LocationUpdateListner locationUpdateListener;
    private Context activity;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    public UpdateLocation(Context activity, LocationUpdateListner listener) {
        this.locationUpdateListener = listener;
        this.activity = activity;
        buildGoogleApiClient();
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .addApi(LocationServices.API).build();
        // The request is built before connect, so it is already set when onConnected calls
        // startLocationUpdates.
        createLocationRequest();
        mGoogleApiClient.connect();
    }
    public void startUpdates() {
        // Either failed check reports cannotReceiveLocationUpdates and skips the request;
        // onConnected can still start updates later, because it does not repeat these checks.
        if (servicesConnected(activity)) {
            if (locationEnabled(activity)) {
                locationUpdateListener.canReceiveLocationUpdates();
                startLocationUpdates();
            } else {
                locationUpdateListener.cannotReceiveLocationUpdates();
            }
        } else {
            locationUpdateListener.cannotReceiveLocationUpdates();
        }
    }
    /**
     * Removes the location updates and disconnects the client, so the GPS is let go.
     */
    public void stopUpdates() {
        // removeLocationUpdates is called only while connected, but disconnect runs in both cases.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, callbacks);
        }
        mGoogleApiClient.disconnect();
    }
    private class GoogleServicesCallbacks implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, LocationListener {
        @Override
        public void onConnected(Bundle connectionHint) {
            startLocationUpdates();
        }
        @Override
        public void onConnectionSuspended(int cause) {
            // A suspended connection is reconnected, and the next onConnected requests updates
            // again.
            mGoogleApiClient.connect();
        }
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult result) {
            if (result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
                Log.e("UpdateLocation: ","Google Play Service Not Update");
            }
            // Every connection failure is reported to the listener; the version error only adds a
            // log line.
            locationUpdateListener.cannotReceiveLocationUpdates();
        }
        @Override
        public void onLocationChanged(Location location) {
                // Fixes with no accuracy, or with an accuracy of 30 m or more, are dropped; for
                // example, 12 m is forwarded and 30 m is not.
                if (location.hasAccuracy() && location.getAccuracy() < 30) {
                    locationUpdateListener.updateLocation(location);
                }
        }
    }
    private static boolean locationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            // Only the GPS provider counts, so a setting with only network location reads as
            // disabled, and any exception gives false.
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enabled;
    }
    private boolean servicesConnected(Context context) {
        return isPackageInstalled(context);}

    private boolean isPackageInstalled(Context c) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    private void startLocationUpdates() {

        // Returns without requesting when neither fine nor coarse location is granted; either
        // permission is enough.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Does nothing until the connection completes; any exception from the request is logged
        // and dropped.
        if (mGoogleApiClient.isConnected()) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, callbacks);
            }catch (Exception e){
                Log.e("Exception:","Updates Location");
            }
            }
    }
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // 1000 ms is the desired interval; the fused provider may deliver fixes faster or slower.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
}
