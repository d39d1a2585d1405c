/*
 * Shows the checkpoints of the road the user has already started, and lets them end that road.
 * onCreate wires the bottom navigation buttons to StartNewTask, which replaces the whole task with
 * the target screen. It also wires a main-screen link, a bottom sheet and an end-trip button that
 * sends the stored token to StartRoadEndPoint. onStart runs each time the screen becomes visible.
 * When online, it reads the road name and id from SharedPrefrences and has RoadsByIdEndPoint load
 * the checkpoints through a new adapter. When offline, it hides the list and the end-trip button.
 */
package com.bridedor.checkpoints.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.DisplayStartRoadAdapter;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.RoadsByIdEndPoint;
import com.bridedor.checkpoints.endpoint.StartRoadEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

/**
 * Implements BottomSheetDialog.BottomSheetListener so the dialog shown from the bottom_sheet text
 * can report clicks back to this activity.
 */
@SuppressWarnings("CanBeFinal")
public class StartRoadActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {

    /**
     * Public and static, so it holds the list returned by the last online onStart and can be read
     * without an instance. An offline onStart leaves the previous value in place.
     */
    public static ArrayList<Checkpoints> arrayList;

    private RecyclerView recyclerView;

    private SharedPrefrences sharedPrefrences;

    private TextView road_name;

    private CheckNetworkStatus checkNetworkStatus;
    private Button end_trip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_road);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPrefrences = new SharedPrefrences(this);


        Button listnews_map_item = findViewById(R.id.listnews_map_item);
        Button listnews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button list_cities = findViewById(R.id.listCities);
        Button start_trip = findViewById(R.id.starttrip_item);
        // The start-trip button is made unclickable and tinted because this screen is where that
        // button leads.
        start_trip.setClickable(false);
        start_trip.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));

        recyclerView = findViewById(R.id.RecyclerView_StartRoad);

        TextView bottom_sheet = findViewById(R.id.bottom_sheet);

        checkNetworkStatus = new CheckNetworkStatus(this);

        TextView mainScreen = findViewById(R.id.mainscreen);

        road_name = findViewById(R.id.start_road_name);

        end_trip = findViewById(R.id.end_trip);

        listnews_map_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewTask(MapsActivity.class);
            }
        });

        listnews_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewTask(ListItemNewsActivity.class);
            }
        });

        list_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewTask(NotificationControlActivity.class);
            }
        });

        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewTask(UserProfileActivity.class);

            }
        });

        mainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike StartNewTask, this intent carries no task flags, so the rest of the back
                // stack stays. Only this activity is finished.
                Intent intent = new Intent(StartRoadActivity.this, MainScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bottom_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(), "StartRoadActivity");

            }
        });

        end_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new endpoint is made on each click. It receives only the token, so the
                // endpoint decides which road to end.
                StartRoadEndPoint startRoadEndPoint = new StartRoadEndPoint(StartRoadActivity.this);
                if (sharedPrefrences == null) {

                    sharedPrefrences = new SharedPrefrences(StartRoadActivity.this);

                }
                startRoadEndPoint.EndRoadEndPoint(sharedPrefrences.GetToken());
            }
        });

    }


    /**
     * Back always goes to the map as a fresh task rather than to whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {

        StartNewTask(MapsActivity.class);

    }

    @Override
    public void onStart() {
        // The network is checked on every onStart, not once in onCreate. Coming back after
        // reconnecting therefore reloads the list.
        if (checkNetworkStatus.isConnected()) {
            road_name.setText(sharedPrefrences.StartRoadName());
            recyclerView.setVisibility(View.VISIBLE);
            end_trip.setVisibility(View.VISIBLE);

            // One span in vertical orientation makes the staggered grid lay the rows out as a
            // single list.
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);


            RoadsByIdEndPoint roadsByIdEndPoint = new RoadsByIdEndPoint(this);
            DisplayStartRoadAdapter displayStartRoadAdapter = new DisplayStartRoadAdapter(this);
            // The token and started-road id both come from SharedPrefrences. The adapter is passed
            // to the endpoint before it is attached to the RecyclerView, and the returned list
            // replaces the static field.
            arrayList = roadsByIdEndPoint.DisplayRoadsEndPoint(sharedPrefrences.GetToken(), sharedPrefrences.StartRoadId(), displayStartRoadAdapter);

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(displayStartRoadAdapter);

        } else {

            recyclerView.setVisibility(View.GONE);
            // Offline, the road-name view shows a fixed message instead of the name.
            road_name.setText("عذرآ لا يوجد اتصال في شبكة الانترنت");
            end_trip.setVisibility(View.GONE);

        }


        // super.onStart is called last, after the views have been set for the current network
        // state.
        super.onStart();
    }


    private void StartNewTask(Class targetActivity) {
        Intent intent = new Intent(StartRoadActivity.this, targetActivity);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the target
        // becomes the only one. finish and the zero animations then close this screen without a
        // transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onButtonClicked(String text) {
        // Bottom-sheet clicks are only logged; the text argument is ignored.
        Log.e("ButtonClicked:", "true");
    }


}
