/*
 * Persists trip-timing values, a longitude and latitude pair, a checkpoint id, per-key entrance
 * ids and a submitted flag in one SharedPreferences file named "AverageCrossingTime". Every setter
 * opens its own editor and finishes with apply(), so later reads see the value at once while the
 * disk write happens in the background. Every getter falls back to 0, false or "0" when its key is
 * absent. Because all methods share this one file, WhenLoggedOut wipes every value together,
 * including the per-city entrance keys.
 */
package com.bridedor.checkpoints.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridedor.checkpoints.model.Checkpoints;

public class AverageCrossingTimeSharedPreferences {

    private SharedPreferences sharedPreferences;

    public AverageCrossingTimeSharedPreferences(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        sharedPreferences = context.getSharedPreferences("AverageCrossingTime", Context.MODE_PRIVATE);
    }

    /**
     * Stores hours, minutes and seconds under three separate keys, which GetNumberOfHours,
     * GetNumberOfMinutes and GetNumberOfSeconds read back one at a time.
     */
    public void SaveTime(int seconds, int minute, int hour) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("seconds", seconds);
        sharedPreferencesEditor.putInt("minutes", minute);
        sharedPreferencesEditor.putInt("hours", hour);
        sharedPreferencesEditor.apply();
    }


    public void SaveMinutesStartCrossingWay(int crossing_time_min) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("crossing_time_min", crossing_time_min);
        sharedPreferencesEditor.apply();
    }

    /**
     * Reads any int key, such as "crossing_time_min" or "crossing_time_second" written by the two
     * SaveXStartCrossingWay methods, and returns 0 for a key never written.
     */
    public int GetCountInfoCrossingTime(String info) {
        return sharedPreferences.getInt(info, 0);
    }


    public void SaveSecondsStartCrossingWay(int crossing_time_second) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("crossing_time_second", crossing_time_second);
        sharedPreferencesEditor.apply();
    }

    public int GetNumberOfSeconds() {
        return sharedPreferences.getInt("seconds", 0);
    }

    public int GetNumberOfMinutes() {
        return sharedPreferences.getInt("minutes", 0);
    }

    public int GetNumberOfHours() {
        return sharedPreferences.getInt("hours", 0);
    }


    /**
     * Stores both longitude and latitude as strings taken from the given Checkpoints object.
     */
    public void UserLocationLng(Checkpoints userLocation) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("longitude", userLocation.getLongitude());
        sharedPreferencesEditor.putString("latitude", userLocation.getLatitude());
        sharedPreferencesEditor.apply();
    }

    /**
     * Builds a new Checkpoints that holds only the stored coordinates, each defaulting to "0" if
     * never saved.
     */
    public Checkpoints GetUserLocation() {
        Checkpoints userLocation = new Checkpoints();
        userLocation.setLongitude(sharedPreferences.getString("longitude", String.valueOf(0)));
        userLocation.setLatitude(sharedPreferences.getString("latitude", String.valueOf(0)));
        return userLocation;
    }



    public int getCheckPointId(){
        return sharedPreferences.getInt("checkPointId", 0);
    }

    public void SaveCheckPointId(int checkPointId) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("checkPointId", checkPointId);
        sharedPreferencesEditor.apply();
    }

    /**
     * The caller's string is used directly as the key, so each city id keeps its own entrance id.
     * A key equal to another key in this file, such as "seconds", overwrites that value.
     */
    public void SaveEnteranceIds(String cityIds, int entranceIds) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt(cityIds , entranceIds);
        sharedPreferencesEditor.apply();
    }

    public int GetEntranceId(String cityId) {
        return  sharedPreferences.getInt(cityId, 0);
    }


    /**
     * Package-private, and clears every key in this file, not only login data.
     */
    void WhenLoggedOut() {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.apply();
    }



    public boolean SubmittedOnServer() {
        return sharedPreferences.getBoolean("async", false);
    }

    public void CheckSubmittedOnServer(boolean async) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("async", async);
        sharedPreferencesEditor.apply();


    }
}
