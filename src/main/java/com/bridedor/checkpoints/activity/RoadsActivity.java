package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.helper.MyDateFormat;

import java.util.Objects;

/**
 * An Details Roads App Activity.
 * this Activity divided by Two parts
 * 1- First part is Toolbar
 * 2- Second Part is The Content of the Checkpoint details
 */
public class RoadsActivity extends AppCompatActivity {


    /* this first step when create the Activity
     * initialize
     * 1- toolbar
     * 2- navigation buttons
     * 3- all textview*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roads);


        /* ------------------------Part Toolbar--------------------- */
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = findViewById(R.id.toolbar_title);

        TextView tvStatus = findViewById(R.id.textView_road_checkpoint_status);
        TextView tvCrossingTime = findViewById(R.id.textView_road_crossing_time);
        TextView tvAllowed = findViewById(R.id.textView_road_allowed_ids);
        TextView tvVehicle = findViewById(R.id.textView_road_vehicle_type);
        TextView tvUpdatedat = findViewById(R.id.textView_road_last_updated);

        MyDateFormat myDateFormat = new MyDateFormat(this);

        setSupportActionBar(toolbar);


        /*----------------------------------Navigation Buttons----------------------------------*/
        Button ListNews_Map = findViewById(R.id.listnews_map_item);
        Button ListNews = findViewById(R.id.listnews_item);
        Button userProfile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button startTrip = findViewById(R.id.starttrip_item);

        /*----------------------------------Highlight the active navigation button ----------------------------------*/
        startTrip.setBackground(getResources().getDrawable(R.drawable.roads_active));


        // [ Navigation Click listener for this activity and its five navigation buttons:
        // ListNews_Map button,
        // ListNews button,
        // userProfile button,
        // cities button,
        // startTrip button ]
        new NavigationButtonClickListener(this).ClickNavigtionButtonsListener(
                ListNews_Map,
                ListNews,
                userProfile,
                cities,
                startTrip
        );


        // Toolbar Back Click.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoadsActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });


        // Checkpoint details taken from the Intent extras.
        mTitle.setText(Objects.requireNonNull(getIntent().getExtras()).getString("toolbar_title"));
        String crossingTime = getIntent().getExtras().getString("checkpoint_crossing_time");
        // A missing extra makes crossingTime null and equals throws; the literal "null" covers a
        // value that was turned into text from a null field upstream.
        if (crossingTime.equals("null") || crossingTime.equals("")) {
            tvCrossingTime.setText("غير محدد");
        } else {
            tvCrossingTime.setText(String.valueOf(getIntent().getExtras().
                    getString("checkpoint_crossing_time")));
        }

        // A missing status reaches the switch as null and throws a NullPointerException there.
        tvStatus.setText(Road_CheckPointStatus(getIntent().getExtras().
                getString("checkpoint_status")));

        tvUpdatedat.setText(myDateFormat.DifferenceDate(getIntent().getExtras().
                getString("updated_at")));
    }


    /**
     * Maps the status code to display text: "0", "1" and "2" have labels, any other code keeps the
     * default label.
     */
    public String Road_CheckPointStatus(String status) {

        String roads_status = "غير محدد";

        switch (status) {
            case "0":
                // The leading space in these labels is part of the shown text.
                roads_status = " مفتوح";
                break;

            case "1":
                roads_status = " مغلق";
                break;

            case "2":
                roads_status = " مفتوح مع تدقيق أمني";
                break;
        }

        return roads_status;
    }


    /* - Back button closes the activity without a transition animation*/
    @Override
    public void onBackPressed() {

        RoadsActivity.this.finish();
        // Closes without animation, matching the toolbar back button.
        overridePendingTransition(0, 0);
    }
}
