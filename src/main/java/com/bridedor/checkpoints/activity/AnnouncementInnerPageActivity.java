/*
 * Shows one announcement's title, date and content, either loaded from the server by id or taken
 * directly from the launching intent's extras. onCreate wires the toolbar and navigation buttons,
 * then branches on the "ifNotifications" extra. Any value other than "InnerAnnouncement" hands the
 * text views, the image pager and the arrow buttons to AnnouncementEndPoint to fill.
 * "InnerAnnouncement" formats the passed fields locally, shows a toast and hides the arrows.
 * onStart clears the announcement status flag in the preferences every time the screen becomes
 * visible.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.AnnouncementEndPoint;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.service.AnnouncementService;

import java.util.ArrayList;

public class AnnouncementInnerPageActivity extends AppCompatActivity {


    private ViewPager viewPager;
    private SharedPrefrences sharedPrefrences;

    private ImageButton left_nav;
    private ImageButton right_nav;

    private AnnouncementService announcementService;

    public static ArrayList<Images> imagesArrayList;

    private String obj_id;
    private int index;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_inner_page);
        PopUpDialog.ExpiredSessionDialog(this);
        TextView inner_page_announcement_title = findViewById(R.id.inner_page_news_title);
        TextView announcement_inner_page_content = findViewById(R.id.inner_page_content);
        TextView announcement_inner_page_created_at = findViewById(R.id.date_news);
        TextView shareDialog = findViewById(R.id.shareDialog);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        // The share option is hidden on this screen.
        shareDialog.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewpager_newspage);
        this.sharedPrefrences = new SharedPrefrences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnouncementInnerPageActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });

        toolbar_title.setText("اعلانات عامة");

        left_nav = findViewById(R.id.left_nav);
        right_nav = findViewById(R.id.right_nav);


        Button listnews_map = findViewById(R.id.listnews_map_item);
        Button listnews = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button cities = findViewById(R.id.listCities);
        Button trip = findViewById(R.id.starttrip_item);
        NavigationButtonClickListener navigationButtonClickListener = new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map, listnews, user_profile, cities, trip);

        // getExtras() returns null when the activity was started without extras, and the reads
        // below would then throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();

        // String.valueOf turns a missing extra into the string "null", so an absent flag takes the
        // server branch below instead of throwing on equals.
        String ifNotifications = String.valueOf(bundle.getString("ifNotifications"));
        obj_id = bundle.getString("obj_id");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String created_at = bundle.getString("created_at");


        // The server branch needs obj_id to be a decimal integer string: "42" parses, while null
        // or "abc" throws NumberFormatException.
        if (!ifNotifications.equals("InnerAnnouncement")) {
            // This local instance shadows the field and is used only to read the token.
            SharedPrefrences sharedPrefrences = new SharedPrefrences(this);
            AnnouncementEndPoint announcementEndPoint = new AnnouncementEndPoint(this);
            announcementEndPoint.ViewAnnouncementNotification(Integer.parseInt(obj_id),
                    announcement_inner_page_content,
                    announcement_inner_page_created_at,
                    inner_page_announcement_title,
                    viewPager,
                    sharedPrefrences.GetToken(),
                    left_nav,
                    right_nav);

        } else if (ifNotifications.equals("InnerAnnouncement")) {
            // This branch shows the title, content and created_at extras as passed. Html.fromHtml
            // renders their markup as styled text, and the date goes through MyDateFormat first.
            MyDateFormat myDateFormat = new MyDateFormat(this);
            String create_at = myDateFormat.GetFormatDate(created_at);
            inner_page_announcement_title.setText(Html.fromHtml(title));
            announcement_inner_page_content.setText(Html.fromHtml(content));
            announcement_inner_page_created_at.setText(create_at);

            Toast.makeText(this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();
            // The image arrows are hidden because nothing is given to the pager on this path.
            left_nav.setVisibility(View.GONE);
            right_nav.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Guards against an unset field before the preferences are read below.
        if (sharedPrefrences == null) {
            sharedPrefrences = new SharedPrefrences(this);
        }

        // Clears the announcement status, writing only when it is set; this runs on every start,
        // including a return from another screen.
        if (sharedPrefrences.GetAnnouncementStatus()) {
            sharedPrefrences.UpdateAnnouncementStatus(false);
        }
    }


}
