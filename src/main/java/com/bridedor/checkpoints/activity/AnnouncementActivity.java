/*
 * Lists announcements in a single-column RecyclerView. When online it fetches the latest ones from
 * the server; otherwise it reads stored ones through AnnouncementService. The adapter and list are
 * rebuilt on every onResume, which also clears the announcement status flag in the preferences.
 * The back button and the toolbar's navigation icon only finish the activity without a transition,
 * which returns to the screen that started it.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.AnnouncementAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.AnnouncementEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Announcement;
import com.bridedor.checkpoints.service.AnnouncementService;

import java.util.ArrayList;

public class AnnouncementActivity extends AppCompatActivity {

    /**
     * Public and static, so other classes can read the list loaded here; it is replaced on every
     * onResume.
     */
    public static ArrayList<Announcement> announcementArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button listnews_map  = findViewById(R.id.listnews_map_item);
        Button listnews = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button trip = findViewById(R.id.starttrip_item);
        NavigationButtonClickListener navigationButtonClickListener = new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map,listnews,user_profile,cities,trip);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BacktoMapActivity();
            }
        });

    }

    @Override
    public void onBackPressed() {
        BacktoMapActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefrences sharedPrefrences = new SharedPrefrences(this);
        CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
        // Opening the list clears the stored announcement status, and the flag is written only
        // when it is currently true.
        if(sharedPrefrences.GetAnnouncementStatus()){
            sharedPrefrences.UpdateAnnouncementStatus(false);
        }

        AnnouncementService announcementService = new AnnouncementService(this);
        AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(this);
        AnnouncementEndPoint announcementEndPoint = new AnnouncementEndPoint(this);

        if(checkNetworkStatus.isConnected()){
            // The adapter is handed to the endpoint along with the stored token, and the
            // endpoint's return value becomes the static list.
            announcementArrayList = announcementEndPoint.LatestAnnouncementList(sharedPrefrences.GetToken(),announcementAdapter);
        }else{
            // Offline, the list comes from AnnouncementService instead of the network.
            announcementArrayList = announcementService.getAllAnnouncementService();
        }

            // A span count of 1 with orientation 1 (vertical) gives a single column of items.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            RecyclerView recyclerView = findViewById(R.id.recyclerViewAnnouncement);
            recyclerView.setAdapter(announcementAdapter);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * No intent is started, so the previous activity on the back stack is shown; passing 0, 0
     * suppresses the closing animation.
     */
    private void BacktoMapActivity() {
        finish();
        overridePendingTransition(0, 0);
    }


}
