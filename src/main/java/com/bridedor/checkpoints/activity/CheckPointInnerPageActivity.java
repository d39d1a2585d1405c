/*
 * Shows one checkpoint item in two tabs: tab 1 holds the news title, date, content and an image
 * pager, and tab 0 holds the checkpoint name, status and info. Everything is driven by the
 * launching Intent's extras. When "obj_id" is not "0", all the views go to
 * CheckPointInnerPageEndPoint. When it is "0", the views are filled straight from the extras, and
 * images come from ImagesService by "images_id" from a table chosen by "TypeNews". Both paths end
 * by registering the tab listener that switches which group of views is visible.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.endpoint.CheckPointInnerPageEndPoint;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.service.ImagesService;

import java.util.ArrayList;
import java.util.Objects;

public class CheckPointInnerPageActivity extends AppCompatActivity {
    /**
     * Backs the image pager. It starts empty and is replaced only on the "obj_id" "0" path when
     * the type is "list" or "map".
     */
    private ArrayList<Images> imagesArrayList = new ArrayList<>();
    private PopUpDialog popUpDialog;
    /**
     * Pager position shared by the two arrow listeners, re-read from the pager on every click.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_point_inner_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_newspage);
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_nav);
        ImageButton rightButton = (ImageButton) findViewById(R.id.right_nav);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TextView shareDialog = (TextView) findViewById(R.id.shareDialog);
        ListView Entrance = (ListView) findViewById(R.id.entrance_litsview);
        LinearLayout listOfTimeTable = (LinearLayout)findViewById(R.id.list_crossing_time_layout);
        LinearLayout timeTables = (LinearLayout)findViewById(R.id.crossing_time_details_layout);
        popUpDialog = new PopUpDialog(this);
        // Used only on the "obj_id" "0" path, to carry the name and status extras through its
        // setters and getters.
        Checkpoints checkpoints =  new Checkpoints();
        // This runs before the tab listener at the end of onCreate is registered, so that listener
        // is not called for this first selection.
        tabLayout.getTabAt(1).select();
        final TextView newsTitle  = (TextView) findViewById(R.id.inner_page_news_title);
        final TextView newsDate  = (TextView) findViewById(R.id.date_news);
        final TextView newsMore = (TextView) findViewById(R.id.last_updated);
        final TextView cName = (TextView) findViewById(R.id.checkpointStatus);
        TextView status = (TextView) findViewById(R.id.checkpointStatus2);
        TextView des = (TextView) findViewById(R.id.inner_page_content);
        final TextView checkName = (TextView) findViewById(R.id.checkpoint_name);
        final LinearLayout innerDateContainer = (LinearLayout) findViewById(R.id.date_container);
        final RelativeLayout newsContentPageContainer = (RelativeLayout) findViewById(R.id.newspage_container);
        final RelativeLayout checkpointTitlePageContainer = (RelativeLayout) findViewById(R.id.checkpoint_title_container);
        final RelativeLayout checkpointPageInfoContainer = (RelativeLayout) findViewById(R.id.checkpoints_info);

        /** Navigation Menu  */
        Button map = (Button) findViewById(R.id.listnews_map_item);
        Button listNews = (Button) findViewById(R.id.listnews_item);
        Button userProfile = (Button) findViewById(R.id.user_profile);
        Button listcities = (Button) findViewById(R.id.listCities);
        Button startTrip = (Button) findViewById(R.id.starttrip_item);
        /**
         *  Call The Navigation Menu Buttons ClickListener
         *  create object from class NavigationButtonClickListener That contains ClickNavigtionButtonsListener method
         */
        new NavigationButtonClickListener(this).ClickNavigtionButtonsListener(map,listNews,userProfile,listcities,startTrip);

        // Callers must start this activity with extras, because every branch below reads this
        // bundle directly.
        Bundle bundle = getIntent().getExtras();
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero enter and exit animations, so the screen closes with no transition.
                overridePendingTransition( 0, 0);
            }
        });
        /** @var BtnNewsPageStatus is variable to assign  the value of type of the list items  means
         *  if the user press in items that inside the list view so this value will send it
         */
        String BtnNewsPageStatus = String.valueOf(bundle.getString("TypeNews"));

        /** create if condition to collect the checkpoint information from the end point.
         */
        if(!Objects.equals(bundle.getString("obj_id"), "0")) {
            /** check the value if the list * then active the list button
             *
             */
            if (BtnNewsPageStatus != null && BtnNewsPageStatus.equals("list")) {
                // BtnNewsPageStatus comes from String.valueOf, so a missing "TypeNews" becomes the
                // text "null". That value passes the null checks and matches neither "list" nor
                // "map", so no nav button is highlighted.
                listNews.setBackground(getResources().getDrawable(R.drawable.list_active));
            } else {if (BtnNewsPageStatus != null && BtnNewsPageStatus.equals("map"))

            map.setBackground(getResources().getDrawable(R.drawable.map_active));
        }

            /** create object from checkPointInnerPageEndPoint class to collect the information from end point
             */
        CheckPointInnerPageEndPoint checkPointInnerPageEndPoint = new CheckPointInnerPageEndPoint(this);
        // On this path the activity sets no texts, pager adapter, share action or arrow listeners
        // itself. Whatever those views show comes through GETcheckPointInnerPageView, which
        // receives the id, this activity and every view.
        String objID = bundle.getString("obj_id");
        checkPointInnerPageEndPoint.GETcheckPointInnerPageView(objID,des,newsTitle,newsMore,newsDate,pager,status,checkName,tabLayout,cName,shareDialog,this,leftButton,rightButton,checkpointTitlePageContainer,checkpointPageInfoContainer,newsContentPageContainer,innerDateContainer,toolbar,Entrance,listOfTimeTable,timeTables);

    }
    /** create if condition to display the data and the images passed in the bundle when the object id is 0.
     *
     */
        if(Objects.equals(bundle.getString("obj_id"), "0")){

            // The local-data path opens the expired-session dialog. It also hides both timetable
            // layouts, which this branch never fills.
            PopUpDialog.ExpiredSessionDialog(this);
            listOfTimeTable.setVisibility(View.INVISIBLE);
            timeTables.setVisibility(View.INVISIBLE);


             /** Get the data from the bundle when click on one item
             *
              */
             String  dateValue = String.valueOf(bundle.getString("created_at")); // Value To Display
             String  titleValue = String.valueOf(bundle.getString("news_title")); // Value To Display
             String  conttentValue = String.valueOf(bundle.getString("news_content"));// value To Display
             // Bundle.getInt returns 0 when "images_id" is absent, so the image lookup then runs
             // with id 0.
             int imagesId = bundle.getInt("images_id"); // use this vale to get the images from the database.
             // A missing "checkpoint_status" is stored as the text "null", which later falls to
             // the default status label.
             checkpoints.setStatus(String.valueOf(bundle.getString("checkpoint_status")));
             checkpoints.setName(String.valueOf(bundle.getString("checkpoint_name")));
             ImagesService imagesService;

        // Only "list" and "map" load images. Any other type leaves imagesArrayList empty, so the
        // pager shows no image.
        if(BtnNewsPageStatus.equals("list")){

            listNews.setBackground(getResources().getDrawable(R.drawable.list_active));
             imagesService = new ImagesService(this);
             imagesArrayList = imagesService.GetAllImagesREsourceesServiceByID(imagesId,"images");

        }else if(BtnNewsPageStatus.equals("map")){

            map.setBackground(getResources().getDrawable(R.drawable.map_active));
            imagesService = new ImagesService(this);
            imagesArrayList = imagesService.GetAllImagesREsourceesServiceByID(imagesId,"images_maps");

        }

            // The adapter is set even when the list is empty, for example when the type is neither
            // "list" nor "map".
            pager.setAdapter(new ImageNewsInnerPageAdapter(this, imagesArrayList));
            String CheckPointName  = checkpoints.getName();
             // Html.fromHtml renders markup in the extras as styled text. A missing extra shows as
             // the literal "null".
             newsTitle.setText(Html.fromHtml(titleValue));
            des.setText(Html.fromHtml(conttentValue));
             newsDate.setText(Html.fromHtml(dateValue));
             checkName.setText(CheckPointName);
            String Status;
            // Maps the status code to a label: "0", "1" and "2" each have their own label. Any
            // other value, including "null" from a missing extra, gets the default label.
            switch (String.valueOf(checkpoints.getStatus())) {
                case "0":
                    Status = " مفتوح";
                    break;
                case "1":
                    Status = " مغلق";
                    break;
                case "2":
                    Status = " مفتوح مع تدقيق أمني";
                    break;
                default:
                    Status = "غير محدد";
            }
             // The status label is written to cName, the view with id checkpointStatus.
             cName.setText(Status);

            /**
             * create condition to check the if one item Hide the images switching buttons
             */

            if(Objects.equals(bundle.getString("obj_id"), "0")) {
            // The arrows are hidden only when there is exactly one image. With zero or several
            // images they stay visible.
            if ((imagesArrayList.size() == 1)) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }
        }


            /**
             * when user press share to share the news
             */


            shareDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Shares the content and title read from the extras when the listener was
                  // created, not the current text of the views.
                  popUpDialog.ShareInnerNewsPopUpDialog(conttentValue,titleValue,CheckPointInnerPageActivity.this, getApplicationContext());

            }   });

            /**
             * Control the images .
             */
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the live position so swipes between clicks are respected. At position 0 it
                // stays at 0; at position 3 it moves to 2.
                index = pager.getCurrentItem();

                if (index > 0) {
                    index--;
                    pager.setCurrentItem(index);

                } else if (index == 0) {
                    pager.setCurrentItem(index);
                }

            }
        });


        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // No upper bound is checked here. ViewPager.setCurrentItem clamps a position past
                // the last page to the last page, so at the last image the pager stays put.
                index = pager.getCurrentItem();
                index++;
                pager.setCurrentItem(index);


            }
        });



        }

        /**
         * Hide and display tabs
         *
         *
         */


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tap) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tap) {

                // Position 1 shows the news views and hides the checkpoint views, and position 0
                // does the reverse. Any other position changes nothing.
                if(tap.isSelected() && tap.getPosition() ==1)
                {
                    checkpointTitlePageContainer.setVisibility(View.GONE);
                    checkName.setVisibility(View.GONE);
                    checkpointPageInfoContainer.setVisibility(View.GONE);
                    newsTitle.setVisibility(View.VISIBLE);
                    innerDateContainer.setVisibility(View.VISIBLE);
                    newsDate.setVisibility(View.VISIBLE);
                    newsContentPageContainer.setVisibility(View.VISIBLE);
                }
                else  if(tap.isSelected() && tap.getPosition() ==0)
                    {
                    newsTitle.setVisibility(View.GONE);
                    innerDateContainer.setVisibility(View.GONE);
                    newsDate.setVisibility(View.GONE);
                    newsContentPageContainer.setVisibility(View.GONE);
                    checkpointPageInfoContainer.setVisibility(View.VISIBLE);
                    checkpointTitlePageContainer.setVisibility(View.VISIBLE);
                    checkName.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tap) {

            }

        });




}
    @Override
    public void onBackPressed() {
        // Finishes without calling super and with no transition animation.
        finish();
        overridePendingTransition( 0, 0);
    }
}
