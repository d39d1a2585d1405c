package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.CitiesListCheckPointControl;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.ArrayList;

/**
 * An Notifications Control for all cities App Activity.
 * this Activity divided by Two parts
 * Top part is Toolbar
 * Second Part is RecyclerView listing all cities
 */

public class NotificationsControlAllCitiesActivity extends AppCompatActivity {

    /* this first step when create the Activity
     * initialize
     * 1- toolbar
     * 2- RecyclerView
     * 3- Call Method CreateRecyclerView
     * 4- click listener for buttons and send the Activity for (parameter)
     * 5- back button listener toolbar
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_control_all_cities);


        /*----------------------------------Part Toolbar----------------------------------*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        /*----------------------------------Navigation Buttons----------------------------------*/
        Button ListNews_Map = findViewById(R.id.listnews_map_item);
        Button ListNews = findViewById(R.id.listnews_item);
        Button userProfile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button startTrip = findViewById(R.id.starttrip_item);


        /*----------------------------------Part RecyclerView----------------------------------*/
        RecyclerView recyclerView = findViewById(R.id.recyclerView_Cities_list);
        // The list is read once here; cities added later show only after the activity is created
        // again.
        ArrayList<Cities> createCitiesArrayList = new CitiesService(this).GetAllCitiesService();
        CreateRecyclerViewAdapter(recyclerView, createCitiesArrayList);


        /* - Navigation Click listener for this activity and its five navigation buttons:
         * ListNews_Map button,
         * ListNews button,
         * userProfile button,
         * cities button,
         * startTrip button*/
        new NavigationButtonClickListener(this).ClickNavigtionButtonsListener(
                ListNews_Map,
                ListNews,
                userProfile,
                cities,
                startTrip
        );


        /* - Toolbar Back button Click listener to Back for previous Activity*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsControlAllCitiesActivity.this.finish();
                // Passing 0, 0 drops the exit animation so the return to the previous screen is
                // instant, matching onBackPressed.
                overridePendingTransition(0, 0);
            }
        });
    }


    /* -this override method for listener on back button on device
     * -using "finish()" method for back to the previous activity*/
    @Override
    public void onBackPressed() {

        // this "super" call onBackPressed of the device
        super.onBackPressed();
        // super.onBackPressed() already finishes the activity; this extra finish() only makes the
        // closing explicit before the animation override.
        finish();
        // Must follow finish() so the default close transition is replaced with none.
        overridePendingTransition(0, 0);
    }


    /***
     * This RecyclerView is contain
     * 1- Creating RecyclerView Adapter
     * 2- Creating StaggeredGridLayout of Recycler
     * 3- Set the Adapter for RecyclerView
     * 4- Set the Layout Manager for RecyclerView*/

    private void CreateRecyclerViewAdapter(RecyclerView mRecyclerView, ArrayList<Cities> CitiesList) {

        /*
         * -using new Adapter calling method and sending values
         * --like Context, and the list of All cities
         * -using new StaggeredGridLayoutManager
         * --1 is the number of Items in Row
         * --VERTICAL it's appear in Vertical Order */
        CitiesListCheckPointControl citiesAdapter = new CitiesListCheckPointControl(this, CitiesList);
        // A span count of 1 gives a single vertical column, so the grid behaves as a plain list.
        StaggeredGridLayoutManager citiesLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        // The adapter is set before the layout manager; both are in place before the first layout
        // pass, so the order between them does not matter.
        mRecyclerView.setAdapter(citiesAdapter);
        mRecyclerView.setLayoutManager(citiesLayoutManager);

        //item changes may affect the RecyclerView's size.
        mRecyclerView.setHasFixedSize(false);

        //notify the adapter that the data set changed
        citiesAdapter.notifyDataSetChanged();
    }
}
