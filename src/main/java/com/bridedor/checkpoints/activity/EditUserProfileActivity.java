/*
 * Hosts the user-profile editor. The shared nav buttons are wired with the profile button tinted
 * to mark the current screen, and a ViewPager with a linked TabLayout shows one tab holding
 * UserProfileFragment. The toolbar arrow and the back key both finish the screen without an exit
 * animation.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.Fragments.UserProfileFragment;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.helper.SectionPagerAdapter;

public class EditUserProfileActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button listNews_map_item = findViewById(R.id.listnews_map_item);
        Button listNews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button listCities = findViewById(R.id.listCities);
        Button starttrip_btn = findViewById(R.id.starttrip_item);
        // The R.color.nav_button tint marks the profile button as the current screen.
        user_profile.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));

        NavigationButtonClickListener navigationButtonClickListener=new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listNews_map_item, listNews_item, user_profile, listCities, starttrip_btn);

        ViewPager viewPager=findViewById(R.id.container);
        SetupViewPagerAdapter(viewPager);
        TabLayout tabLayout=findViewById(R.id.tabs);
        // setupWithViewPager takes tab labels from the adapter, so the adapter must be set first;
        // SetupViewPagerAdapter above does that.
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // overridePendingTransition(0,0) right after finish removes the exit animation.
                overridePendingTransition(0,0);
            }
        });



    }

    /**
     * Each addFragment call adds one page and its tab title; one page is added here.
     */
    private void SetupViewPagerAdapter(ViewPager viewPager){
        SectionPagerAdapter adapter=new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserProfileFragment(),"البيانات الشخصية");
        viewPager.setAdapter(adapter);

    }



    @Override
    public void onBackPressed() {
            // Same exit as the toolbar arrow: finish without animation.
            finish();
            overridePendingTransition(0,0);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
