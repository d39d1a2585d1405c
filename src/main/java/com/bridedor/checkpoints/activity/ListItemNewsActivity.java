/*
 * Lists news for one city or for all cities in a RecyclerView with pull-to-refresh, endless-scroll
 * paging and a city picker dialog. The first load and each online city change go through
 * ListItemNewsLoad, which fetches from the API when online and falls back to locally stored news
 * otherwise; every branch stores its result in the static arrayListnews. The current city is kept
 * by name in shared preferences and converted to an id through the local cities table whenever a
 * request needs one. The load-more scroll listener is registered again after each city change, and
 * the navigation buttons replace this activity in a cleared task.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.AdapterListItemNews;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsTypeEndPoint;
import com.bridedor.checkpoints.endpoint.ListNewsEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.EndlessRecyclerViewScrollListener;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;
import com.bridedor.checkpoints.service.NewsService;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity to show all news and load more items
 */
public class ListItemNewsActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener{

    // List items news object hold all news
    public static List<News> arrayListnews = null;
    private SharedPrefrences sharedPrefrences;
    private CitiesService citiesService;
    private TextView citylistnews;
    private NewsService newsService;
    private CheckNetworkStatus checkNetworkStatus;
    private ListNewsEndPoint listNewsEndPoint;
    private RecyclerView recyclerView;
    private AdapterListItemNews adapterListItemNews;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sent as the page size with every load-more request. The offset comes from shared preferences
     * instead.
     */
    private int per_page = 15; // Default value load more per item
    /**
     * City chosen in the cities dialog, where 0 stands for the all-cities entry. onCreate uses a
     * separate local variable with the same name.
     */
    private int city_id;

    private CheckPointService checkPointService;
    /**
     * Load-more indicator row. It is shown when scrolling reaches the end and hidden when the
     * delayed request runs or when a refresh is pulled.
     */
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview_listnews);
        citylistnews = findViewById(R.id.city_listnews);
        LinearLayout layoutlistcitiesitems = findViewById(R.id.layout_listcities_items); // Click and show all city in list
        TextView mainscreen = findViewById(R.id.mainscreen); // Start main screen activity
        TextView users_news_tab = findViewById(R.id.users_news_tab); // Start users news activity
        linearLayout = findViewById(R.id.loadmore_layout);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout); // Layout pull down for refresh

        setSupportActionBar(toolbar);

        // Navigated buttons initiation here
        Button btn_map = findViewById(R.id.listnews_map_item);
        Button btn_userprofile = (Button) findViewById(R.id.user_profile);
        Button btn_cities_config = (Button)findViewById(R.id.listCities);
        Button btn_starttrip = (Button)findViewById(R.id.starttrip_item);

        TextView bottomSheet = findViewById(R.id.bottom_sheet);

        // Each navigation button replaces this activity through StartNewActivity, so the list is
        // not kept on the back stack.
        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(MapsActivity.class);
            }
        });

        btn_userprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(UserProfileActivity.class);
            }
        });

        btn_cities_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(NotificationControlActivity.class);
            }
        });

        btn_starttrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(StartTripActivity.class);
            }
        });

        //Created object instance
        citiesService = new CitiesService(this);
        newsService = new NewsService(this);
        checkNetworkStatus = new CheckNetworkStatus(this);
        listNewsEndPoint = new ListNewsEndPoint(this);
        sharedPrefrences = new SharedPrefrences(this);
        // One adapter instance serves the activity's whole lifetime. The endpoint calls fill it,
        // and the city dialog reattaches this same instance.
        adapterListItemNews = new AdapterListItemNews(this);
        mLayoutManager = new LinearLayoutManager(this);
        checkPointService = new CheckPointService(this);

        // RecyclerView initializations & Adapter set as listener
        recyclerView.setHasFixedSize(false);
        // The layout manager is attached before the adapter. The endless scroll listener also
        // reads its scroll position from this manager.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterListItemNews);

        // Local id, separate from the city_id field. It stays 0 when no current city is saved, and
        // 0 is the same id the dialog uses for all cities.
        int city_id = 0;
        // Initial current city id null call api
        if (sharedPrefrences.getCurrentCity() != null){

            // The saved current city is stored by name, so it is turned into an id through the
            // local cities table.
            city_id = citiesService.CitiesByName(sharedPrefrences.getCurrentCity());

        }

        // First Load data (List News) call API
        ListItemNewsLoad(city_id);

        // Load More data listener
        LoadMoreNewsItem();

        // Show all cities item for Cities AlertDialog
        layoutlistcitiesitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Get all cities items list here to allert dialog
                ArrayList<Cities> cities = citiesService.GetAllCitiesService();
                // Lists whatever cities are stored locally at click time. With none stored, the
                // dialog shows only the all-cities entry.
                ShowListNewsByID(ListItemNewsActivity.this, getApplicationContext(), citylistnews, cities);

            }
        });

        mainscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main screen is opened normally and this activity finishes, without the task
                // clearing that StartNewActivity does.
                Intent intent = new Intent(ListItemNewsActivity.this, MainScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });

        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet instance is created on each click and shown under the tag
                // ListItemNews; its button clicks come back through onButtonClicked.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(),"ListItemNews");
            }
        });

        users_news_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartNewActivity(UsersNewsActivity.class);
            }
        });

        // Swipe Refresh Layout for refresh and call API to refresh data
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped on a timer 4000 ms after the pull, whether or not
                // the request below has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout !=null){
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.destroyDrawingCache();
                            swipeRefreshLayout.clearAnimation();
                        }
                    }
                }, 4000 );  // Stop the refresh indicator after the delay

                // Recreated only when null, so the refresh can still use these services if the
                // fields were cleared.
                if (checkPointService == null){
                    checkPointService = new CheckPointService(ListItemNewsActivity.this);
                }

                if (citiesService == null){
                    citiesService = new CitiesService(ListItemNewsActivity.this);
                }

                IncidentsTypesService incidentsTypesService = new IncidentsTypesService(ListItemNewsActivity.this);
                // Checking internet status here
                if (checkNetworkStatus.isConnected()) {

                    // This is the same guard as in ListItemNewsLoad: news is refreshed only when
                    // cities, checkpoints and incident types all have rows. Otherwise only the
                    // three reference lists are requested, and the news waits for the next pull.
                    if (citiesService.getRowCountCities() != 0 && checkPointService.getRowCount() !=0
                            && incidentsTypesService.getRowCountIncidentsTypesService()!=0) {

                        adapterListItemNews.notifyDataSetChanged();
                        // The id comes from the saved city name, not from the city_id field that
                        // the dialog sets.
                        int city_id =  citiesService.CitiesByName(sharedPrefrences.getCurrentCity());
                        // Call API to refresh data
                        arrayListnews = listNewsEndPoint.SwipeRefreshNews(adapterListItemNews, city_id,sharedPrefrences.GetToken());
                    } else {

                        CitiesEndPoint citiesEndPoint = new CitiesEndPoint(ListItemNewsActivity.this);
                        CheckPointEndPoint checkPointEndPoint = new CheckPointEndPoint(ListItemNewsActivity.this);
                        IncidentsTypeEndPoint incidentsTypeEndPoint = new IncidentsTypeEndPoint(ListItemNewsActivity.this);

                        citiesEndPoint.RequestCitiesEndPoint();
                        checkPointEndPoint.RequestCheckPointEndPoint("checkpoints");
                        incidentsTypeEndPoint.GetIncidentsType();
                    }

                } else {

                    // Offline, the list field is replaced with the news stored locally.
                    arrayListnews = newsService.GetAllNewsService();
                    Toast.makeText(ListItemNewsActivity.this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();

                }
                // The load-more row is hidden in every branch so it does not linger through a
                // refresh.
                linearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First Load of the news list from the API, or from local storage when offline
     * @param city_id this is for check what city u want news of that city
     */
    private void ListItemNewsLoad(int city_id) {

        // These services are local to this load; the activity's citiesService field supplies the
        // cities row count.
        CheckPointService checkPointService = new CheckPointService(this);
        IncidentsTypesService incidentsTypesService = new IncidentsTypesService(this);

        if (checkNetworkStatus.isConnected()) {

            // Check that cities, checkpoints and incidents types are stored locally
            if (citiesService.getRowCountCities() != 0 && checkPointService.getRowCount() !=0
                    && incidentsTypesService.getRowCountIncidentsTypesService()!=0) {

                // Online with all reference tables filled, news is fetched from the API into the
                // adapter, and the returned list becomes arrayListnews.
                arrayListnews = listNewsEndPoint.GetNewsEndPoint(adapterListItemNews, city_id,sharedPrefrences.GetToken());
            } else {

                // When any reference table is empty, the three lists are requested and news is
                // still requested in the same pass.
                CitiesEndPoint citiesEndPoint = new CitiesEndPoint(this);
                CheckPointEndPoint checkPointEndPoint = new CheckPointEndPoint(this);
                IncidentsTypeEndPoint incidentsTypeEndPoint = new IncidentsTypeEndPoint(this);

                citiesEndPoint.RequestCitiesEndPoint();
                checkPointEndPoint.RequestCheckPointEndPoint("checkpoints");
                incidentsTypeEndPoint.GetIncidentsType();

                arrayListnews = listNewsEndPoint.GetNewsEndPoint(adapterListItemNews, city_id, sharedPrefrences.GetToken());

            }

        } else {

            // Offline fallback: news stored locally, plus a no-connection toast.
            arrayListnews = newsService.GetAllNewsService();
            Toast.makeText(this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * This method is for Load more Data and add items to adapter
     */
    private void LoadMoreNewsItem(){
        // The cities dialog calls this again on each selection, so the earlier listener is
        // removed first and one scroll triggers one load.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

             @Override
             public void onLoadMore(int page, int totalItemsCount) {

                         // Each time the scroll listener reports the end, the load-more row
                         // appears at once and the request runs 3000 ms later on the main thread.
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                linearLayout.setVisibility(View.GONE);
                                // The next page uses the offset saved in preferences, per_page
                                // items and the city id looked up from the header label text, so
                                // paging follows whatever city the header shows. The returned list
                                // replaces arrayListnews.
                                arrayListnews = listNewsEndPoint.GetNewsEndPointOnLoadMore(arrayListnews, adapterListItemNews,
                                                sharedPrefrences.GetLastItemCountItemsNews(),per_page,
                                                citiesService.CitiesByName(citylistnews.getText().toString()),sharedPrefrences.GetToken());
                             }
                         }, 3000);

                  linearLayout.setVisibility(View.VISIBLE);

             }
        });
    }

    /**
     * Cities Alert Dialog here
     * @param activity need for calling context api <- (ListItemNewsActivity.this or this) ->
     * @param context this is for set array to array adapter <- (getApplicationContext()) ->
     * @param city_name need to set text what user selection (setText)
     * @param cities cities to show in the list
     */
    private void ShowListNewsByID(Activity activity, Context context, final TextView city_name, ArrayList<Cities> cities){
        // Alert Dialog
        AlertDialog.Builder diag = new AlertDialog.Builder(activity);
        diag.setTitle("المدينة");
        // Array List
        final List<String> citieslist = new ArrayList<String>();
        final  ArrayList<String> allcity = new ArrayList<>();
        // Row 0 is the all-cities entry and the cities follow in stored order, so row w maps to
        // cities.get(w - 1). For example, with 3 stored cities the dialog has 4 rows and row 2 is
        // cities.get(1).
        allcity.add("جميع المدن");
        // Get cities names from cities object and add to array list
        for (int i = 0; i < cities.size(); i++){
            citieslist.add(cities.get(i).getName());
        }
        // Tapping outside the dialog or pressing back closes it with no change.
        diag.setCancelable(true);

        // Add all cities list to first city array list position
        allcity.addAll(citieslist);

        // Array Adapter to set list
        final ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,allcity){
            // change text color and size
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Each row reuses the framework view and only restyles its text to 20 sp in gray.
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextSize(20);
                tv.setTextColor(Color.GRAY);
                return view;
            }
        };

        // A checked item of -1 means no row starts selected.
        diag.setSingleChoiceItems(arrayadapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A choice is applied only when online. Offline, the dialog closes with the label
                // and the saved city left unchanged.
                if (checkNetworkStatus.isConnected()) {

                    String name = allcity.get(which).toString();
                    city_name.setText(name);

                    // The all-cities entry maps to id 0; any other row is looked up by name in the
                    // local cities table.
                    if (name.equals("جميع المدن")){
                        city_id = 0;
                    }else if (!name.equals("جميع المدن")) {
                        city_id = citiesService.CitiesByName(name);
                    }
                        // Reloads for the new id, then reattaches and notifies the same adapter so
                        // the list redraws.
                        ListItemNewsLoad(city_id);
                        dialog.dismiss();
                        recyclerView.setAdapter(adapterListItemNews);
                        recyclerView.invalidate();
                        adapterListItemNews.notifyDataSetChanged();

                        // Saved by name, so onStart and the next onCreate show and load the same
                        // city.
                        sharedPrefrences.UpdateCurrentCityName(name);

                        LoadMoreNewsItem();

                } else {
                    dialog.dismiss();
                    Toast.makeText(ListItemNewsActivity.this, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog alertDialog = diag.create();
        alertDialog.show();
    }

    @Override
    public void onStart() {
        if (sharedPrefrences == null){
            sharedPrefrences = new SharedPrefrences(this);
        }
        // The label is refreshed from the saved city on every start, so a city picked elsewhere
        // shows here. This is done before super.onStart().
        citylistnews.setText(sharedPrefrences.getCurrentCity());
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens the map in a cleared task and
        // finishes this activity.
        StartNewActivity(MapsActivity.class);

    }

    @Override
    public void onButtonClicked(String text) {
        // The bottom sheet callback only logs; the passed text is not used.
        Log.e("BottomSheetClicked:","true");
    }

    /**
     * Opens a new Activity in a fresh task and closes the current one
     * @param activityClass new Activity
     */
    private void StartNewActivity(Class<?> activityClass) {
        Intent intent = new Intent(ListItemNewsActivity.this, activityClass);
        // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so the new
        // screen is the only one in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // Zero resource ids turn off the transition animation.
        overridePendingTransition(0, 0);
    }
}
