/*
 * City picker for one end of a trip. The "title" extra, "from" or "to", picks the toolbar title
 * and is also passed to FromToSearchCityAdapter. The list starts with all cities from
 * CitiesService. Each change in the search box replaces the list with
 * CitiesService.GetCitiesByKeyword results and passes them to the adapter's Search method.
 */
package com.bridedor.checkpoints.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.FromToSearchCityAdapter;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.ArrayList;

public class FromToSearchCityActivity extends AppCompatActivity {

    private String title;
    private ArrayList<Cities> citiesArrayList;
    private CitiesService citiesService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_to_search_city);
        Toolbar toolbar=findViewById(R.id.toolbar);
        EditText editText=findViewById(R.id.searchCity);
        TextView textView=findViewById(R.id.toolbar_title);
        RecyclerView recyclerView=findViewById(R.id.recyclerview_from_to_search);
        // This empty list is replaced below by the list the service returns.
        citiesArrayList=new ArrayList<>();
        citiesService=new CitiesService(this);
        //nav_buttons
        Button listNews_map_item = findViewById(R.id.listnews_map_item);
        Button listNews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
        Button listCities = findViewById(R.id.listCities);
        Button starttrip_btn = findViewById(R.id.starttrip_item);


        NavigationButtonClickListener navigationButtonClickListener=new NavigationButtonClickListener(this);
        navigationButtonClickListener.ClickNavigtionButtonsListener(listNews_map_item, listNews_item, user_profile, listCities, starttrip_btn);
        Bundle extras=getIntent().getExtras();
        // Neither the extras nor the value is null-checked, so the starter must pass "title";
        // without it, direction.equals below throws.
        String direction=extras.getString("title");

        citiesArrayList=citiesService.GetAllCitiesService();
        FromToSearchCityAdapter fromToSearchCityAdapter=new FromToSearchCityAdapter(this,citiesArrayList,direction);
        recyclerView.setAdapter(fromToSearchCityAdapter);
        // A StaggeredGridLayoutManager with one span lays the cities out in a single vertical
        // column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        setSupportActionBar(toolbar);
        // Any other value leaves title null, and TextView shows an empty title for null.
        if(direction.equals("from")){
            title="من";
            textView.setText(title);
        }else if(direction.equals("to")){
            title="الى";
        }
        textView.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change, deletions included; clearing the box passes "" and the
                // result depends on CitiesService.
                citiesArrayList = citiesService.GetCitiesByKeyword(charSequence.toString());
                fromToSearchCityAdapter.Search(citiesArrayList);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
