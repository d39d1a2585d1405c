/*
 * Shows a two-tab screen whose pages render stored HTML setting content in web views, and
 * refreshes that content from the server when a connection is available. onCreate wires the shared
 * navigation buttons and links the ViewPager and TabLayout in both directions. onStart asks
 * SettingEndPoint to save the "about_app" and "about_developer" contents. SectionsPagerAdapter
 * creates one PlaceholderFragment per tab with a 1-based section number, and each fragment reads
 * the matching key from SharedPrefrences when its view is built. The back button and the toolbar's
 * navigation icon both go through NavigationButtonClickListener.BacktoMainScreen.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.SettingEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;

import java.util.Objects;

public class Aboutactivity extends AppCompatActivity {


    /**
     * Kept as a field so that onBackPressed and the toolbar click reuse the listener built in
     * onCreate; both depend on onCreate having run first.
     */
    private NavigationButtonClickListener navigationButtonClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button listnews_map  = findViewById(R.id.listnews_map_item);
        Button listnews = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button trip = findViewById(R.id.starttrip_item);

        navigationButtonClickListener = new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map
                                                ,listnews,user_profile,cities,trip);

        final SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        final ViewPager  mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);

        // The two listeners keep tab and page in step: swiping the pager selects the matching tab,
        // and tapping a tab scrolls the pager to its page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationButtonClickListener.BacktoMainScreen();
            }
        });

    }

    @Override
    public void onStart() {
        // The refresh is requested only when a connection is reported, and before super.onStart();
        // offline, the fragments show whatever content was saved earlier.
        CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
        if(checkNetworkStatus.isConnected()){
            SettingEndPoint settingEndPoint = new SettingEndPoint(this);
            // Each call pairs a server path with the preference key the fragments read back: tab 1
            // reads "about_app" and tab 2 reads "about_developer".
            settingEndPoint.SaveSettingContentFromServer("setting/about_app","about_app");
            settingEndPoint.SaveSettingContentFromServer("setting/about_developer","about_developer");
        }

        super.onStart();
    }

    @Override
    public void onBackPressed() {
        navigationButtonClickListener.BacktoMainScreen();
    }


    public  class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are 0-based but section numbers are 1-based: position 0 gives section 1
            // (about_app) and position 1 gives section 2 (about_developer).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at two tabs, matching the two setting keys; onCreateView treats every section
            // other than 1 as the developer page.
            return 2;
        }
    }


    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Static, so both fragment instances share it; each onCreateView overwrites it just before
         * using it.
         */
        private static String sectionlabelContent;

        /**
         * The section number travels in the argument Bundle, so it is still there when the
         * FragmentManager recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_about, container, false);
            WebView content = rootView.findViewById(R.id.section_label);
            // getArguments() holds this value only for fragments built through newInstance.
            int setting_id = getArguments().getInt(ARG_SECTION_NUMBER);

            // requireNonNull throws if the fragment has no context, so this depends on the
            // fragment being attached.
            SharedPrefrences sharedPrefrences = new SharedPrefrences(Objects.requireNonNull(getContext()));
            if(setting_id == 1){
                sectionlabelContent = sharedPrefrences.GetContentSettings("about_app");

            }else{

                sectionlabelContent = sharedPrefrences.GetContentSettings("about_developer");
            }

            // The stored string is rendered as UTF-8 HTML; a null encoding means the data is not
            // treated as base64.
            content.loadData(sectionlabelContent,"text/html; charset=UTF-8;",null);
            return rootView;
        }
    }
}
