/*
 * Shows a contact screen made of contact details taken from stored settings, three social links
 * opened in a browser, a tap-to-call row and a map with one fixed marker. onCreate wires the views
 * and listeners and asks the map fragment for its map, which arrives later through onMapReady.
 * onStart runs after onCreate and, when a connection is reported, asks ContactUsEndPoint to load
 * contact settings from the server. The texts set in onCreate are the values stored at that
 * moment. The call row, the permission request and onRequestPermissionsResult form one loop:
 * without CALL_PHONE the row asks for it, and a grant replays the tap.
 */
package com.bridedor.checkpoints.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.ContactUsEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;

public class ContactUsActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Kept as a field so the call listener reads the number from the view at tap time rather than
     * from a captured string.
     */
    private TextView phone;
    /**
     * The toolbar listener and onBackPressed replace this with a fresh instance before each back
     * navigation; onCreate also builds a separate local one for the nav buttons.
     */
    private NavigationButtonClickListener navigationButtonClickListener;
    /**
     * Set in onCreate and read by OpenTabBrowser and onStart; onStart follows onCreate, so it is
     * set by then.
     */
    private CheckNetworkStatus checkNetworkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_us);


        Toolbar toolbar = findViewById(R.id.toolbar);
        navigationButtonClickListener = new NavigationButtonClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back goes through BacktoMainScreen instead of finishing, the same as the
                // hardware back key.
                navigationButtonClickListener=new NavigationButtonClickListener(ContactUsActivity.this);
                navigationButtonClickListener.BacktoMainScreen();
            }
        });

        //contactus
        TextView email = findViewById(R.id.contactusemail);

        phone = findViewById(R.id.contactusphone);

        TextView facebook = findViewById(R.id.facebook);
        TextView google = findViewById(R.id.google);
        TextView twitter = findViewById(R.id.twitter);

        RelativeLayout call_phone_container = findViewById(R.id.call_phone_container);
         /*nav_buttons*/
        Button listNews_map_item = findViewById(R.id.listnews_map_item);
        Button listNews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button listCities = findViewById(R.id.listCities);
        Button starttrip_btn = findViewById(R.id.starttrip_item);

        // This local shadows the field and is used only to wire the five nav buttons.
        NavigationButtonClickListener navigationButtonClickListener=new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listNews_map_item, listNews_item, user_profile, listCities, starttrip_btn);

        checkNetworkStatus=new CheckNetworkStatus(this);

        // The cast expects R.id.map to hold a SupportMapFragment; getMapAsync later hands the
        // loaded map to onMapReady.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
        SharedPrefrences sharedPrefrences = new SharedPrefrences(ContactUsActivity.this);

        // Each getter line calls GetSettingvalues again; the five strings are effectively final
        // locals, so the click listeners below can capture them.
        String email_text = sharedPrefrences.GetSettingvalues().getEmail();
        String phone_text = sharedPrefrences.GetSettingvalues().getPhone();
        String facebook_text = sharedPrefrences.GetSettingvalues().getFacebook();
        String twitter_text = sharedPrefrences.GetSettingvalues().getTwitter();
        String google_text = sharedPrefrences.GetSettingvalues().getGoogle();

        email.setText(email_text);
        phone.setText(phone_text);
        // Each social link follows one pattern: any exception thrown from OpenTabBrowser, for
        // example when no app can handle the URL, shows a short toast instead of ending the app.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               try{
                   OpenTabBrowser(facebook_text);
               } catch (Exception e){
                   Toast.makeText(ContactUsActivity.this,"عذرآ الموقع غير مدعوم",Toast.LENGTH_SHORT).show();
               }
            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    OpenTabBrowser(google_text);
                } catch (Exception e){
                    Toast.makeText(ContactUsActivity.this,"عذرآ الموقع غير مدعوم",Toast.LENGTH_SHORT).show();
                }

            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    OpenTabBrowser(twitter_text);
                } catch (Exception e){
                    Toast.makeText(ContactUsActivity.this,"عذرآ الموقع غير مدعوم",Toast.LENGTH_SHORT).show();
                }


            }
        });

        call_phone_container.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials at once and needs CALL_PHONE; for a shown number "123" the
                // data URI is "tel:123".
                String phone_uri="tel:"+phone.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(phone_uri));
                //check runtime permission for phone call
                if (ContextCompat.checkSelfPermission(ContactUsActivity.this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the value onRequestPermissionsResult checks; no call is
                    // placed here, only after a grant replays the tap.
                    ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }else {
                    try {
                        // A SecurityException, for example when the permission is withdrawn
                        // between the check and this call, is printed and the call is dropped.
                        startActivity(callIntent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Turns off the map toolbar that appears on marker taps.
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        LatLng PLACE = new LatLng(31.9243842, 35.207667);
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions().position(PLACE).title("Sample Office");
        googleMap.addMarker(markerOptions);
        // This move is overridden by the newLatLngZoom call below, which sets both the position
        // and zoom level 18.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(PLACE));
        googleMap.setBuildingsEnabled(true);
        googleMap.setTrafficEnabled(true);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 18.0f));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once the call permission is granted, the call the user asked for goes ahead.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // performClick runs the call row's listener again, which now passes the permission
            // check.
            findViewById(R.id.call_phone_container).performClick();
        }
    }
    @Override
    public void onBackPressed() {
        // Hardware back leads to the main screen instead of the default finish.
        navigationButtonClickListener=new NavigationButtonClickListener(this);
        navigationButtonClickListener.BacktoMainScreen();
    }
    /**
     * Starts an ACTION_VIEW intent only when CheckNetworkStatus reports a connection, otherwise a
     * toast is shown; failures from Uri.parse or startActivity reach the caller, which here is one
     * of the social-link listeners.
     */
    public void OpenTabBrowser(String url)
    {
        if(checkNetworkStatus.isConnected()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }else{
            Toast.makeText(this,"لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from another screen; the endpoint gets the
        // relative path "setting/contact-us".
        if (checkNetworkStatus.isConnected()) {
            ContactUsEndPoint contactUsEndPoint = new ContactUsEndPoint(this);
            contactUsEndPoint.SaveContactUsFromServer("setting/contact-us");
        }
        super.onStart();
    }
}
