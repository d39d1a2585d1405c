/*
 * Builds the profile screen: onCreate binds the views and wires the bottom navigation and the
 * profile rows to other screens. onResume refills the name, approved-news count and rating from
 * SharedPrefrences each time the screen comes back into view. Bottom-bar targets go through
 * NavigationButtonClickListener.NewActivity, while the profile rows use OpenActivity, which starts
 * the target on top of this screen. The logout row first checks connectivity, then asks for
 * confirmation in a dialog whose positive button sends an unsubscription request carrying the
 * stored phone number and token. The bottom sheet is only shown; its callback just logs.
 */
package com.bridedor.checkpoints.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UnSubscriptionEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.ConvertNumbersEngAR;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

public class UserProfileActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {

    private SharedPrefrences sharedPrefrences;
    /**
     * Assigned in onCreate and read in onResume, which the lifecycle always runs after onCreate,
     * so they are set by then.
     */
    TextView userName,userNumOfNews,userRating;
    private NavigationButtonClickListener navigationButtonClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile2);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        PopUpDialog.ExpiredSessionDialog(this);
        navigationButtonClickListener = new NavigationButtonClickListener(this);
        sharedPrefrences = new SharedPrefrences(this);

         userRating=(TextView)findViewById(R.id.user_rating);
         userNumOfNews=(TextView)findViewById(R.id.user_numOfNews);
        userName=(TextView)findViewById(R.id.userprofile_name);

        Button listnewsmap = (Button) findViewById(R.id.listnews_map_item);
        Button newslist = (Button)findViewById(R.id.listnews_item);
        Button usersprof = (Button)findViewById(R.id.user_profile);
        Button listcitites = (Button)findViewById(R.id.listCities);
        Button starttrip = (Button)findViewById(R.id.starttrip_item);

        RelativeLayout logout = (RelativeLayout)findViewById(R.id.logout);
        RelativeLayout editUserInfo = (RelativeLayout)findViewById(R.id.edit_user_info);
        RelativeLayout userSettings = (RelativeLayout)findViewById(R.id.settings_layout);
        RelativeLayout myInquires = (RelativeLayout)findViewById(R.id.user_inquires);
        RelativeLayout userIncidents = (RelativeLayout)findViewById(R.id.user_incident);

        TextView viewMainScreen = (TextView)findViewById(R.id.mainscreen);
        TextView openBottomSheet = (TextView)findViewById(R.id.bottom_sheet);
        //change color of tint layer button
        usersprof.setBackgroundTintList(getResources().getColorStateList(R.color.nav_button));
        //set button clickable = false
        usersprof.setClickable(false);

        //redirect activity using buttons
        listnewsmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationButtonClickListener.NewActivity(MapsActivity.class);
            }
        });
        newslist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationButtonClickListener.NewActivity(ListItemNewsActivity.class);
            }
        });
        starttrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationButtonClickListener.NewActivity(StartTripActivity.class);
            }
        });
        // The button with id listCities opens NotificationControlActivity.
        listcitites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationButtonClickListener.NewActivity(NotificationControlActivity.class);
            }
        });
        openBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is created on each tap; the tag string identifies it in the fragment
                // manager.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(),"UserProfileActivity");

            }
        });



        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the dialog opens, so without a connection only a
                // short toast appears and no request is attempted.
                if(new CheckNetworkStatus(UserProfileActivity.this).isConnected()) {
                    StopAppService("سيتم الغاء الاشتراك وتسجيل الخروج في حال الضغط على زر موافق", "الغاء الاشتراك", sharedPrefrences.GetToken());
                }else{
                   Toast.makeText(UserProfileActivity.this,"لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك",Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewMainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationButtonClickListener.NewActivity(MainScreenActivity.class);

            }
        });

        // Profile rows use OpenActivity, which starts the target without finishing this screen, so
        // back from the target returns here.
        editUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenActivity(EditUserProfileActivity.class);

            }
        });

        userSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenActivity(SettingActivity.class);
            }
        });

        myInquires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenActivity(UserInquiryActivity.class);
            }
        });

        userIncidents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenActivity(MyNewsActivity.class);
            }
        });
    }
    @Override
    public void onBackPressed(){
        // Back does not close the screen; it navigates to the map screen through the same helper
        // the bottom bar uses.
        navigationButtonClickListener.NewActivity(MapsActivity.class);
    }
    /**
     * Starts the given activity class from this screen and suppresses the transition animation;
     * this activity is not finished.
     */
    private void OpenActivity(Class<?> _class){
        Intent openNewActivity = new Intent(UserProfileActivity.this,_class);
        startActivity(openNewActivity);
        overridePendingTransition(0,0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new converter is built on each resume; the approved count is passed through
        // convertToArabic before the fixed suffix is appended.
        ConvertNumbersEngAR convertNumbersEngAR = new ConvertNumbersEngAR();
        userName.setText(sharedPrefrences.GetUsersInfo().getName());
        if(sharedPrefrences == null)sharedPrefrences = new SharedPrefrences(this);
        userNumOfNews.setText(convertNumbersEngAR.convertToArabic(sharedPrefrences.GetUserApproved()).concat(" خبر"));
        // The rating text is set as returned by SharedPrefrences, without number conversion.
        userRating.setText(sharedPrefrences.GetUserRating());
    }

    @Override
    public void onButtonClicked(String tag) {

        Log.e("BottomSheetClicked:","true");
    }


    /**
     * Shows a confirmation dialog with the given message and title; the token is final so the
     * positive-button listener can capture it.
     */
    private void StopAppService(String message,String title,final String token){

        AlertDialog.Builder stoppage = new AlertDialog.Builder(this,R.style.AlertDialogStyle);
        stoppage.setMessage(message);
        stoppage.setTitle(title);
        // Not cancelable, so back or an outside touch will not close it; the user has to pick one
        // of the two buttons.
        stoppage.setCancelable(false);
        stoppage.setPositiveButton("موافق",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the phone number is filled in on the Users object sent with the request. It
                // is read from the stored user info at click time, not when the dialog was built.
                Users users = new Users();
                users.setPhone(sharedPrefrences.GetUsersInfo().getPhone());
                new UnSubscriptionEndPoint(UserProfileActivity.this).UnSubScriptionEndPointRequest(users,token);
            }
        });
        // The empty listener still closes the dialog, since AlertDialog buttons dismiss it after
        // their listener runs.
        stoppage.setNegativeButton("الغاء",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        stoppage.create();
        stoppage.show();
    }

}
