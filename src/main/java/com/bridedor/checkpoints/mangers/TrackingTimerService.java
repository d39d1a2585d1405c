/*
 * Runs a once-per-second Timer that adds one second to an elapsed-time clock stored in
 * AverageCrossingTimeSharedPreferences, carrying seconds into minutes and minutes into hours. The
 * clock lives in preferences rather than in the fields, so each tick reads the stored values
 * first. Any SaveTime made elsewhere, such as a reset to 0, 0, 0, therefore takes effect on the
 * next tick. The timer starts in onCreate and is cancelled in onDestroy.
 */
package com.bridedor.checkpoints.mangers;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingTimerService extends Service {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * These are working copies only; each tick overwrites them from preferences.
     */
    private int second = 0;
    private int minutes = 0;
    private int hours = 0;
    private AverageCrossingTimeSharedPreferences averageCrossingTimeSharedPrefrences;
    @Override
    @SuppressLint("LongLogTag")
    public void onCreate() {
        super.onCreate();
        startTimer();
    }
    @Override
    @SuppressLint("LongLogTag")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("TimerService: ","Started");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 1000L, 1000L);
    }

    public void initializeTimerTask() {
        averageCrossingTimeSharedPrefrences =  new AverageCrossingTimeSharedPreferences(TrackingTimerService.this);
        timerTask = new TimerTask() {
            public void run() {
                // Read, add and save: if another writer saves between this read and SaveTime, this
                // tick overwrites that writer's value.
                second = averageCrossingTimeSharedPrefrences.GetNumberOfSeconds();
                second = second + 1;
                minutes = averageCrossingTimeSharedPrefrences.GetNumberOfMinutes();
                hours = averageCrossingTimeSharedPrefrences.GetNumberOfHours();
                // This save comes before the rollover checks, so the stored seconds can briefly
                // read 60 until the next save.
                averageCrossingTimeSharedPrefrences.SaveTime(second,minutes,hours);
                // Sixty ticks make a minute; e.g. seconds 59 plus one tick resets to 0 and adds a
                // minute.
                if (second == 60 ){
                    second = 0;
                    minutes++;
                    averageCrossingTimeSharedPrefrences.SaveTime(second,minutes,hours);
                }
                // Minutes roll into hours the same way, at 60.
                if (minutes == 60){
                    minutes = 0;
                    hours++;
                    averageCrossingTimeSharedPrefrences.SaveTime(second,minutes,hours);
                }
            }
        };
    }


    @Override
    @SuppressLint("LongLogTag")
    public void onDestroy() {
        super.onDestroy();
        StopTimerTask();
        stopService(new Intent(this,TrackingTimerService.class));
    }

    /**
     * Only the Timer is cancelled; timerTask stays set but is no longer scheduled.
     */
    public void StopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
