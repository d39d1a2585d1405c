/*
 * Lets the user switch two kinds of push notifications on and off, and move to other screens. Each
 * switch starts from a flag saved in preferences. A click while online subscribes to or
 * unsubscribes from a Firebase Messaging topic and saves the new flag. The bottom navigation, the
 * main-screen label and the back key each open their target as the only activity of a new task and
 * finish this one. The cities row instead opens its list on top of this screen.
 */
package com.bridedor.checkpoints.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;

public class NotificationControlActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_control);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView bottom_sheet = (TextView) findViewById(R.id.bottom_sheet);
        TextView mainscreen = (TextView) findViewById(R.id.mainscreen);
        RelativeLayout cities_list_layout = (RelativeLayout) findViewById(R.id.cities_list_layout);
        TextView right_arrow = (TextView) findViewById(R.id.right_arrow);
        Button listitem = (Button) findViewById(R.id.listnews_item);
        Button listnews_map_item = (Button) findViewById(R.id.listnews_map_item);
        Button user_profile = (Button) findViewById(R.id.user_profile);
        Button starttrip_item = (Button) findViewById(R.id.starttrip_item);
        final CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(NotificationControlActivity.this);
        final Switch custom_notification = (Switch) findViewById(R.id.roads_notifications_switch);
        final Switch announcement_notification = (Switch) findViewById(R.id.announcement_notification_switch);
        final SharedPrefrences sharedPrefrences = new SharedPrefrences(NotificationControlActivity.this);

        // Together the two branches copy the stored custom flag onto the switch, so it shows the
        // last saved choice.
        if (sharedPrefrences.GetStatusOfNotification("custom")) {
            custom_notification.setChecked(true);

        } else if (!(sharedPrefrences.GetStatusOfNotification("custom"))) {
            custom_notification.setChecked(false);

        }

        if (sharedPrefrences.GetStatusOfNotification("announcement_notification")) {
            announcement_notification.setChecked(true);
        } else if (!(sharedPrefrences.GetStatusOfNotification("announcement_notification"))) {
            announcement_notification.setChecked(false);
        }


        custom_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the topic and the stored flag are left unchanged and the switch goes
                // back to its stored position.
                if (checkNetworkStatus.isConnected()) {
                    // By the time onClick runs the Switch has already toggled, so isChecked() is
                    // the state the user just chose.
                    if (custom_notification.isChecked()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("custom");
                        sharedPrefrences.NotificationStatus("custom", true);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("custom");
                        sharedPrefrences.NotificationStatus("custom", false);
                    }

                } else {
                    // Inverting the already-toggled state restores the position from before the
                    // tap: on, tapped to off, set back to on.
                    custom_notification.setChecked(!custom_notification.isChecked());
                    Toast.makeText(NotificationControlActivity.this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Same flow as the custom switch, but the flag is stored under announcement_notification
        // while the topic is named announcement; the two names are separate.
        announcement_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetworkStatus.isConnected()) {
                    if (announcement_notification.isChecked()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("announcement");
                        sharedPrefrences.NotificationStatus("announcement_notification", true);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("announcement");
                        sharedPrefrences.NotificationStatus("announcement_notification", false);
                    }
                } else {
                    announcement_notification.setChecked(!announcement_notification.isChecked());
                    Toast.makeText(NotificationControlActivity.this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Called with city id 0 and a null second argument on every create; any return value is
        // not used here.
        CheckPointEndPoint checkPointEndPoint = new CheckPointEndPoint(NotificationControlActivity.this);
        checkPointEndPoint.GetCheckPointsByCityId(0, null);
        bottom_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is created on every tap and shown through the support fragment
                // manager with the tag NotificationControl.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(), "NotificationControl");
            }
        });

        mainscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(MainScreenActivity.class);
            }
        });
        cities_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No task flags and no finish here, so this screen stays under the cities list and
                // back returns to it.
                startActivity(new Intent(NotificationControlActivity.this, NotificationsControlAllCitiesActivity.class));
            }
        });

        listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(ListItemNewsActivity.class);

            }
        });

        listnews_map_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(MapsActivity.class);


            }
        });

        starttrip_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(StartTripActivity.class);

            }
        });


        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(UserProfileActivity.class);


            }
        });


    }


    /**
     * Shared by every navigation button and the back key. The existing task is cleared, so the
     * target is all that remains, and this activity is finished.
     */
    private void ToolbarButtonClickListner(Class<?> cls) {
        Intent intent = new Intent(NotificationControlActivity.this, cls);
        // Start the target as the root of a fresh task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // Applied right after finish() so the switch away happens with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Required by BottomSheetListener; a value sent from the sheet causes nothing here.
     */
    @Override
    public void onButtonClicked(String text) {

    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first; the map screen is then started as the
        // root of a new task.
        super.onBackPressed();
        ToolbarButtonClickListner(MapsActivity.class);
    }
}
