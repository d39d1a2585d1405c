/*
 * Binds the checkpoints in StartRoadActivity's static list into RecyclerView rows, each showing a
 * checkpoint name and its average crossing time. The adapter keeps no list of its own, so both
 * getItemCount and onBindViewHolder read StartRoadActivity.arrayList. That list must be filled
 * before the adapter is attached, and it should change only together with a notify call.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.StartRoadActivity;
import com.bridedor.checkpoints.model.Checkpoints;

public class DisplayStartRoadAdapter extends RecyclerView.Adapter<DisplayStartRoadAdapter.Viewholder>{

    private Context context;

    public DisplayStartRoadAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.startroad_adapter,viewGroup,false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {

        // Reads straight from the activity's static list, so position i must be within that list's
        // current size.
        Checkpoints checkpoints = StartRoadActivity.arrayList.get(i);

        String Time = checkpoints.getTime();
        // A recycled holder may come from a row whose time was hidden.
        viewholder.road_avg.setVisibility(View.VISIBLE);

        // Hides the time when the value is empty or is the literal text "null". Time itself must
        // not be null, or equals throws.
        if(Time.equals("null") || Time.equals("")){
            Time = "غير محدد";
            viewholder.road_avg.setVisibility(View.INVISIBLE);
        }

        // A checkpoint with no crossways also hides its time, even when a time string is present.
        // Either check leaves the placeholder text set and the view invisible.
        if(checkpoints.getHave_crossways() == 0){
            Time = "غير محدد";
            viewholder.road_avg.setVisibility(View.INVISIBLE);
        }

        viewholder.road_name.setText(checkpoints.getName());
        viewholder.road_avg.setText(Time);

    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView road_name,road_avg;
        Viewholder(@NonNull View itemView) {
            super(itemView);
            road_name = itemView.findViewById(R.id.road_name);
            road_avg = itemView.findViewById(R.id.road_average_crossing_time);
        }
    }

    @Override
    public int getItemCount() {
        return StartRoadActivity.arrayList.size();
    }

}
