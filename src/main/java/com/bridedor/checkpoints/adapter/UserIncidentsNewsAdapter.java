/*
 * Lists incidents from the static MyNewsActivity.incidentsArrayList, inflating adapter_news_list
 * for each row. A bind formats the creation date through MyDateFormat, renders the description as
 * HTML, and builds a title from the incident type and city looked up through IncidentsTypesService
 * and CitiesService. Tapping a card opens IncidentsInnerPageActivity with the incident's fields,
 * the stored user's name from SharedPrefrences and image extras, and marks the start point as
 * "userView".
 */
package com.bridedor.checkpoints.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.activity.MyNewsActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import java.io.Serializable;

public class UserIncidentsNewsAdapter extends RecyclerView.Adapter<UserIncidentsNewsAdapter.Viewholder>{
    private Context context;
    /**
     * Read only when a card is tapped, to put the stored user's name into the detail intent.
     */
    private SharedPrefrences sharedPrefrences;
    public UserIncidentsNewsAdapter(Context context,SharedPrefrences sharedPrefrences) {
        this.context =context ;
        this.sharedPrefrences = sharedPrefrences;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(context).inflate(R.layout.adapter_news_list,parent,false);
        return new Viewholder(listItem);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, @SuppressLint("RecyclerView") final int position) {
        // The crossing-time block is hidden but keeps its space, because INVISIBLE still reserves
        // its slot in the layout.
        holder.crossing_time_container.setVisibility(View.INVISIBLE);
        final Incidents incidents = MyNewsActivity.incidentsArrayList.get(position);

        // Both lookup services are created anew on every bind, each with the adapter's context.
        IncidentsTypesService incidentsTypesService = new IncidentsTypesService(context);
        CitiesService citiesService = new CitiesService(context);

        MyDateFormat myDateFormat = new MyDateFormat(context);
        // Formatted once and captured as final so the click listener sends the same display string
        // that the row shows.
        final String Created_at = myDateFormat.GetFormatDate(incidents.getCreated_at());

        holder.created_at.setText(Created_at);

        holder.content.setTextSize(14);
        holder.content.setText(Html.fromHtml(incidents.getDescription()));


        // The placeholder title is used when the incident's city or its type is not stored here.
        if(!citiesService.CitiesExistIdService(incidents.getCity_id()) || !incidentsTypesService.IncidentsIdExistServcie(incidents.getType_id())){
            holder.title.setText("غير محدد");

        }else{
            // The type name and the city name are joined by an Arabic connector, and the result is
            // parsed as HTML before being shown.
            holder.title.setText(Html.fromHtml(String.valueOf(incidentsTypesService.GetIncidentsTypeByIdServcie(incidents.getType_id())).concat(" في ").concat(citiesService.GetCityNameByID(incidents.getCity_id()))));
        }

        // The listener captures this bind's incident and position, so rebinding a recycled holder
        // replaces it with the new row's values.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,IncidentsInnerPageActivity.class);
                intent.putExtra("description",incidents.getDescription());
                intent.putExtra("created_at",Created_at);
                intent.putExtra("userName",sharedPrefrences.GetUsersInfo().getName());
                intent.putExtra("startFrom","userView");
                intent.putExtra("typeId",incidents.getType_id());
                intent.putExtra("cityId",incidents.getCity_id());

                // The entry at this row's position in the incident's getUserArraylist decides the
                // image extras: an empty entry sends only the "empty" flag, otherwise "not_empty"
                // is sent together with that entry as a Serializable under "imagesArray".
                if(incidents.getUserArraylist().get(position).size() == 0){
                    intent.putExtra("images","empty");
                }else {
                    intent.putExtra("images","not_empty");
                    intent.putExtra("imagesArray", (Serializable) incidents.getUserArraylist().get(position));
                }
                // The cast requires the context given to the constructor to be an Activity, and
                // overridePendingTransition(0,0) turns off the switch animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0,0);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the same static list the binds read.
        return MyNewsActivity.incidentsArrayList.size();
    }
    class Viewholder extends RecyclerView.ViewHolder{
        TextView title;
        TextView content;
        TextView created_at;
        LinearLayout crossing_time_container;
        CardView cardView;

        Viewholder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_title);
            content = itemView.findViewById(R.id.news_subject);
            created_at = itemView.findViewById(R.id.date_news);
            crossing_time_container= itemView.findViewById(R.id.crossing_time_container);
            cardView = itemView.findViewById(R.id.cardview_news_listitems);
        }
    }
}
