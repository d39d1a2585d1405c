/*
 * Lists news posted by users, read from the static UsersNewsActivity.incidentsArrayList into
 * users_news_adapter rows. Each bind resolves a title from the incident's type and city through
 * IncidentsTypesService and CitiesService, formats the date with MyDateFormat and shows the
 * author's name. Tapping a card opens IncidentsInnerPageActivity with the text, the author's name,
 * rating and approved count, the city and type ids, image extras and the start marker
 * "usersListView".
 */
package com.bridedor.checkpoints.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.activity.UsersNewsActivity;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import java.io.Serializable;

public class UserNewsAdapter extends RecyclerView.Adapter<UserNewsAdapter.Viewholder> {
    private Context context;

    public UserNewsAdapter(Context context){
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(context).inflate(R.layout.users_news_adapter,parent,false);
        return new UserNewsAdapter.Viewholder(listItem);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, @SuppressLint("RecyclerView") final int position) {
        // The position indexes into the activity's static list, which getItemCount also reads, so
        // both must see the same list contents.
        final Incidents incidents = UsersNewsActivity.incidentsArrayList.get(position);

        CitiesService citiesService = new CitiesService(context);
        IncidentsTypesService incidentsTypesService = new IncidentsTypesService(context);
        final MyDateFormat myDateFormat = new MyDateFormat(context);

        // A composed title is built only when both the city id and the type id exist.
        if(citiesService.CitiesExistIdService(incidents.getCity_id()) && incidentsTypesService.IncidentsIdExistServcie(incidents.getType_id())) {
            // Built from the type name, an Arabic connector and the city name, and set as plain
            // text rather than parsed as HTML.
            holder.users_news_title.setText(String.valueOf(incidentsTypesService.GetIncidentsTypeByIdServcie(incidents.getType_id())).concat(" في ").concat(citiesService.GetCityNameByID(incidents.getCity_id())));
        }else{
            holder.users_news_title.setText("غير محدد");
        }
        // The description is set as plain text, so any HTML markup in it appears as written.
        holder.users_news_content.setText(incidents.getDescription());
        // Computed once per bind and captured so the row and the opened detail page show the same
        // string.
        final String date = myDateFormat.GetFormatDate(incidents.getCreated_at());
        holder.date_news.setText(date);
        // Author details come from the incident's embedded user, which also supplies the rating
        // and approved count to the intent.
        holder.user_name.setText(incidents.getUser().getName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,IncidentsInnerPageActivity.class);
                intent.putExtra("userName",incidents.getUser().getName());
                intent.putExtra("description",incidents.getDescription());
                intent.putExtra("created_at",date);
                intent.putExtra("userRate",incidents.getUser().getRating());
                intent.putExtra("cityId",incidents.getCity_id());
                intent.putExtra("typeId",incidents.getType_id());
                intent.putExtra("userNumOfNews",incidents.getUser().getApproved());
                intent.putExtra("startFrom","usersListView");

                // The entry at this row's position in the incident's getUserArraylist decides the
                // image extras: an empty entry sends only "empty", otherwise "not_empty" is sent
                // together with that entry as a Serializable "imagesArray".
                if(incidents.getUserArraylist().get(position).size() == 0){
                    intent.putExtra("images","empty");
                }else {
                    intent.putExtra("images","not_empty");
                    intent.putExtra("imagesArray", (Serializable) incidents.getUserArraylist().get(position));
                }

                // The cast requires the adapter's context to be an Activity, and
                // overridePendingTransition(0,0) turns off the transition.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return UsersNewsActivity.incidentsArrayList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        TextView users_news_title;
        TextView users_news_content;
        TextView date_news;
        CardView cardView;
        TextView user_name;

        Viewholder(View itemView) {
            super(itemView);
            users_news_title = itemView.findViewById(R.id.users_news_title);
            users_news_content = itemView.findViewById(R.id.users_news_content);
            date_news = itemView.findViewById(R.id.date_news);
            cardView = itemView.findViewById(R.id.cardView_users_news);
            user_name = itemView.findViewById(R.id.user_name_adapter);
        }
    }
}
