/*
 * Shows one news item: a swipeable image pager with left and right arrow buttons, a title, HTML
 * content, a date and a share button, under the shared bottom navigation bar. The extras decide
 * where the data comes from. An obj_id other than "0" means the inner-page endpoint fills the page
 * from the server using the stored token, with the views, arrows and toolbar handed to it. With
 * obj_id "0", the text comes from the extras. The images come from the images service's "images"
 * or "images_maps" store for the given index, depending on whether TypeNews is list or map. The
 * arrows and share button are wired here only on this second path.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.InnerPageNewsEndPoint;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.service.ImagesService;

import java.util.ArrayList;
import java.util.Objects;

public class NewsInnerPageActivity extends AppCompatActivity   {

    /**
     * index is shared by both arrow listeners and is reread from the pager before each use.
     */
    private PopUpDialog popUpDialog;
    private int index;
    private String intent_content, intent_title;
    private ViewPager viewPager;
    /**
     * Static, so the images of the page shown last stay reachable; replaced each time a list or
     * map item is opened here.
     */
    public static ArrayList<Images> imagesArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager_newspage);

        ImageButton goleft = (ImageButton) findViewById(R.id.left_nav);
        ImageButton goright = (ImageButton) findViewById(R.id.right_nav);

        TextView innerPageContent = (TextView) findViewById(R.id.inner_page_content);
        FacebookSdk.sdkInitialize(NewsInnerPageActivity.this);
        TextView inner_page_news_title = (TextView) findViewById(R.id.inner_page_news_title);
        TextView date_news = (TextView) findViewById(R.id.date_news);


        Button listnews_map_item = (Button) findViewById(R.id.listnews_map_item);
        Button listnews_item = (Button) findViewById(R.id.listnews_item);
        Button user_profile = (Button) findViewById(R.id.user_profile);
        Button listCities = (Button) findViewById(R.id.listCities);
        Button starttrip_item = (Button) findViewById(R.id.starttrip_item);
NavigationButtonClickListener navigationButtonClickListener=new
        NavigationButtonClickListener(NewsInnerPageActivity.this);
navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map_item, listnews_item, user_profile,
        listCities, starttrip_item);
        ImagesService imagesService = new ImagesService(NewsInnerPageActivity.this);
        SharedPrefrences sharedPrefrences = new SharedPrefrences(NewsInnerPageActivity.this);
        InnerPageNewsEndPoint innerPageNewsEndPoint = new InnerPageNewsEndPoint(NewsInnerPageActivity.this);
        popUpDialog = new PopUpDialog(NewsInnerPageActivity.this);


        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsInnerPageActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });

        TextView shareDialog = (TextView) findViewById(R.id.shareDialog);

        // The starting intent must carry extras; getExtras returns null when it has none.
        Bundle bundle = getIntent().getExtras();

        String obj_id = bundle.getString("obj_id");
        String TypeNews = bundle.getString("TypeNews");

        // Objects.equals also handles a missing obj_id: null is not equal to "0", so it takes the
        // server path.
        if (!Objects.equals(obj_id, "0")) {
            innerPageNewsEndPoint.GetInnerPageNewsFromNotifictaion(obj_id, sharedPrefrences.GetToken(),
                    innerPageContent, inner_page_news_title, date_news, viewPager,
                    shareDialog, this, goleft, goright, toolbar);

        }
        // Opened from the news list or the map rather than from a notification
        else if (Objects.equals(obj_id, "0")) {
            popUpDialog.ExpiredSessionDialog(NewsInnerPageActivity.this);
            // getInt returns 0 when the index extra is absent.
            int newsIndex = bundle.getInt("index");

            if (TypeNews != null && TypeNews.equals("list")) {
                imagesArrayList = new ArrayList<>();
                imagesArrayList = imagesService.GetAllImagesREsourceesServiceByID(newsIndex, "images");
                // Highlights the tab the item was opened from: the list tab here, the map tab
                // below.
                listnews_item.setBackground(getResources().getDrawable(R.drawable.list_active));

            }
            if (TypeNews != null && TypeNews.equals("map")) {
                imagesArrayList = new ArrayList<>();
                imagesArrayList = imagesService.GetAllImagesREsourceesServiceByID(newsIndex, "images_maps");
                listnews_map_item.setBackground(getResources().getDrawable(R.drawable.map_active));
            }

            ImageNewsInnerPageAdapter imageMapInnerPageAdapter = new
                    ImageNewsInnerPageAdapter(NewsInnerPageActivity.this, imagesArrayList);
            viewPager.setAdapter(imageMapInnerPageAdapter);


            // String.valueOf turns a missing extra into the literal text "null" rather than
            // throwing.
            String title = String.valueOf(bundle.getString("title"));
            String content = String.valueOf(bundle.getString("content"));
            String Created_ad = String.valueOf(bundle.getString("created_at"));

            // Kept in fields because the share listener reads them later.
            intent_title = title;
            intent_content = content;
            inner_page_news_title.setText(Html.fromHtml(title));
            innerPageContent.setText(Html.fromHtml(content));
            date_news.setText(Html.fromHtml(Created_ad));
            if (Objects.equals(obj_id, "0")) {
                // With a single image there is nothing to page through, so both arrows are hidden;
                // with two or more they stay visible.
                if (imagesArrayList.size() == 1) {
                    goleft.setVisibility(View.GONE);
                    goright.setVisibility(View.GONE);
                }
            }

            goleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = viewPager.getCurrentItem();

                    // At item 0 the pager is set to 0 again, so pressing left on the first image
                    // changes nothing.
                    if (index > 0) {
                        index--;
                        viewPager.setCurrentItem(index);
                    } else if (index == 0) {
                        viewPager.setCurrentItem(index);
                    }

                }
            });
            goright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = viewPager.getCurrentItem();
                    // No upper bound is checked here; ViewPager clamps the requested item to the
                    // last page. With 3 images, a tap at item 2 asks for 3 and stays on 2.
                    index++;
                    viewPager.setCurrentItem(index);
                }
            });


            shareDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the title and content captured from the extras.
                    popUpDialog.ShareInnerNewsPopUpDialog(intent_content, intent_title, NewsInnerPageActivity.this, getApplicationContext());
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }
}
