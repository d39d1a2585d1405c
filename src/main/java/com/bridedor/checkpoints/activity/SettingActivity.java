/*
 * Shows the settings screen with two switches: one that keeps a local notifications flag and one
 * that starts cancelling the subscription. The notification switch reads its flag from
 * SharedPrefrences and writes it back on every tap. The subscription switch is always shown on.
 * Turning it off needs a connection and a confirmation in StopSubScriptionDialog, whose positive
 * button sends the stored phone and the token read in onCreate to UnSubScriptionEndPoint; the
 * offline path and the negative button turn the switch back on. The toolbar arrow and the back key
 * both close the screen with no transition animation.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UnSubscriptionEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

public class SettingActivity extends AppCompatActivity
{

    private Switch notificationSwitch, subscriptionSwitch;
    private SharedPrefrences sharedPrefrences;
    /**
     * Kept so StopSubScriptionDialog can build its dialog on this activity while running inside
     * click listeners.
     */
    private Activity activity;
    private UnSubscriptionEndPoint unSubscriptionEndPoint;
    /**
     * Read once in onCreate and passed unchanged to the unsubscribe request, so a token stored
     * later is not seen by this screen.
     */
    private String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView txt_active_notification = findViewById(R.id.active_noti);
        notificationSwitch = findViewById(R.id.switch_active_noti);

        TextView txt_active_subscription = findViewById(R.id.active_subscript);
        subscriptionSwitch = findViewById(R.id.switch_active_subscribe);

        sharedPrefrences = new SharedPrefrences(this);
        activity = this;
        unSubscriptionEndPoint = new UnSubscriptionEndPoint(this);
        Token = sharedPrefrences.GetToken();

        PopUpDialog.ExpiredSessionDialog(this);

        Button newsMapButton  = findViewById(R.id.listnews_map_item);
        Button newsButton     = findViewById(R.id.listnews_item);
        Button profileButton  = findViewById(R.id.user_profile);
        Button citiesButton   = findViewById(R.id.listCities);
        Button tripButton     = findViewById(R.id.starttrip_item);
        // Only the profile button gets the nav_button tint; the other four navigation buttons keep
        // their layout styling.
        profileButton.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));

        new NavigationButtonClickListener(this)
                .ClickNavigtionButtonsListener(newsMapButton,newsButton,profileButton,citiesButton,tripButton);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
                // Passing 0 for both animations closes the screen without a transition;
                // onBackPressed does the same.
                overridePendingTransition(0, 0);
            }
        });

        txt_active_notification.setText("تفعيل الاشعارات");
        txt_active_subscription.setText("تفعيل الاشتراك");
        // The switch starts on each time the screen is created; no stored subscription state is
        // read here.
        subscriptionSwitch.setChecked(true);

        // Either branch sets the switch to the stored notification flag, so it opens showing the
        // last saved choice.
        if(sharedPrefrences.GetNotificationsStatus())
            notificationSwitch.setChecked(sharedPrefrences.GetNotificationsStatus());
        else
            notificationSwitch.setChecked(sharedPrefrences.GetNotificationsStatus());

        notificationSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click arrives after the switch has toggled, so isChecked is already the new
                // state and the stored flag follows each tap.
                if(notificationSwitch.isChecked())
                    sharedPrefrences.OnOffNotification(true);
                else
                    sharedPrefrences.OnOffNotification(false);
            }
        });

        subscriptionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(SettingActivity.this);
                // Every tap, whether it turns the switch on or off, goes through this check;
                // offline, a toast is shown, the switch is forced back on and no dialog appears.
                if(checkNetworkStatus.isConnected())
                {
                    StopSubScriptionDialog("سيتم الغاء الاشتراك وتسجيل الخروج في حال الضغط على زر موافق",
                            "الغاء الاشتراك",Token);
                }
                else
                {
                    Toast.makeText(SettingActivity.this,"لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك",Toast.LENGTH_SHORT).show();
                    subscriptionSwitch.setChecked(true);
                }
            }
        });


    }



    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * Builds and shows the confirmation dialog; Msg is its body, StopSubscription its title, and
     * token goes unchanged into the request.
     */
    public void StopSubScriptionDialog(String Msg, String StopSubscription, final String token)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);
        builder.setMessage(Msg);
        builder.setTitle(StopSubscription);
        // Not cancelable, so the dialog closes only through one of its two buttons, which lets the
        // negative button restore the switch.
        builder.setCancelable(false);
        builder.setPositiveButton("موافق",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // Only the phone from the stored user info is copied into the request
                        // body; no other Users field is set here.
                        Users users = new Users();
                        users.setPhone(sharedPrefrences.GetUsersInfo().getPhone());
                        // Any result of the request is handled inside UnSubScriptionEndPoint; this
                        // handler leaves the switch off.
                        unSubscriptionEndPoint.UnSubScriptionEndPointRequest(users, token);
                    }
                });
        builder.setNegativeButton("الغاء",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancelling undoes the tap, so the switch again shows the subscription as active.
                subscriptionSwitch.setChecked(true);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

}
