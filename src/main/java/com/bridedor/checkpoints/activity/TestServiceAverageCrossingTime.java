/*
 * Diagnostic screen that polls app state on a timer. It shows the stored details text and whether
 * three background services are running. onResume builds a new Timer and TimerTask, and the task
 * first runs after 3 s and then every 2 s. onPause cancels the Timer, so polling happens only
 * while the screen is in the foreground. Back press is ignored, so the cancel button, which stops
 * the task and finishes, is the way out. A second button opens MapsActivityTest on top without
 * closing this screen.
 */
package com.bridedor.checkpoints.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.Test.MapsActivityTest;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.mangers.SubmitCrossingTimeValuesService;
import com.bridedor.checkpoints.mangers.TrackingCrossingWayService;
import com.bridedor.checkpoints.mangers.TrackingLocationService;

import java.util.Timer;
import java.util.TimerTask;

public class TestServiceAverageCrossingTime extends AppCompatActivity {

    /**
     * Read on each tick for the value appended to the tracking-location status.
     */
    private AverageCrossingTimeSharedPreferences av;
    private TextView details, serviceRunning, tracking_location_service_id;
    /**
     * Replaced on every resume by initializeTimerTask. It is nulled by the cancel button so a
     * second cancel is skipped.
     */
    private TimerTask timerTask;
    private Timer timer;
    private int index;
    private CheckServicesRunning checkServicesRunning;

    private SharedPrefrences sharedPrefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_service_average_crossing_time);

        Button cancel = findViewById(R.id.cancel_test);
        // Opens the test map on top of this screen; this activity stays in the back stack.
        Button button = findViewById(R.id.button2);
        details = findViewById(R.id.details);
        serviceRunning = findViewById(R.id.services_running);
        tracking_location_service_id = findViewById(R.id.tracking_location_service_id);
        av = new AverageCrossingTimeSharedPreferences(this);
        sharedPrefrences = new SharedPrefrences(this);
        checkServicesRunning = new CheckServicesRunning(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestServiceAverageCrossingTime.this, MapsActivityTest.class);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the task stops the UI updates; the Timer itself is cancelled in onPause.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                finish();
            }
        });


    }

    /**
     * Empty on purpose, so the system back action does not close the screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, and views may only be changed
                // on the UI thread, so all updates are posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // Details and service states are re-read on every tick, so the screen
                        // follows changes made by the services while it is open.
                        details.setText(sharedPrefrences.getDetails());

                        if (checkServicesRunning.isMyServiceRunning(SubmitCrossingTimeValuesService.class)) {

                            // The crossing-way service is checked only when the submit service is
                            // running. The " T C R" suffix marks that both are up.
                            if (checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class))
                                serviceRunning.setText("Check New Average Crossing Time Service Running.! T C R");
                            else
                                serviceRunning.setText("Check New Average Crossing Time Service Running.!");
                            // Back to the default color, as a service may have been down before.
                            serviceRunning.setTextColor(details.getTextColors());

                        } else {
                            serviceRunning.setText("Check New Average Crossing Time Service Not Running.!");
                            // Red marks a stopped service. The running branches copy the colors of
                            // details to undo an earlier red.
                            serviceRunning.setTextColor(Color.RED);

                        }


                        if (checkServicesRunning.isMyServiceRunning(TrackingLocationService.class)) {
                            // The value from av.SubmittedOnServer is appended straight after the
                            // text, with no separator.
                            tracking_location_service_id.setText("Tracking Location Service Running" + av.SubmittedOnServer());
                            tracking_location_service_id.setTextColor(details.getTextColors());

                        } else {

                            tracking_location_service_id.setText("Tracking Location Service Not Running.!");
                            tracking_location_service_id.setTextColor(Color.RED);
                        }
                    }
                });

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer and task are made on each resume; onPause cancels the earlier one.
        timer = new Timer();
        initializeTimerTask();
        // A delay of 3000 ms and a period of 2000 ms put the updates at about 3 s, 5 s, 7 s and so
        // on after resume.
        timer.schedule(timerTask, 3000, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot take new tasks, which is why onResume must build a fresh one
        // before scheduling.
        timer.cancel();
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
