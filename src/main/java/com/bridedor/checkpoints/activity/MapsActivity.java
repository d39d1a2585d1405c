/*
 * Runs the main map screen. onCreate wires the navigation buttons, derives cityId from the saved
 * city name, and starts the user-status and messaging-token checks. onMapReady configures the map.
 * If any of the local cities, incident-types or checkpoints tables is empty, it requests all three
 * plus the news markers; otherwise it loads markers for the city shown in the label. onStart
 * starts the tracking services, checks location settings, and restores the city label and
 * announcement icon. The picker dialog keeps mMap, cityId, the label and the saved city name in
 * step, and the Back key needs a second press within two seconds to exit.
 */
package com.bridedor.checkpoints.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.endpoint.CrossingWayEndPoint;
import com.bridedor.checkpoints.endpoint.EntrancesEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsTypeEndPoint;
import com.bridedor.checkpoints.endpoint.NewsMapsEndPoint;
import com.bridedor.checkpoints.endpoint.RefreshUserKey;
import com.bridedor.checkpoints.endpoint.UserRatingWithApprovedIncidentsEndPoint;
import com.bridedor.checkpoints.endpoint.UserStatusMacAddressEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.BottomSheetFilterNewsTypeDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.CheckServicesRunning;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.mangers.LocationUpdateListner;
import com.bridedor.checkpoints.mangers.SubmitCrossingTimeValuesService;
import com.bridedor.checkpoints.mangers.TrackingCrossingWayService;
import com.bridedor.checkpoints.mangers.TrackingLocationService;
import com.bridedor.checkpoints.mangers.UpdateLocation;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CheckpointCitiesService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate delivers the map to onMapReady.
 * Implements the bottom sheet listener for the sheet opened by the plus button.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, BottomSheetDialog.BottomSheetListener {

    /**
     * Stays null until onMapReady runs. Every handler that touches the map checks it first, and
     * the city-list button uses null to send the user to the store page instead.
     */
    private GoogleMap mMap;
    /**
     * Static, so it is shared by every instance and reachable from other classes. onCreate
     * replaces it with an empty list each time the activity is created.
     */
    public static List<News> arrayListcheckpoint;
    private TextView announcement_fab;
    /**
     * Set by the first Back press and cleared by a delayed task two seconds later. A second press
     * inside that window exits.
     */
    private boolean doubleclick = false;
    private NewsMapsEndPoint newsMapsEndPoint;
    private CitiesService citiesService;
    private IncidentsTypesService incidentsTypesService;
    private TextView citylist_items_text;
    /**
     * Zero means all cities. It is written in onCreate and by the city picker, and read in the
     * first branch of onMapReady and when the picker fetches markers.
     */
    private int cityId;
    private SharedPrefrences sharedPrefrences;
    private CheckNetworkStatus checkNetworkStatus;
    /**
     * Holds the launching intent's "data" extra, or stays empty. ResetNotifications forwards it
     * with the refreshed token.
     */
    private String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        LinearLayout citiesListItems = findViewById(R.id.cities_list_items);
        TextView mainScreenView = findViewById(R.id.mainscreen);
        announcement_fab = findViewById(R.id.announcement_fab);

        citylist_items_text = findViewById(R.id.city_listnews);
        Button listNewsButton = findViewById(R.id.listnews_item);
        Button listCitiesButton = findViewById(R.id.listCities);
        TextView plusButton = findViewById(R.id.btn_plus);
        Button userProfileButton = findViewById(R.id.user_profile);
        Button startTripButton = findViewById(R.id.starttrip_item);
        Button filterNewsButton = findViewById(R.id.filter_news);

        // A new empty list is created on every onCreate, so anything collected by an earlier
        // instance is dropped here.
        arrayListcheckpoint = new ArrayList<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady. Until then mMap is null, and the click
        // handlers below must allow for that.
        mapFragment.getMapAsync(this);

        citiesService = new CitiesService(this);
        newsMapsEndPoint = new NewsMapsEndPoint(this);
        sharedPrefrences = new SharedPrefrences(this);
        checkNetworkStatus = new CheckNetworkStatus(this);
        incidentsTypesService = new IncidentsTypesService(this);

        // Objects.requireNonNull throws only if the intent has no extras bundle at all. hasExtra
        // returning true already implies the bundle exists.
        if (getIntent().hasExtra("data"))
            data = Objects.requireNonNull(getIntent().getExtras()).getString("data");

        /* check network status connection */
        if (!checkNetworkStatus.isConnected()) {
            PopUpDialog.ExpiredSessionDialog(MapsActivity.this);
        }

        /* if first time user will use application and not choose the city */
        if (sharedPrefrences.getCurrentCity() == null) {
            cityId = 0; // all cities
        } else {
            // The saved name is turned back into an id through the local cities table. An empty
            // table or an unknown name yields whatever CitiesByName returns for a miss.
            cityId = citiesService.CitiesByName(sharedPrefrences.getCurrentCity());
        }

        // go to last list news activity
        listNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, ListItemNewsActivity.class);
                startActivity(intent);
                // Like most navigation buttons here, this one finishes the map screen, so Back
                // from the next screen does not return to it. overridePendingTransition(0, 0)
                // suppresses the switch animation.
                MapsActivity.this.finish();
                MapsActivity.this.overridePendingTransition(0, 0);
            }
        });

        // start trip activity
        startTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, StartTripActivity.class);
                startActivity(intent);
                MapsActivity.this.finish();
                MapsActivity.this.overridePendingTransition(0, 0);
            }
        });

        /* populate user profile */
        userProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, UserProfileActivity.class);
                startActivity(intent);
                MapsActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        });

        /* go to main screen of application */
        mainScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MapsActivity.this, MainScreenActivity.class);
                startActivity(intent);
                MapsActivity.this.finish();
                MapsActivity.this.overridePendingTransition(0, 0);
            }
        });

        // for list cities by id and popup dialog message
        citiesListItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a map instance the device lacks a usable maps service, so the user is
                // sent to the store page for the platform services instead of the city list.
                if (mMap != null) {
                    ArrayList<Cities> getAllCities = citiesService.GetAllCitiesService(); // get list cities from db if has rows
                    ShowListNewsMapByID(MapsActivity.this, getApplicationContext(), citylist_items_text, getAllCities); // start listing cities popup
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });

        /* move to announcement activity */
        announcement_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, AnnouncementActivity.class);
                startActivity(intent);
                // Unlike the other navigation buttons, this does not call finish. The map screen
                // stays on the back stack under the announcement screen.
                MapsActivity.this.overridePendingTransition(0, 0);
            }
        });

        // go to notification controller activity
        listCitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, NotificationControlActivity.class);
                startActivity(intent);
                MapsActivity.this.finish();
                MapsActivity.this.overridePendingTransition(0, 0);
            }
        });

        /* display the menu */
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog bs = new BottomSheetDialog();
                bs.show(getSupportFragmentManager(), "Bottom Sheet Fragment");
            }
        });

        /* display filter news button dialog */
        filterNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (citiesService == null) {
                    // Recreated in case the field was cleared. The filter looks up the city id
                    // from the label text, not from cityId, so it follows whatever name the label
                    // currently shows.
                    citiesService = new CitiesService(MapsActivity.this);
                }
                BottomSheetFilterNewsTypeDialog bs = new BottomSheetFilterNewsTypeDialog();
                int cityID;
                cityID = citiesService.CitiesByName(citylist_items_text.getText().toString());
                // The sheet receives the map and city id before being shown, so it can presumably
                // redraw markers for the chosen filter.
                bs.getInstance(MapsActivity.this, mMap, cityID, bs);
                bs.show(getSupportFragmentManager(), "Bottom Sheet Filter Fragment");
            }
        });

        // The user-status request only makes sense online, so it is skipped when offline. The
        // token refresh below runs either way.
        if (checkNetworkStatus.isConnected()) {
            /* check the user status */
            StartCheckUserInfo();
        }

        /* refresh  messaging key and token on database */
        ResetNotifications();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The permission request is issued before the map is configured. On the first run,
        // setMyLocationEnabled can therefore fail without permission; the catch below absorbs that
        // and focusPalestine is then skipped, until onRequestPermissionsResult does both.
        getLocation();
        mMap = googleMap;
        try {
            if (mMap != null) {
                mMap.getUiSettings().setMapToolbarEnabled(false);
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMap.setBuildingsEnabled(true);
                mMap.setTrafficEnabled(true);
                mMap.getUiSettings().setCompassEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mMap.setMyLocationEnabled(true);
                focusPalestine();
            }
        } catch (Exception e) {
            Log.e("Exception GM:", "Google Map Version Not Supported");
        }

        /* field from cities service  if empty will initialize */
        if (citiesService == null) {
            citiesService = new CitiesService(this);
        }

        /* field from incidents types service  if empty will initialize */
        if (incidentsTypesService == null) {
            incidentsTypesService = new IncidentsTypesService(this);
        }

        // Created fresh on each map-ready call, only to check whether the checkpoints table has
        // rows.
        CheckPointService checkPointService = new CheckPointService(this);

        /* if network is connected */
        if (checkNetworkStatus.isConnected()) {

            /* if cities service table, incidents types service table, check point service table if one of them empty start calling end point service request needed */
            if (citiesService.getRowCountCities() == 0 || incidentsTypesService.getRowCountIncidentsTypesService() == 0 || checkPointService.getRowCount() == 0) { // if in database is empty

                if (newsMapsEndPoint == null)
                    newsMapsEndPoint = new NewsMapsEndPoint(MapsActivity.this);

                // cities activity to get all cities
                CitiesEndPoint citiesEndPoint = new CitiesEndPoint(this);

                // check point end point
                CheckPointEndPoint _checkPointEndPoint = new CheckPointEndPoint(this);

                IncidentsTypeEndPoint _incidentsTypesServiceEndPoint = new IncidentsTypeEndPoint(this);

                // Get all check points information from end point and save to local database
                _checkPointEndPoint.RequestCheckPointEndPoint("checkpoints");

                _incidentsTypesServiceEndPoint.GetIncidentsType(); // get all incidents types information from end point and save to local database

                citiesEndPoint.RequestCitiesEndPoint(); // get all cities information from end point and save to local database

                /* call end point for incidents on the map to display in the screen display */
                if (mMap != null)
                    newsMapsEndPoint.GetNewsEndPointMap(cityId, sharedPrefrences.GetToken(), mMap);

            } else {
                /* if checkpoint service, cities service, incidents type service contains rows will call end point incidents on map and display in it screen */
                if (mMap != null) { // if map not null
                    int cityID;
                    cityID = citiesService.CitiesByName(citylist_items_text.getText().toString());
                    newsMapsEndPoint.GetNewsEndPointMap(cityID, sharedPrefrences.GetToken(), mMap);
                }
            }
        }
    }

    /* the popup list for the cities */
    public void ShowListNewsMapByID(Activity mActivity, Context context, TextView citylist_items_text, ArrayList<Cities> getAllCities) {
        // The mActivity argument owns the dialog, while the context argument only inflates the
        // list rows.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("المدينة");
        List<String> citiesNames = new ArrayList<>();
        final ArrayList<String> citiesNamesArrayList = new ArrayList<>();
        // This label is added before the city names, so dialog positions are shifted by one
        // against getAllCities. Selection uses citiesNamesArrayList, never the getAllCities index.
        citiesNamesArrayList.add("جميع المدن");
        // Names are copied in table order, so the dialog shows the "all cities" label followed by
        // the cities as stored.
        for (int i = 0; i < getAllCities.size(); i++) {
            citiesNames.add(getAllCities.get(i).getName());
        }
        citiesNamesArrayList.addAll(citiesNames);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,
                citiesNamesArrayList) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Each row reuses the stock simple list item, only enlarging its text to 20 and
                // tinting it gray.
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextSize(20);
                textView.setTextColor(Color.GRAY);
                return view;
            }
        };
        // Passing -1 as the checked item means no row starts selected.
        builder.setSingleChoiceItems(stringArrayAdapter, -1, new DialogInterface.OnClickListener() { // listener contains action when the sub items selected
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Nothing changes while offline. The dialog closes with a toast, and the label,
                // cityId and saved city keep their old values.
                if (checkNetworkStatus.isConnected()) {
                    String item = citiesNamesArrayList.get(position);
                    // The label maps to id 0 (all cities), and any other entry is looked up by
                    // name. For example, choosing the first row sets cityId to 0, while choosing a
                    // city name sets it from CitiesByName.
                    if (item.equals("جميع المدن")) {
                        cityId = 0;
                    }
                    if (!item.equals("جميع المدن")) {
                        cityId = citiesService.CitiesByName(item);
                    }
                    citylist_items_text.setText(item);
                    // Receives mMap even when it is null. The null check only guards the map
                    // settings, the saved city name and the marker clearing below.
                    newsMapsEndPoint.GetNewsEndPointMap(cityId, sharedPrefrences.GetToken(), mMap);
                    if (mMap != null) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mMap.setBuildingsEnabled(true);
                        mMap.setTrafficEnabled(true);
                        // The city is saved only when the map exists, so onStart and onCreate
                        // later restore this name as the label and cityId.
                        sharedPrefrences.UpdateCurrentCityName(item); // update current news city
                        mMap.clear(); // clear all markers from map
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(MapsActivity.this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // The default back handling is replaced entirely, so the activity closes only through the
        // double-press logic.
        onBackPressedListener();
    }

    /* ask for the location permissions when neither fine nor coarse location is granted */
    public void getLocation() {
        // Permission is requested only when both fine and coarse are missing. Holding either one
        // skips the request, and onRequestPermissionsResult then never runs for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /* callback for the location permission request: start location updates or ask for high accuracy location */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the code passed in getLocation(). Only the first result, the fine
        // location grant, is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // onMapReady could not do these before the grant.
                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                        focusPalestine();
                    }

                    // With permission granted, updates start only if the GPS provider is on.
                    // Otherwise the user is asked to switch to high accuracy.
                    if (locationEnabled(this)) {
                        getLocation(this);
                    } else {
                        HighAccuracyGPS();
                    }
                }
            }
        }
    }

    /* this method for handling back press and exit from application but first user must to press back press two time instead of  single press*/
    private void onBackPressedListener() {
        // A second press while the flag is set finishes the activity. A session that
        // CheckAccountLogin reports as not a logged-in account is then logged out, and both saved
        // trip text fields are cleared.
        if (doubleclick) {
            this.finish();
            SharedPrefrences sp = new SharedPrefrences(this);
            if (!sp.CheckAccountLogin()) {
                sp.Logout();
            }
            sp.SaveToEditText(""); //after user exit  and close it will reset value from to input field
            sp.SaveFromEditText("");  // after user exit  and close it will reset value to input field
            return;
        }
        this.doubleclick = true;
        Toast.makeText(this, "انقر مرة أخرى للخروج", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag resets, so the next press starts the count again. In the same
        // task the notification switch is turned off when CheckAccountLogin is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleclick = false;
                if (! sharedPrefrences.CheckAccountLogin())
                    sharedPrefrences.OnOffNotification(false);
            }
        }, 2000);

    }

    /**
     * Sends the stored token to the user-status endpoint. onCreate calls it only while connected.
     */
    private void StartCheckUserInfo() {
        SharedPrefrences sp = new SharedPrefrences(this);
        String token = sp.GetToken();
        UserStatusMacAddressEndPoint _userStatusMacAddressEndPoint = new UserStatusMacAddressEndPoint(this);
        _userStatusMacAddressEndPoint.RequestUserMacAddress(token);
    }

    /** update the icon of the announcement button according to the saved announcement status */
    public void announcementIcon() {
        if (sharedPrefrences == null)
            sharedPrefrences = new SharedPrefrences(this);

        // The announcement status is read from preferences, so other code can change the icon by
        // updating the status and calling this method.
        if (sharedPrefrences.GetAnnouncementStatus()) {
            announcement_fab.setBackgroundResource(R.drawable.announcment);
        } else {
            announcement_fab.setBackgroundResource(R.drawable.no_announcment);
        }
    }

    /* get the location */
    private void EnableGPS_Provider() {
        // Stays 0 if the setting is missing, and 0 is the value of LOCATION_MODE_OFF. Such devices
        // are therefore treated as having location switched off.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Msg:", "Device Not Supported");
        }
        // With location off, the dialog cannot be cancelled and its only button opens the system
        // location settings. No updates start until a later onStart finds location on.
        if (locationMode == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            dialog.setTitle("تفعيل الموقع");
            dialog.setCancelable(false);
            dialog.setMessage("تم تعطيل الموقع ، لاستخدام التطبيق بشكل صحيح "
                    + "يرجى التأكد من  تفعيل الموقع");
            dialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            });
            dialog.create();
            dialog.show();

        } else {
            if (locationEnabled(this)) {
                getLocation(this);
            } else {
                HighAccuracyGPS();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        /* initialize and check field service status? running or stop -- primary service */
        CheckPrimaryServiceRunning();

        /* get location provider */
        EnableGPS_Provider();

        /* display city news name when start start activity if started */
        citylist_items_text.setText(sharedPrefrences.getCurrentCity());

        /* update icon to announcement button */
        announcementIcon();
    }

    /**
     * Holds the active location updates, so a later start can stop them before replacing them.
     */
    private UpdateLocation fl;

    private void getLocation(Context context) {
        LocationUpdateListner _locationUpdateListner;
        // The callbacks are left empty, so this screen starts updates without reacting to them
        // itself.
        _locationUpdateListner = new LocationUpdateListner() {
            @Override
            public void updateLocation(Location location) {
            }

            @Override
            public void updateLocationName(String name, Location location) {

            }

            @Override
            public void canReceiveLocationUpdates() {


            }

            @Override
            public void cannotReceiveLocationUpdates() {

            }
        };

        // Each start replaces the earlier updates, and onDestroy lets go of the last ones.
        if (fl != null)
            fl.stopUpdates();
        fl = new UpdateLocation(context, _locationUpdateListner);
        fl.startUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkNetworkStatus == null)
            checkNetworkStatus = new CheckNetworkStatus(this);

        if (sharedPrefrences == null)
            sharedPrefrences = new SharedPrefrences(this);

        // Each resume while online refreshes the user's rating and approved incidents through the
        // endpoint, using the stored token.
        if (checkNetworkStatus.isConnected()) {
            UserRatingWithApprovedIncidentsEndPoint userPro = new UserRatingWithApprovedIncidentsEndPoint(this);
            userPro.UpdateUserProfile(sharedPrefrences.GetToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last updates started by getLocation(Context), since only the latest instance
        // is kept in fl.
        if (fl != null)
            fl.stopUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (sharedPrefrences == null) {
            sharedPrefrences = new SharedPrefrences(this);
        }

        // An empty token means no session. The user is sent to login in a fresh task that replaces
        // the current one, and System.exit then ends the process.
        if (sharedPrefrences.GetToken().equals("")) {
            // go to login activity
            Intent intent = new Intent(MapsActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            System.exit(0);
        }
    }

    @Override
    public void onButtonClicked(String text) {
        // The plus button's sheet reports clicks here, and this only logs them.
        Log.d("Bottom Sheet interface:", "true");
    }

    public void CheckPrimaryServiceRunning() {
        CheckPointService checkPointService = new CheckPointService(this);
        CheckServicesRunning check = new CheckServicesRunning(this);
        // Entrances and crossing ways are requested first, independently of the checkpoint check
        // below.
        CheckEntranceWithCrossWay();
        // Both services start only after checkpoints exist locally. On a first run with an empty
        // table they are skipped until a later onStart.
        if (checkPointService.getRowCount() != 0) {
            if (! check.isMyServiceRunning(TrackingLocationService.class)) {
                // Each service is started only when not already running. Any failure to start is
                // only logged, for example the IllegalStateException that newer Android versions
                // throw for background starts.
                try {
                    startService(new Intent(this, TrackingLocationService.class));
                } catch (IllegalStateException ex) {
                    Log.e("IllegalStateException", "MapsActivity");
                } catch (Exception e) {
                    Log.e("Exception:", "MapsActivity");
                }
            }

            if (! check.isMyServiceRunning(SubmitCrossingTimeValuesService.class)) {
                try {
                    startService(new Intent(this, SubmitCrossingTimeValuesService.class));
                } catch (IllegalStateException ex) {
                    Log.e("IllegalStateException", "MapsActivity");
                } catch (Exception e) {
                    Log.e("Exception:", "MapsActivity");
                }
            }
        }
    }

    /* request entrances and crossing ways when the crossing way tracking service is not running */
    public void CheckEntranceWithCrossWay() {
        if (checkNetworkStatus == null)
            checkNetworkStatus = new CheckNetworkStatus(this);
        CheckServicesRunning check = new CheckServicesRunning(this);
        // Both endpoints are requested only when online and while the crossing-way tracking
        // service is not running.
        if (checkNetworkStatus.isConnected() && ! check.isMyServiceRunning(TrackingCrossingWayService.class)) {
            EntrancesEndPoint entrancesEndPoint = new EntrancesEndPoint(this);
            CrossingWayEndPoint crossingWayEndPoint = new CrossingWayEndPoint(this);
            entrancesEndPoint.CreateEntrancesEndPoint();
            crossingWayEndPoint.CreateCrossingWayEndPoint();
        }
    }

    /* check whether the gps provider is enabled */
    private boolean locationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            // Only the GPS provider is checked, so network-only location counts as off. Any
            // exception from the check also yields false.
            gps_enabled = locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gps_enabled;
    }

    /* popup dialog screen when low location accuracy for device */
    private void HighAccuracyGPS() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        dialog.setTitle("تفعيل الموقع");
        dialog.setCancelable((true));
        dialog.setMessage("لاستخدام التطبيق بشكل افضل يرجى التأكد من تفعيل الموقع و تحديد الموقع دقة عالية");
        dialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Uses the same request code 1 as EnableGPS_Provider, and no result handler is
                // shown for either.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);

            }
        });
        AlertDialog alrt = dialog.create();
        if (! alrt.isShowing()) {
            alrt.show();
        } else {
            alrt.dismiss();
        }
    }

    private void focusPalestine() {
        // Centres the camera on a fixed point at zoom 10. It is called once the map is configured
        // and again after permission is granted.
        CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(31.793667, 35.210834)).zoom(10).build());
        mMap.animateCamera(center);
    }

    /* refresh the messaging token when a refresh is still pending */
    private void ResetNotifications() {
        if (sharedPrefrences == null)
            sharedPrefrences = new SharedPrefrences(this);

        // Runs when either the user refresh flag or the force refresh flag is false, and is
        // skipped only when both are true.
        if (! sharedPrefrences.getStatusRefreshUserKey(SharedPrefrences.userRefreshKey) || ! sharedPrefrences.getStatusRefreshUserKey(SharedPrefrences.forceRefreshKey)) {
            // deleteInstanceId is a blocking network call, so the deletion and the following token
            // read run on a background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // save the refreshed token
                    RefreshUserKey refreshUserKey = new RefreshUserKey(MapsActivity.this);
                    // The token is read once the deletion has finished. The intent's "data" extra
                    // is forwarded with it.
                    refreshUserKey.forceSaveToken(sharedPrefrences.GetToken(), FirebaseInstanceId.getInstance().getToken(), data);
                }
            }).start();
            // disabled checkpoint service for user old notifications
            CheckpointCitiesService checkpointCitiesService = new CheckpointCitiesService(this);
            // Runs on the calling thread right after the background thread starts, without waiting
            // for the new token to be saved.
            checkpointCitiesService.DisabledCheckPointService();
        }
    }
}
