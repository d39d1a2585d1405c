/*
 * Runs a sticky background service that, every 500 ms, compares the user's saved position with one
 * stored checkpoint at a time and drives the crossing workflow from the result. onCreate starts
 * fused location updates through UpdateLocation, and each onStartCommand restarts the timer, whose
 * task does the work on the Timer's own thread. While the user is inside the checkpoint's radius,
 * the task counts ticks into shared preferences and starts TrackingCrossingWayService after
 * loading that checkpoint's entrances. Once the user is outside, it clears the counters and
 * crossing requests, stops the crossing and timer services, and moves on to the next checkpoint.
 * onDestroy cancels the timer, stops the helper services and releases location updates.
 */
package com.bridedor.checkpoints.mangers;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Entrance;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CrossingWayRequestsService;
import com.bridedor.checkpoints.service.EntranceService;
import com.bridedor.checkpoints.service.EntrancesCheckPointsService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TrackingLocationService extends Service {
    private double longitude;
    private double latitude;
    /**
     * 1-based position of the checkpoint row checked on each tick; it cycles from 1 to rowCount
     * and changes only inside the timer task.
     */
    int index = 1;

    private CheckServicesRunning checkServicesRunning;
    private TrackingCurrentUserLocation trackingCurrentUserLocation;
    private CrossingWayRequestsService crossingWayRequestsService;
    private EntranceService entranceService;
    private EntrancesCheckPointsService entrancesCheckPointsService;
    private AverageCrossingTimeSharedPreferences av;
    /**
     * Radius for the current tick, taken from the checkpoint or set to 1000 when the checkpoint
     * has none.
     */
    private int radius;
    private int period = 300;
    private Timer timer;
    private UpdateLocation updateUserLocation;
    private TimerTask timerTask;
    /**
     * Number of checkpoint rows, read again on every tick so that the wrap-around of index follows
     * the table's current size.
     */
    int rowCount = 0;

    @Override
    @SuppressLint("LongLogTag")
    public void onDestroy() {
        super.onDestroy();
        StopTimerTask();
        // Releases the fused updates started in onCreate; onCreate always sets updateUserLocation,
        // so it is non-null here.
        updateUserLocation.stopUpdates();
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Binding is not supported; clients can only drive the service with startService.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Location updates start once for each service instance, while the timer waits for
        // onStartCommand.
        getLocation(this);
        Log.e("Create:","Service Update Location");
    }

    public void startTimer() {
        // Each start replaces the earlier Timer, so only one 500 ms loop runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 500L, 500L);
    }
    public void initializeTimerTask() {

        // The helpers are rebuilt on every startTimer call, before the task that uses them is
        // created.
        checkServicesRunning = new CheckServicesRunning(TrackingLocationService.this);
        trackingCurrentUserLocation = new TrackingCurrentUserLocation(TrackingLocationService.this);
        entrancesCheckPointsService = new EntrancesCheckPointsService(TrackingLocationService.this);
        crossingWayRequestsService = new CrossingWayRequestsService(TrackingLocationService.this);
        entranceService = new EntranceService(TrackingLocationService.this);
        av =   new AverageCrossingTimeSharedPreferences(TrackingLocationService.this);

        timerTask = new TimerTask() {
            @SuppressLint("LongLogTag")
            public void run() {

                // Each tick reads the checkpoint at position index and the current row count.
                CheckPointService checkPointService = new CheckPointService(getApplicationContext());
                Checkpoints checkpoints =  checkPointService.GetLatLngService(index);
                rowCount = checkPointService.getRowCount();

                // A checkpoint with a missing coordinate is treated as lying at 0.0, 0.0.
                if (checkpoints.getLatitude() == null || checkpoints.getLongitude() == null){
                    longitude = 0.0;
                    latitude = 0.0;
                }else{
                    longitude = Double.parseDouble(checkpoints.getLongitude());
                    latitude = Double.parseDouble(checkpoints.getLatitude());
                }
                trackingCurrentUserLocation.GetCurrentUserLocation();
                // The user's position is read back from av, not from the location callbacks, which
                // are all empty in this service.
                Checkpoints checkpointsCurrentUser = av.GetUserLocation();
                // Before the first fix is saved, GetUserLocation gives "0" for both coordinates.
                double longitudeUser = Double.parseDouble(checkpointsCurrentUser.getLongitude());
                double latitudeUser = Double.parseDouble(checkpointsCurrentUser.getLatitude());
                // String.valueOf turns a null radius into the text "null", so a missing radius and
                // an empty one both fall back to 1000.
                String rad = String.valueOf(checkpoints.getRadius());
                if (rad.equals("null") || rad.equals("") || rad.isEmpty() ){
                    radius = 1000;
                }else{
                    radius = Integer.parseInt(checkpoints.getRadius());
                }

                // A distance exactly equal to the radius matches neither branch, so such a tick
                // changes nothing.
                int distance = trackingCurrentUserLocation.getDistanceMeters(latitudeUser,longitudeUser,latitude,longitude);
                if (distance < radius){
                    // This local timer shadows the Timer field and holds a tick count. At one tick
                    // per 500 ms, 120 ticks make 60 seconds: a stored 119 becomes 120, is then
                    // reset to 0, and crossing_time_min goes up by one.
                    int timer = av.GetCountInfoCrossingTime("crossing_time_second") + 1;
                    av.SaveSecondsStartCrossingWay(timer);
                    if (timer>=120){
                        av.SaveSecondsStartCrossingWay(0);
                        int timerMin = av.GetCountInfoCrossingTime("crossing_time_min") + 1;
                        av.SaveMinutesStartCrossingWay(timerMin);
                    }
                    // After 60 of those minutes, about an hour inside the radius, both counters
                    // restart and pending crossing way requests are deleted.
                    if (av.GetCountInfoCrossingTime("crossing_time_min")>=60){
                        av.SaveMinutesStartCrossingWay(0);
                        av.SaveSecondsStartCrossingWay(0);
                        crossingWayRequestsService.DeleteCrossingWayRequestsService();
                    }
                    // The crossing service is started only when it is not already running, after
                    // the entrance table has been emptied and refilled with this checkpoint's
                    // entrances.
                    if (!checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class)){
                        entrancesCheckPointsService.DeleteEntrancesCheckPointServcie();
                        ArrayList<Entrance> entrance = entranceService.GetAllEntranceByCheckpointId(checkpoints.getId());
                        entrancesCheckPointsService.InsertEntrancesCheckPointService(entrance);
                        // startService can throw IllegalStateException while the app is in the
                        // background on newer Android versions. Both catches only log, so the tick
                        // ends normally and the next tick tries again.
                        try{
                            startService(new Intent(getApplicationContext(), TrackingCrossingWayService.class));
                        }catch (IllegalStateException ex){
                            Log.e("IllegalStateException","TrackingLocationService");
                        } catch(Exception e){
                            Log.e("Msg","Oreo Exception");
                        }

                    }
                }else if (distance > radius){
                    // Every tick spent outside the radius clears the crossing counters and
                    // requests.
                    av.SaveMinutesStartCrossingWay(0);
                    av.SaveSecondsStartCrossingWay(0);
                    crossingWayRequestsService.DeleteCrossingWayRequestsService();
                    if (checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class)){
                        // If the entrance and exit ids are equal or either is 0, the stored ids,
                        // time and checkpoint id are reset; for example, 4 and 4 resets them,
                        // while 4 and 7 keeps them.
                        if (av.GetEntranceId("entrance") == av.GetEntranceId("exit") ||
                                av.GetEntranceId("entrance") == 0 ||
                                av.GetEntranceId("exit") == 0){
                            av.SaveEnteranceIds("entrance",0);
                            av.SaveEnteranceIds("exit",0);
                            av.SaveTime(0,0,0);
                            av.SaveCheckPointId(0);
                        }
                        try{
                            // The crossing service and TrackingTimerService are stopped together.
                            stopService(new Intent(getApplicationContext(), TrackingCrossingWayService.class));
                            stopService(new Intent(getApplicationContext(), TrackingTimerService.class));
                        }catch (IllegalStateException ex){
                            Log.e("IllegalStateException","TrackingLocationService");
                        } catch(Exception e){
                            Log.e("Msg","Oreo Exception");
                        }
                    }
                    // index moves to the next checkpoint only while no crossing service is
                    // reported running, and wraps back to 1 after the last row; with rowCount 3 it
                    // goes 1, 2, 3, 1.
                    if (! checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class)){
                        if (rowCount == index){
                            index = 1;
                        }else{
                            index++;
                        }
                    }
                }

            }
        };
    }
    private void getLocation(Context context) {
        // All four callbacks do nothing, so this service ignores the fixes and the availability
        // signals that UpdateLocation reports.
        LocationUpdateListner locationUpdateListnerInterface = new LocationUpdateListner() {
            @Override
            public void updateLocation(Location location) {
            }
            @Override
            public void updateLocationName(String currentlocationName, Location location) {
            }
            @Override
            public void canReceiveLocationUpdates() {
            }
            @Override
            public void cannotReceiveLocationUpdates() {
            }
        };
        updateUserLocation = new UpdateLocation(context, locationUpdateListnerInterface);
        updateUserLocation.startUpdates();
    }
    @SuppressLint("LongLogTag")
    public void StopTimerTask() {
        stopService(new Intent(this, TrackingTimerService.class));
        stopService(new Intent(this, SubmitCrossingTimeValuesService.class));
        stopService(new Intent(this, TrackingCrossingWayService.class));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
