/*
 * Shows the terms-of-use HTML and refreshes the stored copy from the server. onCreate fills a
 * WebView from the content saved in SharedPrefrences under "terms" and wires the shared navigation
 * buttons. onStart, when online, asks SettingEndPoint to fetch "setting/terms" and save it under
 * the same "terms" key. The WebView is filled only in onCreate, from what was saved earlier.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.SettingEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;

public class TermsOfUseActivity extends AppCompatActivity {

    private NavigationButtonClickListener navigationButtonClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        Toolbar toolbar = findViewById(R.id.toolbar);
        WebView terms = findViewById(R.id.section_label_terms);


        setSupportActionBar(toolbar);

        SharedPrefrences sp = new SharedPrefrences(this);
        // The text comes from local storage, so it shows even offline if it was saved before. The
        // mime string carries the UTF-8 charset, and null is passed as the encoding.
        terms.loadData(sp.GetContentSettings("terms"), "text/html; charset=UTF-8;", null);

        Button listnews_map_item = findViewById(R.id.listnews_map_item);
        Button listnews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button list_cities = findViewById(R.id.listCities);
        Button start_trip = findViewById(R.id.starttrip_item);


        navigationButtonClickListener = new NavigationButtonClickListener(this);
        // All five bottom navigation buttons are handled by the shared
        // NavigationButtonClickListener instead of per-screen listeners.
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map_item, listnews_item, user_profile, list_cities, start_trip);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar icon and back press both use BacktoMainScreen, so they behave the
                // same.
                navigationButtonClickListener.BacktoMainScreen();
            }
        });
    }

    @Override
    public void onStart() {
        SettingEndPoint settingEndPoint = new SettingEndPoint(this);
        CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
        if (checkNetworkStatus.isConnected()) {

            // The path and the storage key are paired. The result is saved under "terms", the key
            // onCreate reads.
            settingEndPoint.SaveSettingContentFromServer("setting/terms", "terms");
        }
        Log.e("TermsOFUse:", "Stop Activity");
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        navigationButtonClickListener.BacktoMainScreen();
    }

}
