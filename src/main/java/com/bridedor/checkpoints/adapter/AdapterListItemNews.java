/*
 * Binds news items from the static list ListItemNewsActivity.arrayListnews into cards in a
 * RecyclerView. The adapter holds no data of its own, so that list must be filled before items are
 * requested. Each bind sets the title and body from HTML, formats the creation date with
 * MyDateFormat, and loads an image through Glide from what ImagesService returns for the item's
 * id. Tapping a card opens one of two detail screens chosen by getCustome_location(): 1 opens
 * NewsInnerPageActivity and 0 opens CheckPointInnerPageActivity. Any other value makes the tap do
 * nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.ListItemNewsActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.ImagesService;

public class AdapterListItemNews extends RecyclerView.Adapter<AdapterListItemNews.Viewholder> {
    private Context context;
    /**
     * Reassigned on every bind and read by the click listeners when they fire, so a listener uses
     * the instance from the latest bind, not necessarily its own.
     */
    private CheckNetworkStatus checkNetworkStatus;

    public AdapterListItemNews(Context context ) {
        this.context = context;
    }
    @Override
    public AdapterListItemNews.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_list,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {

        // The position indexes the shared static list directly; getItemCount reports the size of
        // that same list.
        final News listItemNews = ListItemNewsActivity.arrayListnews.get(position);

        holder.tx_title_news.setText(Html.fromHtml(listItemNews.getTitle()));
        holder.tx_text_news.setText(Html.fromHtml(listItemNews.getContent()));

        final MyDateFormat myDateFormat = new MyDateFormat(context);
        checkNetworkStatus = new CheckNetworkStatus(context);
        // The formatted date is shown on the card, and the card's text view is later read back to
        // forward the same date to the detail screen.
        final String created_at = myDateFormat.GetFormatDate(listItemNews.getCreated_at());

        holder.tx_date.setText(created_at);
        ImagesService imagesService = new ImagesService(context);

        // Glide fades the image in over 500 ms and scales it with fitCenter, which fits it inside
        // the view without cropping.
        Glide.with(context)
                .load(String.valueOf(imagesService.GetImageBySelectID(listItemNews.getId())))
                .crossFade(500)
                .fitCenter()
                .into(holder.iv_image_news);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Case 1 passes the item's text, the formatted date and its id as "index", with
                // obj_id fixed at "0" whatever the network state.
                if (listItemNews.getCustome_location() == 1){

                    Intent intent = new Intent(context, NewsInnerPageActivity.class);
                    intent.putExtra("title",listItemNews.getTitle());
                    intent.putExtra("content",listItemNews.getContent());
                    intent.putExtra("created_at",holder.tx_date.getText());
                    intent.putExtra("index",listItemNews.getId());
                    intent.putExtra("TypeNews","list");
                    intent.putExtra("obj_id", "0" );
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(0, 0);   // no animate and no flicker.

                }else if (listItemNews.getCustome_location() == 0){

                    // Case 0 also passes the checkpoint's status and name, so getCheckpoints()
                    // must be non-null for such items.
                    Intent intent  = new Intent(context,CheckPointInnerPageActivity.class);
                    intent.putExtra("news_title",listItemNews.getTitle());
                    intent.putExtra("news_content",listItemNews.getContent());
                    intent.putExtra("created_at",holder.tx_date.getText());
                    intent.putExtra("images_id",listItemNews.getId());
                    intent.putExtra("checkpoint_status",listItemNews.getCheckpoints().getStatus());
                    intent.putExtra("checkpoint_name",listItemNews.getCheckpoints().getName());
                    intent.putExtra("TypeNews","list");

                    // obj_id carries the item's id as text only while connected. For example, id
                    // 42 is sent as "42" online and as "0" offline.
                    if(!checkNetworkStatus.isConnected()){
                        intent.putExtra("obj_id", "0" );

                    }else {
                        intent.putExtra("obj_id", String.valueOf(listItemNews.getId()));
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);   // no animate and no flicker.
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the same static list that onBindViewHolder reads, so the two stay in step.
        return ListItemNewsActivity.arrayListnews.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        TextView tx_title_news,tx_text_news,tx_date;
        ImageView iv_image_news;
        CardView cardView;

        Viewholder(View itemView) {
            super(itemView);
            tx_title_news = (TextView)itemView.findViewById(R.id.news_title);
            tx_text_news = (TextView)itemView.findViewById(R.id.news_subject);
            tx_date = (TextView)itemView.findViewById(R.id.date_news);
            iv_image_news = (ImageView) itemView.findViewById(R.id.news_image);
            cardView = (CardView)itemView.findViewById(R.id.cardview_news_listitems);
        }
    }

}
