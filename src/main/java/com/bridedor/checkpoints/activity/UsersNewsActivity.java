/*
 * Lists the user's incident news for one city, or for every city, in a single-column RecyclerView.
 * The city name kept in SharedPrefrences drives both the header text and the first fetch in
 * onCreate. The city picker then refetches through the same endpoint and adapter and saves the new
 * choice, and onResume re-reads it into the header. The static list and the one adapter are shared
 * between fetching and display, so each refetch replaces the list and refreshes that adapter.
 * Navigation buttons clear the task and finish this screen, and back leads to the map screen the
 * same way.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.bridedor.checkpoints.adapter.UserNewsAdapter;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UserIncidentsNewsEndPoint;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.ArrayList;
import java.util.List;

public class UsersNewsActivity extends AppCompatActivity implements BottomSheetDialog.BottomSheetListener {

    private TextView cities_users_news;
    private  SharedPrefrences sharedPrefrences;
    private UserIncidentsNewsEndPoint userIncidentsNewsEndPoint;
    private    UserNewsAdapter userNewsAdapter;
    private CitiesService citiesService;
    /**
     * Id of the city last picked in the dialog, 0 for the first, fixed entry; onCreate uses its
     * own local id and does not touch this field.
     */
    private int city_id;
    /**
     * Static, so it outlives the instance; it is replaced by each fetch with the endpoint's return
     * value.
     */
    public static ArrayList<Incidents> incidentsArrayList;
    private RecyclerView recyclerView;
    private  CheckNetworkStatus checkNetworkStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_news);

        //Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);
        //Buttons and Views All Over Activity
        cities_users_news = (TextView)findViewById(R.id.cities_users_news);
        Button all_listnewsmap = (Button) findViewById(R.id.listnews_map_item);
        Button all_usersprofile = (Button)findViewById(R.id.user_profile);
        Button all_listcities = (Button)findViewById(R.id.listCities);
        Button all_starttrip = (Button)findViewById(R.id.starttrip_item);
        LinearLayout listCitiesItems = (LinearLayout)findViewById(R.id.layout_listcities_items);
        TextView openBottomSheet = (TextView)findViewById(R.id.bottom_sheet);
        TextView mainScreen = (TextView)findViewById(R.id.mainscreen);
        TextView allNesTab = (TextView)findViewById(R.id.all_news_tab);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_user_news);
        //endpoints and services
        userIncidentsNewsEndPoint = new UserIncidentsNewsEndPoint(this);
        sharedPrefrences = new SharedPrefrences(this);
        citiesService = new CitiesService(this);
        userNewsAdapter = new UserNewsAdapter(this);
        checkNetworkStatus = new CheckNetworkStatus(this);
        //بيتشغل اول ما بنشغل الاكتيفيتي بنختار منها الشريحة
        // يلي بدنا نسحب الاخبار تبعها
        cities_users_news.setText(sharedPrefrences.getCurrentCity());
        //بنمرر اخر مدينة ضغط عليها لوليست الاخبار
        String token = sharedPrefrences.GetToken();
        // The header text, just set from the stored city, is read back and resolved to an id
        // through CitiesService, so the first fetch uses the same name the header shows.
        int cityid = citiesService.CitiesByName(cities_users_news.getText().toString());
        // The adapter passed here is the one bound to the RecyclerView next, so the endpoint and
        // the list share one adapter instance.
        incidentsArrayList =  userIncidentsNewsEndPoint.GetAllUsersIncidentsNewsByCityId(token, cityid,userNewsAdapter);
        //بنعمل عليها كرييت للريسنكلر فيو
        CreateRecyclerView(recyclerView,userNewsAdapter);
        //Click Listeners For Button Navigations
        all_listnewsmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity(MapsActivity.class);
            }
        });
        all_usersprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity(UserProfileActivity.class);
            }
        });
        all_listcities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity(NotificationControlActivity.class);
            }
        });
        all_starttrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity(StartTripActivity.class);
            }
        });
        mainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike StartNewActivity, this opens the main screen without clearing the task or
                // suppressing the animation, then finishes.
                Intent openMainScreen= new Intent(UsersNewsActivity.this,MainScreenActivity.class);
                UsersNewsActivity.this.startActivity(openMainScreen);
                finish();
            }
        });
        openBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog();
                bottomSheetDialog.show(getSupportFragmentManager(),"UsersNewsView");
            }
        });
        allNesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartNewActivity(ListItemNewsActivity.class);
            }
        });
        listCitiesItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The city list is fetched from CitiesService on every tap, then passed to the
                // picker dialog together with the current token.
                ArrayList<Cities> citiesArrayList = citiesService.GetAllCitiesService();
                ShowListNewsByID(UsersNewsActivity.this,getApplicationContext(),cities_users_news,citiesArrayList,sharedPrefrences.GetToken());
            }
        });
  }

     @Override
    public void onStart() {
        super.onStart();
    }
      @Override
      public void onBackPressed() {
     // Back goes to the map screen through StartNewActivity, so the task is cleared rather than
     // this screen simply popping.
     StartNewActivity(MapsActivity.class);
    }

      //Update News For All Cities Or Specific City
      private void ShowListNewsByID(final Activity activity, Context context, final TextView cityTextView, ArrayList<Cities> citiesArrayList, final String token) {

        // The activity backs the dialog builder, while the context, the application context from
        // the caller, backs the list adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("المدينة");
        List<String> citiesNames = new ArrayList<>();
        final ArrayList<String> citiesNamesArrayList = new ArrayList<>();
        // The fixed entry goes first, before the city names, so dialog position i maps to
        // citiesNamesArrayList i. With cities A and B the list is the fixed entry, A, B, and
        // tapping position 2 selects B.
        citiesNamesArrayList.add("جميع المدن");
        for(int i=0; i<citiesArrayList.size(); ++i)
        {
            citiesNames.add(citiesArrayList.get(i).getName());

        }

        builder.setCancelable(true);

        citiesNamesArrayList.addAll(citiesNames);
        // getView is overridden so every row uses 20 sp gray text; the row view comes from super,
        // which reuses convertView when one is given.
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,android.R.id.text1, citiesNamesArrayList){
                    @Override
                    @NonNull
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view.findViewById(android.R.id.text1);
                        tv.setTextSize(20);
                        tv.setTextColor(Color.GRAY);
                        return view;
                    }
                };


        // A checked index of -1 leaves no row preselected; tapping a row fires the listener with
        // its position.
        builder.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Connectivity is checked on each tap; when offline, the dialog closes with a
                // toast, and the header, the stored city and the list stay as they were.
                if(checkNetworkStatus.isConnected())
                {
                    String checkedItem = citiesNamesArrayList.get(i);
                    cityTextView.setText(checkedItem);
                    // The fixed first entry maps to city id 0; any other name is resolved to its
                    // id through CitiesService.
                    if(checkedItem.equals("جميع المدن"))
                    {
                        city_id = 0;
                        // يعني باختصار اذا يوزر اختار عل جميع المدن

                    }else if(!checkedItem.equals("جميع المدن")){
                        city_id = citiesService.CitiesByName(checkedItem);

                        // لما يختار مدينة اي مدينة
                    }
                    //بنسحب الاخبار من جديد بناء على البرميتر الجديد اللي حطيناه
                    incidentsArrayList = userIncidentsNewsEndPoint.GetAllUsersIncidentsNewsByCityId(token,city_id,userNewsAdapter);                    dialogInterface.dismiss();
                    //بنعمل ان الريسنيكلر فيو يعمل اداب تر ويحطلها الاخبار من جديد عن طريق نوعالتفشل
                    recyclerView.swapAdapter(userNewsAdapter, false);
                    // The swapAdapter call just above passes the same adapter with false, so
                    // existing item views are kept instead of removed and recycled; invalidate and
                    // notifyDataSetChanged then redraw and rebind the rows from the adapter's
                    // current data.
                    recyclerView.invalidate();
                    userNewsAdapter.notifyDataSetChanged();
                    // The chosen name is saved only on the connected path, so onResume and the
                    // next onCreate show and fetch this city.
                    sharedPrefrences.UpdateCurrentCityName(checkedItem);
                }else{
                    dialogInterface.dismiss();
                    Toast.makeText(UsersNewsActivity.this,"لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك",Toast.LENGTH_SHORT).show();
                }

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();


    }
      //Listener For BottomSheetDialog And get result from fragment
      @Override
    public void onButtonClicked(String tag) {
        Log.e("BottomSheetClicked:","trueUsersNews");

    }
      //Start Any Activity
      private void StartNewActivity(Class<?> _class){
        // Starts the target as the root of a fresh task: FLAG_ACTIVITY_NEW_TASK with
        // FLAG_ACTIVITY_CLEAR_TASK clears every activity already in the task, so back from the
        // target does not return here. finish and a zero transition then close this screen without
        // animation.
        Intent intent = new Intent(UsersNewsActivity.this,_class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(0,0);
      }
      //Show Recycler View
    private void CreateRecyclerView(RecyclerView recyclerView,UserNewsAdapter userNewsAdapter){
        // A span count of 1, vertical, gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setAdapter(userNewsAdapter);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }
    @Override
    public void onResume() {
        // Re-reads the stored city on each resume so the header matches the last saved city name.
        if (sharedPrefrences == null)sharedPrefrences = new SharedPrefrences(this);
        cities_users_news.setText(sharedPrefrences.getCurrentCity());
        super.onResume();
    }
}
