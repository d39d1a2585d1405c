/*
 * Lists the logged-in user's own incidents in a single-column RecyclerView. On create it wires the
 * shared bottom navigation buttons, highlighting the profile button, and then builds the list. The
 * stored token is sent to the incidents endpoint together with the adapter, and the list the
 * endpoint returns is kept in a static field. Toolbar navigation and the back key both finish the
 * screen without a transition.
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
import com.bridedor.checkpoints.adapter.UserIncidentsNewsAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UserIncidentsNewsEndPoint;
import com.bridedor.checkpoints.model.Incidents;

import java.util.ArrayList;

public class MyNewsActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; it is overwritten each time CreateRecyclerView builds
     * the list.
     */
    public static ArrayList<Incidents> incidentsArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RecyclerView myNewsRecycler = (RecyclerView) findViewById(R.id.myNewsRecyclerView);
        Button listnews_map_item = (Button) findViewById(R.id.listnews_map_item);
        Button listnews_item = (Button) findViewById(R.id.listnews_item);
        Button user_profile = (Button) findViewById(R.id.user_profile);
        Button listCities = (Button) findViewById(R.id.listCities);
        Button starttrip_item = (Button) findViewById(R.id.starttrip_item);
        // Marks the profile button as the active tab; the other buttons keep their default tint.
        user_profile.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));
        NavigationButtonClickListener navigationButtonClickListener =
                new NavigationButtonClickListener(MyNewsActivity.this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map_item, listnews_item, user_profile,
                listCities, starttrip_item);


        CreateRecyclerView(myNewsRecycler);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNewsActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }



    private void CreateRecyclerView(RecyclerView myNewsRecycler) {
        SharedPrefrences prefrences = new SharedPrefrences(MyNewsActivity.this);
        // One span in vertical orientation gives a plain single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        UserIncidentsNewsEndPoint incidentsNewsEndPoint = new UserIncidentsNewsEndPoint(MyNewsActivity.this);
        UserIncidentsNewsAdapter incidentsNewsAdapter = new UserIncidentsNewsAdapter(MyNewsActivity.this, prefrences);
        // The endpoint gets the same adapter instance that the RecyclerView is given on the next
        // line.
        incidentsArrayList = incidentsNewsEndPoint.GetIncidentsByUserId(prefrences.GetToken(), incidentsNewsAdapter);
        myNewsRecycler.setAdapter(incidentsNewsAdapter);
        myNewsRecycler.setLayoutManager(staggeredGridLayoutManager);
    }


}
