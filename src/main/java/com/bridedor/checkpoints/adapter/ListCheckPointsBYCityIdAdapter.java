/*
 * Shows a city's checkpoints in a ListView, each with a switch for whether that checkpoint's
 * notifications are active. Each switch starts from the flag stored through
 * CheckpointCitiesService. Flipping it while online writes the new flag through the same service.
 * It also subscribes to, or unsubscribes from, the Firebase Messaging topic named by the
 * checkpoint id. Each row has its own view type, so ListView never passes one position's row to
 * another position.
 */
package com.bridedor.checkpoints.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.service.CheckpointCitiesService;

import java.util.ArrayList;

public class ListCheckPointsBYCityIdAdapter extends BaseAdapter {

    private ArrayList<Checkpoints> checkpointsArrayList;
    private Context context;
    public ListCheckPointsBYCityIdAdapter(Context context, ArrayList<Checkpoints> checkpointsArrayList) {
        this.context = context;
        this.checkpointsArrayList = checkpointsArrayList;
    }

    public ListCheckPointsBYCityIdAdapter(Context context) {
        this.context = context;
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

    // One view type per row so rows are never recycled; ListView requires at least one type
    @Override
    public int getViewTypeCount() {
        // For example, 7 checkpoints give 7 view types. An empty list still reports 1, because
        // ListView rejects a count below 1.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Works with getViewTypeCount. Since each position is its own type, convertView is either
        // null or the row made earlier for this same position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.cities_settings_adapter, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.textView2);
        final Switch switch_checkpoint = convertView.findViewById(R.id.switch2);
        final CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(context);
        final Checkpoints checkpoints = checkpointsArrayList.get(position);

        final CheckpointCitiesService checkpointCitiesService = new CheckpointCitiesService(context);
        // Reads the stored active flag for this checkpoint id. A value of 1 checks the switch; any
        // other value leaves it off.
        if (checkpointCitiesService.GetAllCheckPointCitiesService(checkpoints.getId()).isActive() == 1) {
            switch_checkpoint.setChecked(true);
        } else {
            switch_checkpoint.setChecked(false);
        }

        switch_checkpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast. The switch has already toggled on
                // screen, but the stored flag and the topic stay unchanged, so the two can differ
                // until the row is bound again.
                if (checkNetworkStatus.isConnected()) {
                    if (switch_checkpoint.isChecked()) {
                        checkpointCitiesService.UpdateCheckpointService(1, checkpoints.getId());
                        // The topic name is the checkpoint id as a decimal string; for example, id
                        // 42 subscribes to topic "42".
                        FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(checkpoints.getId()));
                    } else {
                        checkpointCitiesService.UpdateCheckpointService(0, checkpoints.getId());
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(String.valueOf(checkpoints.getId()));
                    }
                } else {
                    Toast.makeText(context, "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", Toast.LENGTH_SHORT).show();
                }
            }
        });


        textView.setText(checkpoints.getName());

        return convertView;
    }


}
