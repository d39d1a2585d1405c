/*
 * Shows inquiries from the static UserInquiryActivity.inquiresArrayList in my_inquirya_adapter
 * rows, each with the question, its reply or a waiting message, and a formatted creation date. The
 * creation time is parsed to get a date-only string. Only when that parse succeeds does the bind
 * set the row's date text and a click listener that opens ViewReplyActivity with the question,
 * reply and date.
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
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.UserInquiryActivity;
import com.bridedor.checkpoints.activity.ViewReplyActivity;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Inquires;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInquiryAdapter extends RecyclerView.Adapter<UserInquiryAdapter.Viewholder> {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Overwritten on every bind with the current row's formatted date, so it holds only the last
     * bound row's value.
     */
    private String finalDate;
    private TextView textView;

    public UserInquiryAdapter(Context context){
        this.context=context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View listItem= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_inquirya_adapter,viewGroup,false);
        return new UserInquiryAdapter.Viewholder(listItem);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int i) {
        final Inquires inquires = UserInquiryActivity.inquiresArrayList.get(i);
        holder.name.setText(inquires.getInquiry());

        final String reply = inquires.getReply();

        // An empty reply and the literal text "null" both count as not answered, so either one
        // shows the waiting message.
        if(reply.equals("") || reply.equals("null")) {
            holder.reply.setText("سيتم الرد قريبآ ...");
        }else {
            // The reply is parsed as HTML and then flattened back to plain text, so any styling is
            // dropped.
            holder.reply.setText(Html.fromHtml(reply).toString());
        }

        // The pattern expects a year-month-day date, a space and a 12-hour clock time with
        // seconds, and any other shape throws ParseException, which skips the rest of the try
        // block.
        SimpleDateFormat fromputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date fromdate = fromputFormat.parse(inquires.getCreated_at());
            SimpleDateFormat datesimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timesimpleDateFormat = new SimpleDateFormat("hh:mm:ss aaa");

            // output1 keeps only the year-month-day part, and it is this value, not the
            // MyDateFormat display string, that the detail screen receives as "date".
            final String output1 = datesimpleDateFormat.format(fromdate);
            final String output2 = timesimpleDateFormat.format(fromdate);


            MyDateFormat myDateFormat = new MyDateFormat(context);

            // The row shows MyDateFormat's rendering of the raw created_at text, but this line
            // runs only after the parse above succeeds.
            finalDate = myDateFormat.GetFormatDate(inquires.getCreated_at());

            holder.date.setText(finalDate);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent =new Intent(context,ViewReplyActivity.class);
                    intent.putExtra("title",inquires.getInquiry());
                    intent.putExtra("reply",inquires.getReply());
                    intent.putExtra("date",output1);


                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(0, 0);

                }
            });

        } catch (ParseException e) {
            // After a failed parse the stack trace is printed, and this row keeps whatever date
            // text and click listener its holder already had.
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return UserInquiryActivity.inquiresArrayList.size();
    }


    public class Viewholder extends RecyclerView.ViewHolder{
        TextView name;
        TextView reply;
        TextView date;
        CardView cardView;

        public Viewholder(View itemView) {
            super(itemView);
            reply = itemView.findViewById(R.id.reply);
            name = itemView.findViewById(R.id.title_inquiry);
            date = itemView.findViewById(R.id.date);
            cardView = itemView.findViewById(R.id.inquiry_cardview);
        }

    }
}
