/*
 * Lists cities in a RecyclerView so the user can pick a trip's start or end point. Tapping a city
 * saves its name in shared preferences, in the "from" or "to" slot chosen by the title passed in.
 * It then finishes the hosting Activity so the previous screen can read the choice. Search
 * replaces the list with a new filtered one and refreshes every row.
 */
package com.bridedor.checkpoints.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.model.Cities;

import java.util.ArrayList;

public class FromToSearchCityAdapter extends RecyclerView.Adapter<FromToSearchCityAdapter.Viewhodler> {


    private ArrayList<Cities> arrayList;
    private Context context;
    /**
     * Expected to be "from" or "to". Any other value saves nothing but still closes the screen.
     */
    private String title;
    private  SharedPrefrences sharedPrefrences;

    public FromToSearchCityAdapter(Context context,ArrayList<Cities> arrayList,String title){
        this.arrayList = arrayList;
        this.context = context;
        this.title = title;
    }

    @NonNull
    @Override
    public Viewhodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.from_to_select_direction_adapter,viewGroup,false);
        return new Viewhodler(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewhodler viewhodler, int i) {

        // Created on each bind from the context and stored in the field. The click listeners read
        // that field.
        sharedPrefrences = new SharedPrefrences(context);
        Cities cities = arrayList.get(i);


        viewhodler.NameOfCity.setText(cities.getName());

        viewhodler.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read back from the row's TextView, which this bind has just set from
                // cities, so it matches the bound city.
                String  Name =  viewhodler.NameOfCity.getText().toString();
                if(title.equals("from")){
                    sharedPrefrences.SaveFromEditText(Name);
                }else if(title.equals("to")){
                    sharedPrefrences.SaveToEditText(Name);
                }

                ((Activity) context).finish();

            }
        });
    }



    class Viewhodler extends RecyclerView.ViewHolder{

        TextView NameOfCity;
        CardView cardView;
        Viewhodler(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.from_to_cardview);
            NameOfCity = itemView.findViewById(R.id.NameOfCity);
        }
    }


    public void Search(ArrayList<Cities> array) {
        // Copies the elements into a new list, so later changes to the caller's array do not
        // change what is shown. notifyDataSetChanged then rebinds every row.
        arrayList = new ArrayList<>();
        arrayList.addAll(array);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
