/*
 * Shows each city from the static list CitiesSettingActivity.arrayList with a switch that reflects
 * its active flag, and lets the user toggle that flag. A tap looks up the city's id again from the
 * name shown in the row, writes the new flag through CitiesService and shows a toast with the
 * city's name. The citiesService field is replaced on each bind, and listeners use whichever
 * instance is current when they run.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.CitiesSettingActivity;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

public class CitiesSettingAdapter extends RecyclerView.Adapter<CitiesSettingAdapter.Viewholder> {
    private Context context;
    private CitiesService citiesService;

    public CitiesSettingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.cities_settings_adapter,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        final Cities cities = CitiesSettingActivity.arrayList.get(position);
        citiesService = new CitiesService(context);

        holder.NameOfCity.setText(cities.getName());

        // Only the values 1 and 0 set the switch; any other value leaves the checked state from
        // the holder's previous use.
        if (cities.isActive() == 1) {
            Log.e("City : ", "Active");
            holder.aSwitch.setChecked(true);
        }
        if (cities.isActive() == 0){
            Log.e("City : ", "ubActive");
            holder.aSwitch.setChecked(false);
        }
        holder.aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked() already reflects the toggle, so checked writes 1 (active) and
                // unchecked writes 0 (inactive).
                if (holder.aSwitch.isChecked()){
                    // The id comes from the displayed name rather than from cities.getId(), so the
                    // lookup relies on city names being distinct.
                    int cityId = citiesService.CitiesByName(holder.NameOfCity.getText().toString());
                    citiesService.UpdateisActiveCityServcie(1, cityId);
                    Toast.makeText(context, "تم تفعيل الأشعارات لمدينة " + citiesService.GetCityNameByID(cityId), Toast.LENGTH_SHORT).show();
                }
                if (!holder.aSwitch.isChecked()){
                    int cityId = citiesService.CitiesByName(holder.NameOfCity.getText().toString());
                    // Here the toast is shown before the update, the reverse of the activate
                    // branch. The name lookup by id does not depend on the update, so the order
                    // makes no difference to the text.
                    Toast.makeText(context, "تم الغاء تفعيل الأشعارات لمدينة " + citiesService.GetCityNameByID(cityId), Toast.LENGTH_SHORT).show();
                    citiesService.UpdateisActiveCityServcie(0 ,cityId);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return CitiesSettingActivity.arrayList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        Switch aSwitch ;
        TextView NameOfCity;

        Viewholder(View itemView) {
            super(itemView);
            aSwitch = (Switch)itemView.findViewById(R.id.switch2);
            NameOfCity = (TextView)itemView.findViewById(R.id.textView2);
        }
    }
}
