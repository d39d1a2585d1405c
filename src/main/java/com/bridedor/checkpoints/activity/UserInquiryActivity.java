/*
 * Shows inquiries in a single-column list. onCreate passes a fresh adapter, an endpoint path and
 * the stored token to the inquiry endpoint, keeps what it returns in a static list, and binds that
 * same adapter to the RecyclerView. Bottom navigation is wired through the shared navigation
 * helper. Both the toolbar's navigation icon and the back key close the screen with no transition
 * animation.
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
import com.bridedor.checkpoints.adapter.UserInquiryAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UserInquiryEndPoint;
import com.bridedor.checkpoints.model.Inquires;

import java.util.ArrayList;

public class UserInquiryActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance; each onCreate overwrites it with the endpoint's latest
     * return value.
     */
    public static ArrayList<Inquires> inquiresArrayList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        RecyclerView recyclerViewInquiry = (RecyclerView) findViewById(R.id.recyclerview_inquiry);

        Button listenewsmap = (Button) findViewById(R.id.listnews_map_item);
        Button listenews = (Button)findViewById(R.id.listnews_item);
        Button usersprofile = (Button)findViewById(R.id.user_profile);
        Button listcities = (Button)findViewById(R.id.listCities);
        Button starttrip = (Button)findViewById(R.id.starttrip_item);

        final  SharedPrefrences sharedPrefrences = new SharedPrefrences(this);

        UserInquiryEndPoint userInquiryEndPoint = new UserInquiryEndPoint(this);
        UserInquiryAdapter userInquiryAdapter = new UserInquiryAdapter(this);

        // The endpoint gets the same adapter instance that is set on the RecyclerView below, so
        // the endpoint and the list share it.
        inquiresArrayList=userInquiryEndPoint.RequestInquiresEndPoint(userInquiryAdapter,"user/inquiry?token=",sharedPrefrences.GetToken());

        //Navigation Buttons
        new NavigationButtonClickListener(this).ClickNavigtionButtonsListener(listenewsmap,listenews,usersprofile,listcities,starttrip);
        // A staggered grid with a span count of 1 in the vertical direction lays items out as a
        // plain one-column list.
        recyclerViewInquiry.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewInquiry.setAdapter(userInquiryAdapter);
        setSupportActionBar(toolbar);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0,0);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish plus a zero transition closes the screen
        // without the default animation.
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
