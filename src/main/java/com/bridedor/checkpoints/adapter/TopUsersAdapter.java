/*
 * Fills a ranking list of users from the static TopUsersActivity.arrayList, which both the row
 * count and each bind read, so the activity must fill that list before the adapter is notified.
 * Each row is inflated from top_users_adapter and shows the user's name, rating and approved-news
 * count.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.TopUsersActivity;
import com.bridedor.checkpoints.helper.ConvertNumbersEngAR;
import com.bridedor.checkpoints.model.Users;

public class TopUsersAdapter extends RecyclerView.Adapter<TopUsersAdapter.Viewholder> {
    private Context context;

    public TopUsersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(context).inflate(R.layout.top_users_adapter,parent,false);
        return new TopUsersAdapter.Viewholder(listItem);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // The row position indexes straight into the activity's static list, so rows keep that
        // list's order.
        Users users = TopUsersActivity.arrayList.get(position);
        holder.userName.setText(users.getName());
        ConvertNumbersEngAR convertNumber =  new ConvertNumbersEngAR();
        // The approved count goes through convertToArabic and then has an Arabic word appended
        // after a space before it is shown.
        holder.numOfNews.setText(convertNumber.convertToArabic(users.getApproved()).concat(" خبر"));
        holder.userRating.setText(users.getRating());
    }

    @Override
    public int getItemCount() {
        return TopUsersActivity.arrayList.size();
    }

    /**
     * Holds the three text views, looked up once per inflated row so later binds skip
     * findViewById.
     */
    class Viewholder extends RecyclerView.ViewHolder{

        TextView userName;
        TextView userRating;
        TextView numOfNews;

        Viewholder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            userRating = itemView.findViewById(R.id.user_rating);
            numOfNews = itemView.findViewById(R.id.num_of_news_topUsers);
        }
    }
}
