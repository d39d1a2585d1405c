/*
 * A settings screen for choosing between all cities and specific cities, using two switches kept
 * in opposite states. The choice is saved through SharedPrefrences.CitiesSettingisActive and read
 * back with isActiveAllCities in onCreate to restore both switches. The card holding the city list
 * is visible only in specific-cities mode. Choosing all cities also calls
 * CitiesService.UpdateSetAllCitiesActive. The navigation buttons, the main-screen link and the
 * back press all open their target as the only activity in a new task.
 */
package com.bridedor.checkpoints.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.CitiesSettingAdapter;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.ArrayList;

public class CitiesSettingActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {
    /**
     * Reassigned in every onCreate from CitiesService. Being static, the last loaded list stays
     * reachable through the class after this activity finishes.
     */
    public static ArrayList<Cities> arrayList;
    private Switch AllCitiesSwitch;
    private Switch SpecificCityOption;
    private CardView cardView;
    private  SharedPrefrences sharedPrefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /** Navigation Menu  */
        Button listNews = (Button) findViewById(R.id.listnews_item);
        Button map = (Button) findViewById(R.id.listnews_map_item);
        Button userProfile = (Button) findViewById(R.id.user_profile);
        Button startTrip = (Button) findViewById(R.id.starttrip_item);
        AllCitiesSwitch = (Switch) findViewById(R.id.allCitiesSwitch);
        SpecificCityOption = (Switch) findViewById(R.id.SpecificCitySwitch);
        cardView = (CardView) findViewById(R.id.recyclerViewContainer);
        TextView showBottomSheet = (TextView)findViewById(R.id.bottom_sheet);
        TextView mainScreen = (TextView)findViewById(R.id.mainscreen);

        /**
         *
         * Listener to back to main screen
         */
        mainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarButtonClickListner(MainScreenActivity.class);
            }
        });

        /**
         * show the bottom sheet
         */
        showBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();

                bottomSheetDialog.show(getSupportFragmentManager(),"CitiesSettingsActivity");

            }
        });
        CitiesService citiesService = new CitiesService(this);
       sharedPrefrences = new SharedPrefrences(this);
        arrayList = new ArrayList<>();
        // The empty list from the line above is replaced at once by the service result.
        arrayList = citiesService.GetAllCitiesService();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCitiesSetting);
        // One span in vertical orientation lays the cities out as a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        // The adapter is built with only this activity and receives no list here.
        final CitiesSettingAdapter citiesSettingAdapter = new CitiesSettingAdapter(this);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(citiesSettingAdapter);
        recyclerView.setHasFixedSize(true);
        /**
         * if all cities active do not view the city checkbox list
         */
        if( sharedPrefrences.isActiveAllCities()){
            AllCitiesSwitch.setChecked(true);
            SpecificCityOption.setChecked(false);
            cardView.setVisibility(View.GONE);
        }
        /**
         * if user select specific cities option
         */
        if( !sharedPrefrences.isActiveAllCities()){
            AllCitiesSwitch.setChecked(false);
            SpecificCityOption.setChecked(true);
            cardView.setVisibility(View.VISIBLE);
        }

        AllCitiesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the city rows on every click, before any service update below runs.
                citiesSettingAdapter.notifyDataSetChanged();

                // By the time onClick runs, a Switch has already toggled, so isChecked gives the
                // new state. Checked means all-cities mode: mark every city active, uncheck the
                // other switch, hide the list and save true.
                if (AllCitiesSwitch.isChecked()) {
                    citiesService.UpdateSetAllCitiesActive();
                    SpecificCityOption.setChecked(false);
                    cardView.setVisibility(View.GONE);
                    sharedPrefrences.CitiesSettingisActive(true);
                }

                // Turning all-cities off switches to specific mode and saves false. The cities'
                // active flags are left as they are.
                if (!AllCitiesSwitch.isChecked()) {
                    SpecificCityOption.setChecked(true);
                    cardView.setVisibility(View.VISIBLE);
                    sharedPrefrences.CitiesSettingisActive(false);
                }
            }
        });

        SpecificCityOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                citiesSettingAdapter.notifyDataSetChanged();

                // This mirrors the listener above. Checking specific shows the list and saves
                // false.
                if (SpecificCityOption.isChecked()) {
                    cardView.setVisibility(View.VISIBLE);
                    AllCitiesSwitch.setChecked(false);
                    sharedPrefrences.CitiesSettingisActive(false);
                }

                if (!SpecificCityOption.isChecked()) {
                    // Unchecking specific returns to all-cities mode, so every city is marked
                    // active again before true is saved.
                    citiesService.UpdateSetAllCitiesActive();
                    cardView.setVisibility(View.GONE);
                    AllCitiesSwitch.setChecked(true);
                    sharedPrefrences.CitiesSettingisActive(true);
                }
            }
        });


        /*****************Button Navigation **********************
         *  using Button to Intent the Activity.
         */
        listNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityNews(ListItemNewsActivity.class);
            }
        });


        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityNews(MapsActivity.class);
            }
        });


        startTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityNews(StartTripActivity.class);
            }
        });

        userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityNews(UserProfileActivity.class);
            }
        });

    }

    /**Main OnBackPressed
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and MapsActivity is then opened as the only
        // activity in a new task.
        super.onBackPressed();
        IntentActivityNews(MapsActivity.class);
    }

    private void IntentActivityNews(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so the target
        // becomes the only activity on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

 private void ToolbarButtonClickListner(Class<?> cls) {

        // Uses the same flags and steps as IntentActivityNews. The main-screen link uses it to
        // open MainScreenActivity.
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onButtonClicked(String text) {
        // Callback from BottomSheetDialog. It only writes a debug log entry and ignores the text.
        Log.d("Bottom Sheet View:","true");
    }
}
