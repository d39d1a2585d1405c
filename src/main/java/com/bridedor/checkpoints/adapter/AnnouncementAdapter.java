/*
 * Binds announcements from the static list AnnouncementActivity.announcementArrayList into cards
 * and opens AnnouncementInnerPageActivity when one is tapped. Title and content are shown with
 * their HTML styling. The detail screen receives the raw title, content and creation date, plus
 * the id as text. The network state at tap time sets the ifNotifications extra: empty when
 * connected and "InnerAnnouncement" when offline.
 */
package com.bridedor.checkpoints.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.AnnouncementActivity;
import com.bridedor.checkpoints.activity.AnnouncementInnerPageActivity;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.model.Announcement;
import com.bridedor.checkpoints.service.AnnouncementService;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.Viewholder> {
    private Context context;

    public AnnouncementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_announcement,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        final Announcement announcement = AnnouncementActivity.announcementArrayList.get(position);
        viewholder.title.setText(Html.fromHtml(announcement.getTitle()));
        viewholder.content.setText(Html.fromHtml(announcement.getContent()));
        new AnnouncementService(context);

        // The status object is made at bind time, but isConnected() runs inside the listener, so
        // the check reflects the network when the card is tapped.
        final CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus(context);
        viewholder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent  = new Intent(context, AnnouncementInnerPageActivity.class);
                intent.putExtra("title",announcement.getTitle());
                intent.putExtra("content",announcement.getContent());
                intent.putExtra("created_at",announcement.getCreated_at());
                // The id is sent as a String; for example, id 7 becomes "7".
                intent.putExtra("obj_id",String.valueOf(announcement.getId()));

                if (checkNetworkStatus.isConnected()){
                    intent.putExtra("ifNotifications","");

                }else {
                    intent.putExtra("ifNotifications","InnerAnnouncement");
                }

                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(0, 0);   // no animate and no flicker.
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the same static list as onBindViewHolder, so that list must be filled before the
        // adapter is attached.
        return AnnouncementActivity.announcementArrayList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        TextView title,content;
        CardView cardView;
        RelativeLayout relativeLayout;
        Viewholder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.announcement_title);
            content = (TextView)itemView.findViewById(R.id.announcement_content);
            cardView = (CardView)itemView.findViewById(R.id.cardView_announcement);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.contentOfCardView);
        }
    }

}
