/*
 * Lets the user pick a from-city and a to-city and lists the roads between them. onCreate first
 * calls CheckStartRoad. If a road is already started, that sends the user to StartRoadActivity and
 * finishes this screen, so the rest of the lifecycle does not run. Tapping either city field opens
 * FromToSearchCityActivity with a "from" or "to" title. The chosen names come back through
 * SharedPrefrences rather than as a result: onResume copies both stored values into the fields.
 * Only when both are non-empty does RecyclerViewLoad turn the names into cities with CitiesService
 * and fetch roads from StartTripEndPoint.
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
import android.widget.EditText;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.StartTripAdapter;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.StartTripEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.model.Roads;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.ArrayList;

public class StartTripActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {

    /**
     * Public and static, it holds the list returned by the last RecyclerViewLoad. It is untouched
     * while either city field is empty.
     */
    public static ArrayList<Roads> roadsArrayList;


    private RecyclerView recyclerView;

    private EditText from_edittext;
    private EditText to_ediText;

    private SharedPrefrences sharedPrefrences;

    private CitiesService citiesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_trip);
        Toolbar toolbar = findViewById(R.id.toolbar);
        from_edittext = findViewById(R.id.from_edittext);
        to_ediText = findViewById(R.id.to_editext);
        recyclerView = findViewById(R.id.recyclerViewStartTrip);
        sharedPrefrences = new SharedPrefrences(this);
        // This runs before citiesService and the listeners are set up. A finish here still lets
        // the rest of onCreate run, but no later lifecycle callbacks follow.
        CheckStartRoad();
        citiesService = new CitiesService(this);
        Button listnews_map_item = findViewById(R.id.listnews_map_item);
        Button listnews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button list_cities = findViewById(R.id.listCities);
        TextView mainScreen = findViewById(R.id.mainscreen);
        TextView bottom_sheet = findViewById(R.id.bottom_sheet);

        listnews_map_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(MapsActivity.class);
            }
        });

        listnews_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(ListItemNewsActivity.class);
            }
        });

        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(UserProfileActivity.class);
            }
        });
        list_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(NotificationControlActivity.class);
            }
        });

        bottom_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(), "StartTripActivity");
            }
        });


        setSupportActionBar(toolbar);

        // The toolbar's navigation icon just finishes this screen, unlike back press, which
        // restarts the map as a new task.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        from_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same selection screen serves both fields; only the "title" extra tells it
                // which one is being chosen.
                startSelectFromToCities("from");
            }
        });
        to_ediText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelectFromToCities("to");
            }
        });

        mainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartTripActivity.this, MainScreenActivity.class);
                // Only NEW_TASK is added, so existing activities are not cleared the way
                // StartNewActivity clears them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Loading happens in onResume so that returning from the city picker, which leaves this
        // activity in place, refreshes the fields and the list.
        GET_RoadsByFromToCity();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void GET_RoadsByFromToCity() {

        from_edittext.setText(sharedPrefrences.GetFromEditText());
        to_ediText.setText(sharedPrefrences.GetToEditText());

        // Both stored names must be non-empty. For example, with only "from" chosen, the fields
        // are filled but no request is made.
        if (!from_edittext.getText().toString().equals("") && !to_ediText.getText().toString().equals("")) {
            RecyclerViewLoad();
        }


    }

    private void RecyclerViewLoad() {
        StartTripAdapter startTripAdapter = new StartTripAdapter(StartTripActivity.this);

        StartTripEndPoint startTripEndPoint = new StartTripEndPoint(StartTripActivity.this);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        // CitiesByName converts each typed city name for the request. The adapter is handed to the
        // endpoint along with both converted values.
        roadsArrayList = startTripEndPoint.GETRoads(citiesService.CitiesByName(from_edittext.getText().toString()), citiesService.CitiesByName(to_ediText.getText().toString()), startTripAdapter);

        recyclerView.setAdapter(startTripAdapter);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    private void startSelectFromToCities(String title) {
        // This activity is not finished here, so it is resumed, and reloads, when the picker
        // closes.
        Intent selectionCity = new Intent(this, FromToSearchCityActivity.class);
        selectionCity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selectionCity.putExtra("title", title);
        startActivity(selectionCity);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StartTripActivity.this, MapsActivity.class);
        // Back clears the task and opens the map, the same as StartNewActivity. Here the animation
        // is overridden before finish rather than after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void StartNewActivity(Class targetActivity) {
        Intent intent = new Intent(StartTripActivity.this, targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void CheckStartRoad() {
        // Only a stored value of exactly 1 counts as a started road; any other value keeps the
        // user on this screen.
        if (sharedPrefrences.StartedRoad() == 1) {
            Intent intent = new Intent(StartTripActivity.this, StartRoadActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    public void onButtonClicked(String text) {
        // Bottom-sheet clicks are only logged.
        Log.e("BottomSheetClicked:", "true");
    }
}
