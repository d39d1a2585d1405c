/*
 * Fills a ListView with crossways entrances, one row per entry showing its name and a clock icon.
 * Tapping a row opens a dialog with that entrance's time, name and update date. getView reuses the
 * row it is given, sets the tint again each time and attaches a new click listener bound to that
 * row's entry, so a recycled row never keeps an older entry's tint or dialog. The context must be
 * an Activity, because rows are inflated through its inflater.
 */
package com.bridedor.checkpoints.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

public class EntrancListAdapter  extends BaseAdapter{


    /**
     * Only the reference is stored. Later changes to the caller's list appear here after
     * notifyDataSetChanged.
     */
    private ArrayList<Crossways> entrances;
    private Context context;


    public EntrancListAdapter(Context context,ArrayList<Crossways> entrances) {
        this.context = context;
        this.entrances = entrances;
    }

    @Override
    public int getCount() {
        return entrances.size();
    }

    @Override
    public Object getItem(int position) {
        return entrances.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.entrances_crossing_time_adapter, parent, false);
        }

        // With an empty list, the row is returned without its fields filled.
        if (entrances.size() != 0) {


            final Crossways crossways = entrances.get(position);


            TextView entrance_name = convertView.findViewById(R.id.entrance_name);
            ImageView entrance_time_logo = convertView.findViewById(R.id.entrance_time_logo);


            entrance_name.setText(crossways.getName());



            LinearLayout entrance_layout = convertView.findViewById(R.id.entrance_layout);

            // Concatenating with "" turns a null time into the text "null", so the comparison
            // below cannot throw.
            String entrance_time = "" + crossways.getTime();

            // Grey tint marks entries whose time is the "not set" text; other entries clear the
            // grey tint a recycled row may carry.
            if (String.valueOf(entrance_time).equals("غير محدد")) {

                ColorStateList  colorStateList = ColorStateList.valueOf(Color.GRAY);

                entrance_time_logo.setBackgroundTintList(colorStateList);
                entrance_name.setBackgroundTintList(colorStateList);
            } else {
                entrance_time_logo.setBackgroundTintList(null);
                entrance_name.setBackgroundTintList(null);
            }


            entrance_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches put the entry's time text in the dialog. In the first branch
                    // the literal equals getTime(), so the two calls show the same value.
                    if(crossways.getTime().equals("غير محدد"))
                    {
                        EntranceCrossingTimeDialog("غير محدد",crossways.getName(),crossways.getUpdated_at());

                    }else
                    {
                        EntranceCrossingTimeDialog(crossways.getTime(),crossways.getName(),crossways.getUpdated_at());
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Builds a cancelable AlertDialog from the about_checkpoint_dialog layout, fills its three
     * text views and shows it right away. The view is inflated with no parent because the dialog
     * supplies the window that holds it.
     */
    private void EntranceCrossingTimeDialog(String crossing_time_value,String crossings_name,String crossing_time_date ) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.about_checkpoint_dialog, null);

        TextView entrance_name_dialog = dialogView.findViewById(R.id.entrance_name_dialog);
        TextView entrance_time_dialog = dialogView.findViewById(R.id.entrance_time_dialog);
        TextView entrance_updated_at_dialog = dialogView.findViewById(R.id.entrance_updated_at_dialog);


        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setView(dialogView);


        entrance_name_dialog.setText(crossings_name);
        entrance_time_dialog.setText(crossing_time_value);
        entrance_updated_at_dialog.setText(crossing_time_date);

        dialog.create().show();

    }
}
