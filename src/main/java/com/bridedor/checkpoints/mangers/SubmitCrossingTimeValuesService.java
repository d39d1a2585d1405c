/*
 * Turns a finished crossing between two checkpoints into a stored crossing time and uploads stored
 * times to the server. Each start command replaces the Timer with a new one whose task runs every
 * second after a two-second delay. Each run reads the entrance id, exit id and elapsed hours,
 * minutes and seconds from AverageCrossingTimeSharedPreferences, where TrackingCrossingWayService
 * writes the ids. When both ids are set and differ, it looks up the crossway, saves the time,
 * resets the preferences and stops the two tracking services. Then, while the network is
 * connected, it posts each stored crossing whose request count is still below five.
 */
package com.bridedor.checkpoints.mangers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.endpoint.CheckPointCrossingTimeEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.model.Crossways;
import com.bridedor.checkpoints.service.CrossingWayRequestsService;
import com.bridedor.checkpoints.service.CrossingwayServcie;
import com.bridedor.checkpoints.service.TrackingCrossingTimeService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SubmitCrossingTimeValuesService extends Service {
    public SubmitCrossingTimeValuesService() {
    }

    private int count = 0;
    /**
     * Written by the timer task on each run where both ids are set and differ, and read only
     * within that same run.
     */
    private int crossway_id;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands replace the running timer rather than adding a second task.
        StartTimer();
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopService(new Intent(this, SubmitCrossingTimeValuesService.class));
        // Cancelling the Timer ends its background thread, which would otherwise keep running the
        // task after the service is destroyed.
        StopTimerTask();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Each call cancels the earlier Timer, if any, and creates a new one.
     */
    private void StartTimer() {
        //set a new Timer
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 2000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 2000, 1000);
    }


    /**
     * Replaced on each start and set to null by StopTimerTask.
     */
    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so initializeTimerTask builds a new one for every
     * new Timer.
     */
    private TimerTask timerTask;

    private void initializeTimerTask() {
        // These helpers are created once per start and captured by the task, so every run reuses
        // them.
        final CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
        final AverageCrossingTimeSharedPreferences av = new AverageCrossingTimeSharedPreferences(this);
        final CrossingwayServcie crossingwayServcie = new CrossingwayServcie(this);
        final TrackingCrossingTimeService trackingCrossingTimeService = new TrackingCrossingTimeService(this);
        final CheckServicesRunning checkServicesRunning = new CheckServicesRunning(this);
        final CrossingWayRequestsService crossingWayRequestsService = new CrossingWayRequestsService(this);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // An id of 0 means no checkpoint is recorded, since that is what the resets below
                // write.
                int entrance = av.GetEntranceId("entrance");
                int exit = av.GetEntranceId("exit");
                // For 1 h 5 min 9 s this gives "01:05:09"; String.format uses the default locale,
                // so the digits may be Arabic-Indic characters, which are converted before
                // storing.
                String time = String.format("%02d:%02d:%02d", av.GetNumberOfHours(), av.GetNumberOfMinutes(), av.GetNumberOfSeconds());
                // Equal ids are skipped, so a crossing is never closed while the user is still at
                // the entrance checkpoint.
                if (entrance != 0 && exit != 0 && exit != entrance) {
                    crossway_id = crossingwayServcie.GetCrossingwayServcieById(entrance, exit);


                    // No crossway joins this pair: the measurement is discarded and the state
                    // reset so a new crossing can begin.
                    if (crossway_id == 0) {
                        av.SaveTime(0, 0, 0);
                        av.SaveEnteranceIds("entrance",0);
                        av.SaveEnteranceIds("exit",0);

                        // Failures while stopping either service are only logged; the reset above
                        // has already happened.
                        if (checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class)) {
                            try {
                                stopService(new Intent(getApplicationContext(), TrackingCrossingWayService.class));
                                Log.e("CrossingWay:", "Stopped");
                            } catch (IllegalStateException illegalStateException) {
                                Log.e("SubmitCrossingWay:", "illegalStateException");
                            } catch (Exception e) {
                                Log.e("SubmitCrossingWay:", "Exception");
                            }
                        }

                        if (checkServicesRunning.isMyServiceRunning(TrackingTimerService.class)) {
                            try {
                                stopService(new Intent(getApplicationContext(), TrackingTimerService.class));
                                Log.e("Timer:", "Stopped");
                            } catch (IllegalStateException illegalStateException) {
                                Log.e("SubmitCrossingWay:", "illegalStateException");
                            } catch (Exception e) {
                                Log.e("SubmitCrossingWay:", "Exception");
                            }
                        }


                    } else {


                        Crossways crossways = new Crossways();
                        crossways.setTime(converNumberArabicToEnglish(time));
                        crossways.setCrossing_way_id(crossway_id);
                        // Only a result above -1 counts as saved; otherwise ids and time are kept
                        // and the insert is tried again on the next run.
                        if (trackingCrossingTimeService.InsertCrossingWayServcie(crossways) > -1) {
                            // Creates the request counter for this crossway, which caps the upload
                            // attempts below.
                            crossingWayRequestsService.InsertCrossingWayRequestsService(crossways.getCrossing_way_id());
                            av.SaveTime(0, 0, 0);
                            av.SaveEnteranceIds("entrance",0);
                            av.SaveEnteranceIds("exit",0);
                            if (checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class)) {
                                try {
                                    stopService(new Intent(getApplicationContext(), TrackingCrossingWayService.class));
                                    Log.e("CrossingWay:", "Stopped");
                                } catch (IllegalStateException illegalStateException) {
                                    Log.e("SubmitCrossingWay:", "illegalStateException");
                                } catch (Exception e) {
                                    Log.e("SubmitCrossingWay:", "Exception");
                                }
                            }

                            if (checkServicesRunning.isMyServiceRunning(TrackingTimerService.class)) {
                                try {
                                    stopService(new Intent(getApplicationContext(), TrackingTimerService.class));
                                    Log.e("Timer:", "Stopped");
                                } catch (IllegalStateException illegalStateException) {
                                    Log.e("SubmitCrossingWay:", "illegalStateException");
                                } catch (Exception e) {
                                    Log.e("SubmitCrossingWay:", "Exception");
                                }
                            }

                        }
                    }

                }


                // The upload step runs on every run whatever happened above, so stored rows are
                // resent while the network is connected.
                if (checkNetworkStatus.isConnected()) {
                    if (trackingCrossingTimeService.RowCountCrossingWayService() != 0) {
                        ArrayList<Crossways> crossings = trackingCrossingTimeService.GetAllCrosswaysServcie();
                        if (crossings.size() != 0) {
                            CheckPointCrossingTimeEndPoint checkPointCrossingTimeEndPoint = new CheckPointCrossingTimeEndPoint(getApplicationContext());
                            for (int i = 0; i < crossings.size(); i++) {
                                int crossingWayId = crossings.get(i).getCrossing_way_id();

                                // The count is raised before each post, so a crossway is posted at
                                // most five times: with count 4 it is set to 5 and posted, and on
                                // the next run the check fails.
                                if (crossingWayRequestsService.GetCrossingWayRequestsCountService(crossingWayId).getRequests() < 5) {
                                    crossingWayRequestsService.UpdateCrossingWayService(crossingWayId, crossingWayRequestsService.GetCrossingWayRequestsCountService(crossingWayId).getRequests() + 1);
                                    // The row is deleted once the server has taken the time; until
                                    // then it stays and is sent again.
                                    checkPointCrossingTimeEndPoint.postCheckPointCrossingTime(crossingWayId, crossings.get(i).getTime());
                                } else {
                                    // The stored row is left in place and is no longer posted.
                                    Log.e("CrossWayRequests:", "Time out!");

                                }
                            }

                        }
                    }


                }

            }
        };
    }

    /**
     * Code points 1632 to 1641 are the Arabic-Indic digits; subtracting 1584 maps them to 48 to
     * 57, the ASCII digits, so 1635 becomes 51, which is '3'. Every other character, such as ':',
     * is copied unchanged.
     */
    private String converNumberArabicToEnglish(String input) {
        char[] numArray = input.toCharArray();
        StringBuilder num = new StringBuilder();

        String newDigit = "";


        for (char digit : numArray) {

            // Convert eastern arabic numbers
            int code = (int) digit;
            if (code >= 1632 && code <= 1641) {

                code = code - 1584;
                newDigit = String.valueOf((char) code);
            } else {

                newDigit = String.valueOf((char) code);
            }
            num.append(newDigit);
        }

        return num.toString();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onCreate() {


        super.onCreate();
    }

    private void StopTimerTask() {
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
