/*
 * Shows a progress bar for five seconds and then replaces itself with LoginActivity. Meanwhile, if
 * a connection is available, it starts requests for cities, incident types and contact details. It
 * also requests checkpoints unless TrackingCrossingWayService is running, and the four settings
 * pages unless CheckCreateSettings returns true. Navigation does not wait for these requests: it
 * is driven only by the delayed Handler callback, which onDestroy removes. onResume sets the
 * current city from the stored user's city.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.endpoint.ContactUsEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsTypeEndPoint;
import com.bridedor.checkpoints.endpoint.SettingEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.mangers.TrackingCrossingWayService;
import com.bridedor.checkpoints.service.CitiesService;

public class SplashScreenActivity extends Activity
{
    private ProgressBar progressBar;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        progressBar = findViewById(R.id.progressBar);
        // Created on the main thread, so the delayed Runnable runs on the UI thread and can change
        // views and start the next activity.
        handler = new Handler();
        CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
        CheckServicesRunning checkServicesRunning = new CheckServicesRunning(this);
        CitiesEndPoint citiesEndPoint = new CitiesEndPoint(this);
        SettingEndPoint settingEndPoint = new SettingEndPoint(this);
        ContactUsEndPoint contactUsEndPoint = new ContactUsEndPoint(this);
        CheckPointEndPoint checkPointEndPoint = new CheckPointEndPoint(this);
        IncidentsTypeEndPoint incidentsTypeEndPoint = new IncidentsTypeEndPoint(this);
        SharedPrefrences sharedPrefrences = new SharedPrefrences(this);


        // Fires 5000 ms after onCreate whether or not the requests below have finished.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                progressBar.setVisibility(View.GONE);
                Intent mainIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        }, 5000);

        progressBar.setVisibility(View.VISIBLE);

        // Offline, no data is requested and the screen only waits for the timed move to login.
        if(checkNetworkStatus.isConnected())
        {
            citiesEndPoint.RequestCitiesEndPoint();
            incidentsTypeEndPoint.GetIncidentsType();
            contactUsEndPoint.SaveContactUsFromServer("setting/contact-us");

            if(!checkServicesRunning.isMyServiceRunning(TrackingCrossingWayService.class))
                checkPointEndPoint.RequestCheckPointEndPoint("checkpoints");

            // Each call pairs a server path with the name given as its second argument; all four
            // are skipped once CheckCreateSettings returns true.
            if(!sharedPrefrences.CheckCreateSettings())
            {
                settingEndPoint.SaveSettingContentFromServer("setting/privacy","privacy");
                settingEndPoint.SaveSettingContentFromServer("setting/terms","terms");
                settingEndPoint.SaveSettingContentFromServer("setting/about_app","about_app");
                settingEndPoint.SaveSettingContentFromServer("setting/about_developer","about_developer");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Passing null removes every pending callback and message, so the delayed move to login
        // does not fire after the screen is gone, for example when the user leaves within the five
        // seconds.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, not just the first, so the current city is rewritten each time the
        // screen returns.
        SharedPrefrences sharedPrefrences = new SharedPrefrences(this);
        // The stored user's city becomes the current city.
        sharedPrefrences.UpdateCurrentCityName(new CitiesService(this).GetCityNameByID(sharedPrefrences.GetUsersInfo().getCity_id()));
        super.onResume();
    }
}
