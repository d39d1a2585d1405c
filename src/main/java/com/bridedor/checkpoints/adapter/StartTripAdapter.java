/*
 * Lists roads from StartTripActivity's static roadsArrayList as expandable cards. Each card shows
 * the road name, a comma-joined summary of its checkpoint names and a checkpoint count. Tapping
 * the notifications area opens a PopUpDialog to start a trip on that road with the saved token.
 * The arrow switch expands or collapses a nested ListView backed by
 * ListItemCheckPointsRoadsAdapter. Every bind resets the card to collapsed. Expanding sizes the
 * nested list to its full content height, because it sits inside a scrolling parent.
 */
package com.bridedor.checkpoints.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.StartTripActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Roads;

public class StartTripAdapter  extends RecyclerView.Adapter<StartTripAdapter.Viewholder>{

    private Context context;
    /**
     * Recreated on each bind with the same context. Click listeners use whichever instance the
     * field holds at the time of the tap.
     */
    private PopUpDialog popUpDialog;

    public StartTripAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.start_trip_adapter,viewGroup,false);

        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, @SuppressLint("RecyclerView") final int position) {

        // Rows come from the activity's static list, which must be filled before this adapter is
        // attached.
        final Roads roads = StartTripActivity.roadsArrayList.get(position);
        final SharedPrefrences sharedPrefrences = new SharedPrefrences(context);

        holder.startTrip_road_name.setText(roads.getName());

        StringBuilder stringBuilder = new StringBuilder();

        popUpDialog = new PopUpDialog(context);




        // The road's checkpoint lists are indexed by the card's own position. The same
        // get(position) supplies the nested list when the card is expanded.
        for (int s = 0; s < roads.getCheckpoints().get(position).size(); s++) {
            // Each name gets a trailing space and then ", "; for example, names A and B build "A ,
            // B , ".
            stringBuilder.append(roads.getCheckpoints().get(position).get(s).getName().concat(" "));
            stringBuilder.append(", ");
        }


        // With no checkpoints, the arrow is hidden so the card cannot expand, and placeholder text
        // replaces the summary.
        if (stringBuilder.length() == 0) {
            holder.startTrip_checkpoints_name.setText("");
            holder.expanded_arrow.setVisibility(View.GONE);
            holder.startTrip_checkpoints_name.setText("غير محدد");
        } else {
            // Removes the final two characters, so "A , B , " becomes "A , B ".
            stringBuilder.setLength(stringBuilder.length() - 2);
            holder.startTrip_checkpoints_name.setText(stringBuilder.toString());
            holder.expanded_arrow.setVisibility(View.VISIBLE);
        }

        // The count comes from the road's checkpoints_length field, not from the size of the list
        // above, and a suffix is appended to it.
        holder.number_of_checkpoints.setText(String.valueOf(roads.getCheckpoints_length()).concat(" حواجز"));


        holder.check_notifications_enabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the road name, a fixed title and a message built from the road name. It
                // also passes the context twice (once cast to Activity), the road id and the saved
                // token.
                popUpDialog.StartRoadAlertDialog(roads.getName(),
                        "بدء الرحلة",
                        "بدء الرحلة "
                                .concat(roads.getName()),
                        context,(Activity) context,roads.getRoadsId(),sharedPrefrences.GetToken());
            }
        });


        // Resets the arrow tint, and closes the card, on every bind, since holders are reused.
        holder.expanded_arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.nav_button));
        // setChecked does not trigger the click listener, so the card is reset to closed without
        // running the collapse branch.
        holder.expanded_arrow.setChecked(false);
        // Cancelling any running rotation before setRotation(0) stops a reused holder from
        // finishing the previous card's animation.
        holder.expanded_arrow.animate().cancel();
        holder.expanded_arrow.setRotation(0);
        holder.listView.setVisibility(View.GONE);

        holder.expanded_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch has already toggled when onClick runs, so checked means the user has
                // just opened the card.
                if (holder.expanded_arrow.isChecked()) {


                    holder.expanded_arrow.animate().rotation(-180);
                    holder.expanded_arrow.animate().setDuration(400);
                    holder.expanded_arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorPrimaryDark));


                    // A new nested adapter is built on every expand, so it reflects the road's
                    // checkpoint list at the time of the tap.
                    final ListItemCheckPointsRoadsAdapter listItemCheckPointsRoadsAdapter = new ListItemCheckPointsRoadsAdapter(context, R.layout.listitems_checkpoints_starttrip, roads.getCheckpoints().get(position));


                    holder.listView.setVisibility(View.VISIBLE);
                    holder.listView.setAdapter(listItemCheckPointsRoadsAdapter);

                    // Must run after setAdapter, because the height is measured from the adapter's
                    // rows.
                    setListViewHeightBasedOnChildren(holder.listView);


                } else {

                    holder.expanded_arrow.animate().rotation(0);
                    holder.expanded_arrow.animate().setDuration(400);
                    holder.expanded_arrow.setBackgroundTintList(context.getResources().getColorStateList(R.color.nav_button));
                    holder.listView.setVisibility(View.GONE);

                }
            }
        });


    }



    class Viewholder extends RecyclerView.ViewHolder {


        TextView startTrip_road_name,startTrip_checkpoints_name,number_of_checkpoints;
        LinearLayout check_notifications_enabled;
        Switch expanded_arrow;
        ListView listView ;
        CardView cardView;
        Viewholder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview_starttrip);
            expanded_arrow = itemView.findViewById(R.id.expanded_arrow);
            startTrip_road_name = itemView.findViewById(R.id.starttrip_roads_name);
            startTrip_checkpoints_name  = itemView.findViewById(R.id.starttrip_checkpoints_name);
            check_notifications_enabled = itemView.findViewById(R.id.check_notifications_enabled);
            number_of_checkpoints = itemView.findViewById(R.id.number_of_checkpoints);
            listView = itemView.findViewById(R.id.listView_checkpoints);
        }
    }

    @Override
    public int getItemCount() {
        return StartTripActivity.roadsArrayList.size();
    }



    // Sizes the list to its full content height so it can sit inside the scrolling card
    private static void setListViewHeightBasedOnChildren(ListView mListView) {
        ListAdapter listAdapter = mListView.getAdapter();
        // Without an adapter, the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh and measured with unspecified specs (0, 0) to get its
            // natural height.
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);

            // With more than 5 rows, each row also adds the row count in pixels. For example, 6
            // rows of 100 px give 6 × 106 = 636, while 5 rows of 100 px give 500.
            if ((listAdapter.getCount()) > 5) {
                totalHeight += listItem.getMeasuredHeight() + listAdapter.getCount();
            } else {
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 6 rows with 2 px dividers add
        // 10 px, giving 646.
        params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }
}
