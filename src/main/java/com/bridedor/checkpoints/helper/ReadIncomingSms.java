/*
 * Reads the device's SMS inbox through its content provider and returns a body from the sender
 * whose address is exactly "VerifCode", or an empty string when none match.
 */
package com.bridedor.checkpoints.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadIncomingSms {

    private Context context;
    public ReadIncomingSms(Context context){
        this.context=context;
    }
    public  String ReadContentSMSContent(){
        String sms_all_message="";

        List<String> all_sms_message=new ArrayList<>();
        Uri message = Uri.parse("content://sms/inbox");
        ContentResolver cr = context.getContentResolver();
        // Assumes the query returns a cursor.
        Cursor c = cr.query(message, null, null, null, null);

        // Every row is logged with its id and date, but only rows from that address are kept, in
        // cursor order.
        while (c.moveToNext()) {

            String Body = c.getString(c.getColumnIndex("body"));
            String Id = c.getString(c.getColumnIndex("_id"));
            String phoneNumber = c.getString(c.getColumnIndex("address"));
            String timestampString = c.getString(c.getColumnIndex("date"));
            Log.e("Id: ", String.valueOf(Id));
            Log.e("date: ", String.valueOf(timestampString));
            String origin = "VerifCode";
            if (origin.equals(phoneNumber)) {
                all_sms_message.add(Body);
            }
        }
        c.close();
        if (all_sms_message.size() !=  0){
            // Reversing and then taking the last element gives the first matching message in the
            // order the provider returned.
            Collections.reverse(all_sms_message);
            sms_all_message = all_sms_message.get(all_sms_message.size() -1 );
            Log.e("VeriSize: ", String.valueOf(all_sms_message.size()));
        }
        return sms_all_message;

    }
}
