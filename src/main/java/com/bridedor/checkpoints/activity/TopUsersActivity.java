/*
 * Lists the top-rated users. onCreate sets up a vertical RecyclerView and has TopUserEndPoint load
 * users through a new TopUsersAdapter. The returned list goes into a static field. The five bottom
 * navigation buttons are handed to the shared NavigationButtonClickListener, and both the toolbar
 * icon and back press return to the main screen through it. Loading happens only in onCreate, so
 * returning to an existing instance does not reload the list.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.TopUsersAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.endpoint.TopUserEndPoint;
import com.bridedor.checkpoints.model.Users;

import java.util.ArrayList;

public class TopUsersActivity extends AppCompatActivity {

    private NavigationButtonClickListener navigationButtonClickListener;

    /**
     * Public and static, it holds the list returned by the endpoint in the last onCreate.
     */
    public static ArrayList<Users> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the activity_user_featured layout rather than one named for top users.
        setContentView(R.layout.activity_user_featured);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button listnews_map_item = findViewById(R.id.listnews_map_item);
        Button listnews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button list_cities = findViewById(R.id.listCities);
        Button starttrip_item = findViewById(R.id.starttrip_item);


        RecyclerView topUserRecyclerView = findViewById(R.id.userFeatured_recyclerView);
        // Fixed size tells the RecyclerView that content changes never change its own size, so it
        // can skip re-measuring itself when items update.
        topUserRecyclerView.setHasFixedSize(true);
        topUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        TopUserEndPoint topUserEndPoint = new TopUserEndPoint(this);
        TopUsersAdapter topUsersAdapter = new TopUsersAdapter(this);
        // The adapter is given to the endpoint before being attached to the RecyclerView.
        arrayList = topUserEndPoint.GetUsersTopRatingEndPoint(topUsersAdapter);

        topUserRecyclerView.setAdapter(topUsersAdapter);


        navigationButtonClickListener = new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map_item, listnews_item, user_profile, list_cities, starttrip_item);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationButtonClickListener.BacktoMainScreen();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen through the shared listener rather than to the previous
        // activity.
        navigationButtonClickListener.BacktoMainScreen();
    }
}
