/*
 * A form for sending an inquiry about one checkpoint. Tapping the checkpoint field loads every
 * checkpoint from CheckPointService and opens a picker dialog that is given that field. Submit
 * checks that both fields are filled, finds the checkpoint id from the field text, and sends the
 * id, the inquiry text and the stored token through CheckPointEndPoint. Back and toolbar
 * navigation both just close the screen.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.ArrayList;

public class CheckPointInquiryActivity extends AppCompatActivity {
    /**
     * Reloaded from the service on every tap of the checkpoint field, so the picker always lists
     * current data.
     */
    private ArrayList<Checkpoints> arrayList;
    private CheckPointService checkPointService;
    private EditText selectcheckpoint;
    private EditText forminquiry;
    private PopUpDialog popUpDialog;
    private CheckPointEndPoint checkPointEndPoint;
    /**
     * Set from the checkpoint field's text at each submit, then used to look up the id.
     */
    private String checkpointSelectedName;
    private ValidField validField;
    private SharedPrefrences sharedPrefrences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_point_inquiry);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        selectcheckpoint = (EditText) findViewById(R.id.select_checkpoint_edittext);
        forminquiry = (EditText) findViewById(R.id.form_inquiry);
        Button submitFormInquiry = (Button) findViewById(R.id.submit_form_inquiry);
        /**
         * instances of the end point, dialog, service and validation helpers
         */
        checkPointEndPoint = new CheckPointEndPoint(this);
        popUpDialog = new PopUpDialog(this);
        checkPointService = new CheckPointService(this);
        validField = new ValidField(this);
        sharedPrefrences = new SharedPrefrences(this);


        /** Navigation Menu */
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


        selectcheckpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a fresh list on each tap instead of caching it from an earlier tap.
                arrayList = checkPointService.GetAllCheckPointsService();

                // The EditText is passed so the dialog can act on the field the user tapped.
                popUpDialog.ShowDialogCheckPoints(CheckPointInquiryActivity.this,getApplicationContext(),selectcheckpoint,arrayList);

            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity();
            }
        });

        submitFormInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpointSelectedName = selectcheckpoint.getText().toString();
                // The checks run in order and only the first failure is reported. With both fields
                // empty, only the checkpoint-name message is shown.
                if (!validField.ValidEmptyField(selectcheckpoint)) {

                    validField.ValidMessgae("الرجاء ادخال اسم الحاجز");

                }else if (!validField.ValidEmptyField(forminquiry)) {

                    validField.ValidMessgae("الرجاء ادخال الاستسفار عن الحاجز");

                }else {
                    // The id is found from the text in the checkpoint field, so the result depends
                    // on that text naming a stored checkpoint.
                    int checkpointId = checkPointService.GetCheckPointIDByNameService(checkpointSelectedName);

                    // "inquiry?" is passed as the request target. The token comes from
                    // SharedPrefrences at the moment of submission.
                    checkPointEndPoint.RequestCheckPointSubmitForm("inquiry?",checkpointId,forminquiry.getText().toString(),sharedPrefrences.GetToken());
                }

            }
        });



    }

    @Override
    public void onBackPressed() {
        StartNewActivity();
    }


    /**
     * Finishes this activity with no transition animation. It is shared by the back press and the
     * toolbar navigation.
     */
    public void StartNewActivity(){

        finish();
        overridePendingTransition( 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
