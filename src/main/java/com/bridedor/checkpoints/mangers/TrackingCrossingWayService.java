/*
 * Watches the user's saved position against the stored entrance checkpoints to mark where a
 * crossing starts and ends. Each start command replaces the Timer with a new one that, after one
 * second, runs every 500 ms and checks one checkpoint per run, cycling through row ids 1 to the
 * row count. When the user is within the checkpoint's range, it starts TrackingTimerService if
 * needed and records the checkpoint id as the entrance, or as the exit once an entrance is set.
 * SubmitCrossingTimeValuesService later reads these ids.
 */
package com.bridedor.checkpoints.mangers;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Entrance;
import com.bridedor.checkpoints.service.CrossingWayRequestsService;
import com.bridedor.checkpoints.service.EntrancesCheckPointsService;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingCrossingWayService extends Service {
    private Timer timer;
    private TimerTask timerTask;
    private CheckServicesRunning checkServicesRunning;
    private EntrancesCheckPointsService entrancesCheckPointsService;
    private TrackingCurrentUserLocation trackingCurrentUserLocation;
    private AverageCrossingTimeSharedPreferences av;
    /**
     * Taken once when the task is built, so checkpoints added later are not visited until the next
     * start.
     */
    private int rowCount;
    private CrossingWayRequestsService crossingWayRequestsService;
    /**
     * Coordinates of the checkpoint being checked, or 0 when it has none.
     */
    private double lat, lng;
    private int range;

    public TrackingCrossingWayService() {
    }

    @Override
    public void onCreate() {


        super.onCreate();

    }

    /**
     * One-based row id of the checkpoint for the next run; startTimer does not reset it, so a
     * restart continues from where the cycle stopped.
     */
    private int index = 1;

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, TrackingCrossingWayService.class));
        StopTimerTask();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startTimer();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startTimer() {
        //set a new Timer, in place of any earlier one
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 1000ms the TimerTask will run every 500ms
        timer.schedule(timerTask, 1000, 500);
    }

    public void initializeTimerTask() {
        checkServicesRunning = new CheckServicesRunning(this);
        trackingCurrentUserLocation = new TrackingCurrentUserLocation(this);
        entrancesCheckPointsService = new EntrancesCheckPointsService(this);
        crossingWayRequestsService = new CrossingWayRequestsService(this);
        av = new AverageCrossingTimeSharedPreferences(this);
        // With N rows a full pass takes N × 500 ms; for example, 10 checkpoints are all checked
        // every 5 seconds.
        rowCount = entrancesCheckPointsService.getRowCount();

        timerTask = new TimerTask() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                // Reads the fix saved in preferences; this service never requests a new fix
                // itself.
                Checkpoints checkpoints = av.GetUserLocation();
                Entrance entranceCheckPoint = entrancesCheckPointsService.GetEntranceCheckPointByRowId(index);

                // Before the first fix is saved, GetUserLocation gives "0" for both coordinates.
                double lat2 = Double.parseDouble(checkpoints.getLatitude());
                double lng2 = Double.parseDouble(checkpoints.getLongitude());

                if (entranceCheckPoint.getLatitude() != null && entranceCheckPoint.getLongitude() != null) {
                    lat = Double.parseDouble(entranceCheckPoint.getLatitude());
                    lng = Double.parseDouble(entranceCheckPoint.getLongitude());

                } else {
                    lat = 0.00;
                    lng = 0.00;
                }

                // Great-circle distance in whole meters from the user to the checkpoint.
                int currentDistance = trackingCurrentUserLocation.getDistanceMeters(lat2, lng2, lat, lng);
                // String.valueOf turns a null range into "null", so both null and empty fall back
                // to 100 meters.
                String rang = String.valueOf(entranceCheckPoint.getRange());
                if (rang.equals("null") || rang.equals("")) {
                    range = 100;
                } else {
                    range = Integer.parseInt(entranceCheckPoint.getRange());
                }


                // The test is strict, so a distance exactly equal to the range does not count.
                if (currentDistance < range) {
                    if (!checkServicesRunning.isMyServiceRunning(TrackingTimerService.class)) {
                        try {
                            startService(new Intent(getApplicationContext(), TrackingTimerService.class));
                        } catch (IllegalStateException illegalStateException) {
                            Log.e("IllegalStateException", "TrackingCrossingWayService");
                        } catch (Exception e) {
                            Log.e("Msg", " Exception");
                        }
                    }

                    // The first checkpoint in range becomes the entrance, and every later match,
                    // even at the entrance itself, overwrites the exit. With entrance 3 saved,
                    // another pass near 3 writes exit 3, which is ignored as equal; reaching
                    // checkpoint 7 writes exit 7.
                    if (av.GetEntranceId("entrance") == 0) {
                        av.SaveEnteranceIds("entrance", entranceCheckPoint.getId());
                    } else if (av.GetEntranceId("entrance") != 0) {
                        av.SaveEnteranceIds("exit", entranceCheckPoint.getId());
                    }
                }

                // With 3 rows the order is 1, 2, 3, 1, and so on.
                if (rowCount == index) {
                    index = 1;
                } else {
                    index += 1;
                }


            }
        };
    }

    /* Method to stop the timer task*/
    @SuppressLint("LongLogTag")
    public void StopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // Setting both fields to null lets a later start build a fresh timer and task.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
