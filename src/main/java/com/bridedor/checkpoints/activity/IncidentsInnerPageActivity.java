/*
 * Shows the details of one incident from the intent extras that opened it: its images in a
 * swipeable pager or a placeholder image with user info, the user name, an HTML description, a
 * date and a title. The title is built from city and incident type names stored locally, looked up
 * by the cityId and typeId extras. When either id is unknown, a placeholder title is shown and,
 * when online, both lists are requested from the server. The startFrom extra decides which bottom
 * navigation button is tinted. The arrow buttons move the pager through the shared index field,
 * and the share action passes the shown title and description to a popup dialog.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsTypeEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import java.util.ArrayList;
import java.util.Objects;

/**
 *
 * This Activity to show News Inner page
 */
public class IncidentsInnerPageActivity extends AppCompatActivity {
    private PopUpDialog popUpDialog ;
    /**
     * Page position shared by the two arrow listeners. Each click first reloads it from the pager,
     * so it always starts from the page actually visible.
     */
    private int index;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidents_inner_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button btn_map = (Button) findViewById(R.id.listnews_map_item);
        Button btn_listnews = (Button) findViewById(R.id.listnews_item);
        Button btn_userprofile = (Button) findViewById(R.id.user_profile);
        Button btn_cities_config = (Button) findViewById(R.id.listCities);
        Button btn_starttrip = (Button) findViewById(R.id.starttrip_item);
        viewPager = (ViewPager) findViewById(R.id.viewpager_newspage);

        LinearLayout user_info_container =(LinearLayout) findViewById(R.id.user_info_container);
        FrameLayout frame_layout =(FrameLayout) findViewById(R.id.frame_layout);

        ImageButton img_left         =(ImageButton) findViewById(R.id.left_nav);
        ImageButton img_right        =(ImageButton) findViewById(R.id.right_nav);
        LinearLayout linearLayout    =(LinearLayout)findViewById(R.id.user_name_container);

        ImageView not_found_image    =(ImageView)findViewById(R.id.not_found_image);

        // Bottom navigation Bar
        NavigationButtonClickListener navigationButtonClickListener = new NavigationButtonClickListener(this);
        // The listener object wires all five navigation buttons; this activity only tints the one
        // that matches its caller below.
        navigationButtonClickListener.ClickNavigtionButtonsListener(btn_map, btn_listnews, btn_userprofile, btn_cities_config, btn_starttrip);

        // Highlight the navigation button of the calling view
        if (Objects.equals(Objects.requireNonNull(getIntent().getExtras()).getString("startFrom"), "userView")){
            btn_userprofile.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));
            // Opened from the user's own view, so the user name row is hidden.
            linearLayout.setVisibility(View.GONE);
        }else if (Objects.equals(Objects.requireNonNull(getIntent().getExtras()).getString("startFrom"), "mapView")){
            btn_map.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));
        }else if (Objects.equals(Objects.requireNonNull(getIntent().getExtras()).getString("startFrom"), "usersListView")){
            btn_listnews.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));

        }

        // Checking Image not found with user text
        if (Objects.requireNonNull(getIntent().getExtras().getString("images")).equals("empty")){

            frame_layout.setVisibility(View.GONE);
            user_info_container.setVisibility(View.VISIBLE);
            // Glide loads the fallback image from HttpEndPoint.HOST plus the upload path and fades
            // it in over 800 ms.
            Glide.with(this)
                    .load(HttpEndPoint.HOST + "/v2/uploads/404.png")
                    .crossFade(800)
                    .into(not_found_image);

        } else if (Objects.requireNonNull(getIntent().getExtras().getString("images")).equals("not_empty")){

            frame_layout.setVisibility(View.VISIBLE);
            user_info_container.setVisibility(View.GONE);

            // The list is handed to the adapter as it is. It must be present whenever images is
            // "not_empty", because size() is called on it next.
            ArrayList imageList  = (ArrayList) getIntent().getExtras().get("imagesArray");

            // With a single image there is nothing to page to, so both arrows are hidden.
            if (imageList.size() == 1){

              img_left.setVisibility(View.GONE);
              img_right.setVisibility(View.GONE);

            }else {
                img_left.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.VISIBLE);

                img_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = viewPager.getCurrentItem();
                        // Steps back one page. At page 0 it re-selects page 0, so the pager stays
                        // where it is.
                        if (index>0) {
                            index--;
                            viewPager.setCurrentItem(index);
                        }else if (index==0){
                            viewPager.setCurrentItem(index);
                        }
                    }
                });

                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = viewPager.getCurrentItem();
                        // The upper bound is left to ViewPager, whose setCurrentItem clamps an
                        // index past the end to the last page. For example, with 3 images on page
                        // 2, index becomes 3 and page 2 stays shown.
                        index++;
                        viewPager.setCurrentItem(index);
                    }
                });
            }
            // Adapter shows the images in viewPager
            ImageNewsInnerPageAdapter adapter = new ImageNewsInnerPageAdapter(this, imageList);
            viewPager.setAdapter(adapter);
        }
        // Widget initialization here
        TextView title       = (TextView)findViewById(R.id.incident_title);
        TextView date_text   = (TextView)findViewById(R.id.date_news);
        TextView desc_text   = (TextView)findViewById(R.id.incident_content);
        TextView btn_share   = (TextView)findViewById(R.id.shareDialog);
        TextView user_name   = (TextView)findViewById(R.id.user_name);
        // Pop up Dialog object create here
        popUpDialog          = new PopUpDialog(this);

        // Get data from previous Activity
        Bundle extras =getIntent().getExtras();

        String name     = extras.getString("userName");
        String desc     = extras.getString("description");
        String date     = extras.getString("created_at");

        user_name.setText(""+name);
        // The description is rendered as HTML, so any tags in it become formatting rather than
        // literal text.
        desc_text.setText(Html.fromHtml(""+desc));
        date_text.setText(String.valueOf(date));

        CitiesService citiesService = new CitiesService(this);
        IncidentsTypesService incidentsTypesService = new IncidentsTypesService(this);

        // getInt returns 0 when a key is missing, and that 0 then goes through the existence
        // checks like any other id.
        int city_id = getIntent().getExtras().getInt("cityId");
        int type_id = getIntent().getExtras().getInt("typeId");
        // Checking if Object city and object incidents_type contains city id and incidents type id
        if (citiesService.CitiesExistIdService(city_id)
                && incidentsTypesService.IncidentsIdExistServcie(type_id)){

            // The title reads "<type> في <city>", so both ids must be known locally.
            String incidentsTitle = String.valueOf(incidentsTypesService.GetIncidentsTypeByIdServcie(type_id));
            title.setText(Html.fromHtml(incidentsTitle
                    .concat(" في ").concat(citiesService.GetCityNameByID(city_id))));
        }else {
            // An id is not stored locally. A placeholder title is shown, and when online the city
            // and incident type lists are requested so a later visit can resolve them. This page
            // is not refreshed afterwards.
            title.setText("العنوان غير محدد");
            CitiesEndPoint citiesEndPoint = new CitiesEndPoint(this);
            IncidentsTypeEndPoint incidentsTypeEndPoint = new IncidentsTypeEndPoint(this);
            CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(this);
            // Offline, nothing is requested and the placeholder title stays.
            if (checkNetworkStatus.isConnected()){

                citiesEndPoint.RequestCitiesEndPoint();
                incidentsTypeEndPoint.GetIncidentsType();
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation closes the page with no exit animation, the same way
                // onBackPressed does.
                finish();
                overridePendingTransition(0,0);
            }
        });
        // Share Dialog listener
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the text currently on screen, so the placeholder title is what gets
                // shared when the ids were unknown.
                popUpDialog.ShareInnerNewsPopUpDialog(desc_text.getText().toString(),
                        title.getText().toString(), IncidentsInnerPageActivity.this,
                        getApplicationContext());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, returning to the screen below it, with the transition
        // animation turned off.
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onStart() {
        // Only defers to the superclass; no work is done on start or resume.
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
