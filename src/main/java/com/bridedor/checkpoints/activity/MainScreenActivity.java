/*
 * Acts as a menu screen. Each row starts its matching screen (contact, privacy policy, terms,
 * about, top users), and the toolbar navigation icon and the back key both return to the map;
 * every route finishes this screen with no transition animation. On start it checks a preferences
 * flag. If the settings content is not yet created, it asks the settings endpoint to load four
 * text pages from the server, each saved under its own key.
 */
package com.bridedor.checkpoints.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.ContactUsEndPoint;
import com.bridedor.checkpoints.endpoint.SettingEndPoint;

public class MainScreenActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used in onStart, which the activity lifecycle runs after onCreate.
     */
    private SettingEndPoint settingEndPoint;
    private ContactUsEndPoint contactUsEndPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        settingEndPoint = new SettingEndPoint(this);
        contactUsEndPoint = new ContactUsEndPoint(this);
        LinearLayout contact_us_event = (LinearLayout) findViewById(R.id.contact_us_event);
        LinearLayout privacy_policy_layout = (LinearLayout) findViewById(R.id.privacy_policy_layout);
        LinearLayout termsofuse_layout = (LinearLayout) findViewById(R.id.termsofuse_layout);
        LinearLayout about_layout = (LinearLayout) findViewById(R.id.about_layout);
        LinearLayout featured_users_list = (LinearLayout) findViewById(R.id.featured_users_list);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(MapsActivity.class);
            }
        });

        contact_us_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(ContactUsActivity.class);
            }
        });
        privacy_policy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(PrivacyPolicyActivity.class);
            }
        });
        termsofuse_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(TermsOfUseActivity.class);
            }
        });
        about_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(Aboutactivity.class);
            }
        });
        featured_users_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityWithFinish(TopUsersActivity.class);
            }
        });


    }

    /**
     * Does not call the default handling, so back never just pops this screen; it always replaces
     * it with the map.
     */
    @Override
    public void onBackPressed() {

        IntentActivityWithFinish(MapsActivity.class);
    }

    /**
     * Starts cls, turns off the enter and exit animation, and finishes this screen so it is not
     * left underneath the new one.
     */
    private void IntentActivityWithFinish(Class<?> cls) {
        startActivity(new Intent(MainScreenActivity.this, cls));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onStart() {
        SharedPrefrences sharedPrefrences = new SharedPrefrences(MainScreenActivity.this);
        // The four downloads run only when the preference check reports the settings are not
        // created. Each call pairs a server path with the key its text is saved under, e.g.
        // setting/terms is saved under terms.
        if (!sharedPrefrences.CheckCreateSettings()) {
            settingEndPoint.SaveSettingContentFromServer("setting/privacy", "privacy");
            settingEndPoint.SaveSettingContentFromServer("setting/terms", "terms");
            settingEndPoint.SaveSettingContentFromServer("setting/about_app", "about_app");
            settingEndPoint.SaveSettingContentFromServer("setting/about_developer", "about_developer");
        }
        super.onStart();
    }
}
