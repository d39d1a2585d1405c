/*
 * Fills the ListView inside an expanded road card with that road's checkpoints, showing each name
 * with its crossing time and a clock icon. The caller chooses the row layout, but it must contain
 * the name, time and clock ids looked up here. The time and icon are hidden, and placeholder text
 * is set, when no time is known or the checkpoint has no crossways.
 */
package com.bridedor.checkpoints.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

public class ListItemCheckPointsRoadsAdapter extends BaseAdapter {

    private ArrayList<Checkpoints> checkpointsArrayList;
    private Context context;
    /**
     * Layout inflated for each new row. StartTripAdapter passes listitems_checkpoints_starttrip.
     */
    private int layoutResourceId;

    /**
     * Package-private, so only classes in this package can build it.
     */
    ListItemCheckPointsRoadsAdapter(@NonNull Context context, int layoutResourceId, @NonNull ArrayList<Checkpoints> checkpointsArrayList) {
        this.context = context;
        this.checkpointsArrayList = checkpointsArrayList;
        this.layoutResourceId = layoutResourceId;
    }


    @Override
    public int getCount() {
        return checkpointsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkpointsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            // The context must be an Activity, because rows are inflated through its inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }

        Checkpoints checkpoints = checkpointsArrayList.get(position);

        TextView StartTrip_Checkpointname = convertView.findViewById(R.id.listView_checkpoint_name);
        TextView listView_checkpoint_time = convertView.findViewById(R.id.listView_checkpoint_time);
        ImageView clock_img = convertView.findViewById(R.id.imageView5);
        String checkpoint_Time = checkpoints.getTime() ;
        // A recycled row may come from a checkpoint whose time was hidden.
        listView_checkpoint_time.setVisibility(View.VISIBLE);
        clock_img.setVisibility(View.VISIBLE);


        // Empty or literal "null" time hides both the time and the clock icon.
        if(checkpoint_Time.equals("null") || checkpoint_Time.equals("")){
            checkpoint_Time = "غير محدد";
            listView_checkpoint_time.setVisibility(View.INVISIBLE);
            clock_img.setVisibility(View.INVISIBLE);
        }

        // Logs the crossways flag of every bound row at error level, under the tag haveCross.
        Log.e("haveCross", String.valueOf("" + checkpoints.getHave_crossways()));

        // Applies even when the time is present. A non-empty time with have_crossways 0 still
        // shows neither the time nor the clock.
        if (checkpoints.getHave_crossways() == 0) {

                checkpoint_Time = "غير محدد";

                listView_checkpoint_time.setVisibility(View.INVISIBLE);
                clock_img.setVisibility(View.INVISIBLE);


        }


             // The text is set even when hidden. INVISIBLE keeps the row's height the same, which
             // GONE would not.
             listView_checkpoint_time.setText(checkpoint_Time);



        StartTrip_Checkpointname.setText(checkpoints.getName());

        return convertView;
    }
}
