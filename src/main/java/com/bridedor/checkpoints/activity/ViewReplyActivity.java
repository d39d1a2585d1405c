/*
 * Shows one inquiry's title and reply, both passed in as extras of the launching intent, below a
 * toolbar and a row of navigation buttons. onCreate hands the buttons to
 * NavigationButtonClickListener and makes the toolbar's navigation icon close the screen without a
 * transition, the same as the back key. It then fills the two text views. The reply is shown as
 * plain text with its HTML markup stripped, while the title keeps its HTML styling.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;

public class ViewReplyActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reply);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView reply = (TextView)findViewById(R.id.reply);
        TextView title  = (TextView)findViewById(R.id.title_inquiry);

        setSupportActionBar(toolbar);

        // Navigtion Buttons
        Button listNewsMapAct = (Button)findViewById(R.id.listnews_map_item);
        Button listNewsAct = (Button)findViewById(R.id.listnews_item);
        Button myProfileAct = (Button)findViewById(R.id.user_profile);
        Button listCitiesAct = (Button)findViewById(R.id.listCities);
        Button startTripAct = (Button)findViewById(R.id.starttrip_item);
        // Navigtion Buttons
        NavigationButtonClickListener navigtion = new NavigationButtonClickListener(ViewReplyActivity.this);

        // Navigtion Buttons click listener
        navigtion.ClickNavigtionButtonsListener(listNewsMapAct, listNewsAct, myProfileAct, listCitiesAct, startTripAct);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Passing 0 for both animations closes the screen with no exit transition.
                overridePendingTransition(0, 0);
            }

        });

        // Both extras are read by key. A missing reply leaves the reply view showing whatever the
        // layout set. An empty string or the literal text "null" shows a fixed placeholder message
        // instead.
        Bundle extras = getIntent().getExtras();
        String fullreply = extras.getString("reply");
        String titleofinquiry = extras.getString("title");
        if(fullreply != null ){
            if(!fullreply.equals("") && !fullreply.equals("null")){
                // Calling toString() on the Html.fromHtml result drops all styling, so
                // "<b>Done</b>" is shown as plain "Done".
                reply.setText(Html.fromHtml(fullreply).toString());

            }else {

                reply.setText("سيتم الرد قريبآ...");
            }

        }
        // The title is set as styled text rather than a plain string, so its HTML formatting is
        // kept on screen.
        title.setText(Html.fromHtml(titleofinquiry));
    }

    @Override
    public void onBackPressed() {

        // The back key follows the same path as the toolbar's navigation icon: close the screen
        // with no transition.
        finish();
        overridePendingTransition(0, 0);
    }

}
