/*
 * Reports a checkpoint crossing time to the server as a fire-and-forget form POST. The token is
 * read from shared preferences when the method is called. The request is queued only when the
 * crossway id and the time pass a simple check. Once the server has taken the time, the stored
 * crossing is deleted; nothing is returned or shown to the user.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.service.TrackingCrossingTimeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPointCrossingTimeEndPoint  {

    private Context context;
    public CheckPointCrossingTimeEndPoint(Context context) {
        this.context = context;
    }


    public void postCheckPointCrossingTime(final int crossingWayId, final String Time) {

        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
        AverageCrossingTimeSharedPreferences averageCrossingTimeSharedPreferences = new AverageCrossingTimeSharedPreferences(context);
        // The token is read once per call, so a token saved after this point is not used by this
        // request.
        final String Token = sharedPrefrences.GetToken();
        // Skips the request when the id is 0 or the time is the literal text "null" or "00:00:00".
        // For example, id 5 with "00:00:00" sends nothing. Time must not be null, or equals throws
        // a NullPointerException.
        if (crossingWayId != 0 && !Time.equals("null") && !Time.equals("00:00:00")) {
        StringRequest crossingTimeRequest = new StringRequest(Request.Method.POST,
                HttpEndPoint.HTTP_V2 + "crossway/crossingtime",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final int status = jsonObject.getInt("status");
                            // Success deletes the stored crossing. Other statuses, parse errors and
                            // network failures leave it to be sent again, with no user feedback.
                            if (status == 1) {
                                new TrackingCrossingTimeService(context).DeleteCrosswayByIdService(crossingWayId);
                                Log.e("CrossingWaySubmit:","Status" );
                            }


                        } catch (JSONException ex) {

                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Status","Error Server" );

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

                // The crossway id is sent as text.
                params.put("crossway_id", String.valueOf(crossingWayId));
                params.put("time", Time);
                params.put("token", Token);

                return params;
            }

        };

        // No pending request is cancelled before queuing, so repeated calls each send their own
        // request.
        Controller.getInstance().addToRequestQueue(crossingTimeRequest, "CrossingTime");
    }
    }

}
