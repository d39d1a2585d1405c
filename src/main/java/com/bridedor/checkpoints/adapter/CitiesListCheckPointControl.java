/*
 * Lists cities, each with a switch that expands or collapses a nested ListView of that city's
 * checkpoints. The city list comes in through the public constructor. While online, checking a
 * switch rotates its arrow, recolors the row, shows the nested list and has CheckPointEndPoint
 * fill it by city id. Unchecking rotates the arrow back, restores the colors and hides the list.
 * Offline, a tap only shows a toast.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Cities;

import java.util.ArrayList;

public class CitiesListCheckPointControl extends RecyclerView.Adapter<CitiesListCheckPointControl.Viewholder> {
    private Context context;
    /**
     * The caller's list, held by reference rather than copied.
     */
    private ArrayList<Cities> citiesArrayList ;

    public CitiesListCheckPointControl(Context context,ArrayList<Cities> citiesArrayList ) {
        this.context = context;
        this.citiesArrayList = citiesArrayList;

    }

    /**
     * Callable only from within this class; it sets the context but not the city list.
     */
    private CitiesListCheckPointControl(Context context) {
        this.context = context;
    }

    // Each position gets its own view type, so holders are not reused between items
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.cities_list_control_adapter,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        final Cities cities = citiesArrayList.get(position);
        holder.name_of_city.setText(cities.getName());
        // Every bind first resets the arrow tint and the name color to the collapsed look.
        holder.arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimaryDark));
        holder.name_of_city.setTextColor(context.getResources().getColor(R.color.fontcolor));
        // Both helpers are created per bind and captured by this row's click listener.
        final CheckPointEndPoint checkPointEndPoint = new CheckPointEndPoint(context);
        final CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(context);

        // Show and hide the layout contains checkpoints
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetworkStatus.isConnected()) {
                    // isChecked() already holds the new state, because a Switch toggles before its
                    // click listener runs.
                    if (holder.arrow.isChecked()) {
                        // Rotating to -180 turns the arrow upside down over 400 ms; the collapse
                        // branch turns it back to 0.
                        holder.arrow.animate().rotation(-180).setDuration(400);
                        holder.arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.nav_button));

                        holder.listView_layout.setVisibility(View.VISIBLE);
                        // Each expand fetches the checkpoints again rather than reusing earlier
                        // results, and the endpoint fills holder.listView itself.
                        checkPointEndPoint.GetCheckPointsByCityId(cities.getId(), holder.listView);
                        holder.name_of_city.setTextColor(context.getResources().getColorStateList(R.color.colorAccent));

                    } else {
                        holder.arrow.animate().rotation(0).setDuration(400);
                        holder.arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimaryDark));
                        holder.name_of_city.setTextColor(context.getResources().getColorStateList(R.color.fontcolor));

                        holder.listView_layout.setVisibility(View.GONE);
                    }
                } else {
                    // Offline, only the toast is shown; the arrow, the colors and the list's
                    // visibility stay as they were.
                    Toast.makeText(context, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list given to the public constructor.
        return citiesArrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        Switch arrow;
        TextView name_of_city;
        ListView listView;
        RelativeLayout listView_layout;

        public Viewholder(View itemView) {
            super(itemView);
            arrow  = (Switch) itemView.findViewById(R.id.arrow_down);
            name_of_city =(TextView)itemView.findViewById(R.id.name_of_city_control_adapter);
            listView = (ListView) itemView.findViewById(R.id.listView_checkpoints);
            listView_layout = (RelativeLayout)itemView.findViewById(R.id.cities_layout_checkpoints);
        }

    }

}
