package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.SettingEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;

/**
 * An Privacy Policy App Activity.
 * this Activity divided by Two parts
 * Top part is Toolbar
 * Second Part is WebView
 */

public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Kept as a field because onBackPressed and the toolbar listener reuse the same instance
     * created in onCreate.
     */
    private NavigationButtonClickListener navigationButtonClickListener;

    /* this first step when create the Activity
     * initialize
     * 1- toolbar
     * 2- WebView*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        /*----------------------------------Part Toolbar----------------------------------*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        final WebView mWebView = findViewById(R.id.section_label_privacy);


        /*----------------------------------Navigation Buttons----------------------------------*/
        Button ListNews_Map = findViewById(R.id.listnews_map_item);
        Button ListNews = findViewById(R.id.listnews_item);
        Button userProfile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button startTrip = findViewById(R.id.starttrip_item);


        /* - Navigation Click listener for this activity and its five navigation buttons:
         * ListNews_Map button,
         * ListNews button,
         * userProfile button,
         * cities button,
         * startTrip button*/
        navigationButtonClickListener = new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(
                ListNews_Map,
                ListNews,
                userProfile,
                cities,
                startTrip
        );


        /* -Instance of Shared Prefrence to get setting offline data from sharedprefrence*/
        SharedPrefrences sharedPrefrences = new SharedPrefrences(this);


        WebSettings webSettings = mWebView.getSettings();

        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient());

        // Shows whatever copy was saved last time; the fetch in onStart runs after this, so fresh
        // server content appears only on the next creation of the activity.
        String content = sharedPrefrences.GetContentSettings("privacy");

        // The HTML is Base64-encoded so that characters such as '#' or '%' in the saved content
        // are not read as URL syntax by loadData; getBytes() uses the platform default charset,
        // which must match the utf-8 declared below for non-Latin text to show correctly.
        String encodedHtml = Base64.encodeToString(content.getBytes(),
                Base64.DEFAULT);
        mWebView.loadData(encodedHtml,
                "text/html; charset=utf-8", "base64");


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the toolbar arrow and the device back key go to the main screen instead of
                // the previous activity.
                navigationButtonClickListener.BacktoMainScreen();
            }
        });
    }


    /**
     * @Override onStart() Method
     * - Update the offline privacy content from the server when the network is connected*/
    @Override
    public void onStart() {

        // - this line (settingEndPoint) is used to update the offline privacy setting.
        SettingEndPoint settingEndPoint = new SettingEndPoint(this);


        /*
         * - CheckNetowrkStatus Class to check and return network connection
         * creating instance  from object to get network status*/
        CheckNetworkStatus onlineStatus = new CheckNetworkStatus(this);

        // -Checket if the network connected.
        if (onlineStatus.isConnected())

            // - if true fetch the privacy content from the server and save it offline.
            settingEndPoint.SaveSettingContentFromServer("setting/privacy", "privacy");


        // Network refresh runs before super.onStart(); when offline nothing is fetched and the
        // saved copy stays in use.
        super.onStart();
    }

    /* -this override method for listener on back button on device
     * -using "BacktoMainScreen" method for back to the main screen*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish-and-return behaviour never
        // runs here.
        navigationButtonClickListener.BacktoMainScreen();
    }

}
