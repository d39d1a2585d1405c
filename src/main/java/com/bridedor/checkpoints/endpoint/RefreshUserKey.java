/*
 * Registers the device's messaging token with the server's refresh-user-key endpoint in two
 * chained POSTs and, once the second one succeeds, subscribes the device to the announcement and
 * custom topics. forceSaveToken is the public entry point. It sends the token, the user key and a
 * force flag. Only a status of 1 sets the force flag in preferences and starts the private second
 * request, which sends the token again with an empty user key. Both requests go on the shared
 * Controller queue and report back through Volley callbacks. Statuses 0 and 3 are only logged, and
 * the error listeners do nothing.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.activity.NotificationControlActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshUserKey {

    /**
     * Kept for the whole life of this object because both response callbacks use it after the
     * calling method has returned, for preferences, toasts and starting an activity.
     */
    private Context context;
    /**
     * Assigned inside each success callback rather than in the constructor, so it stays null until
     * the first status 1 reply arrives.
     */
    private SharedPrefrences sharedPrefrences;

    public RefreshUserKey(Context context){
        this.context = context;
    }

    /**
     * Second step of the chain, called only from forceSaveToken's success path. On success,
     * data_message is shown as a long toast unless it is the empty string.
     */
    private void RefreshUserKeyEndPoint(final String token, final String data_message) {

        String Url = HttpEndPoint.HTTP_V2 + "refresh-user-key";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int getStatus = jsonObject.getInt("status");

                            // Only status 1 does real work here. Statuses 0 and 3 are logged
                            // below, and any other value falls through with no effect.
                            if (getStatus == 1) {

                                if (!data_message.equals("")){
                                    Toast.makeText(context, ""+data_message, Toast.LENGTH_LONG).show();
                                }

                                sharedPrefrences = new SharedPrefrences(context);
                                // Marks the user-key refresh as done under the userRefreshKey
                                // preference key, separate from the forceRefreshKey flag that the
                                // first request sets.
                                sharedPrefrences.setRefreshUserKey(SharedPrefrences.userRefreshKey,true);


                                // Subscribe in topic announcement

                                FirebaseMessaging.getInstance().subscribeToTopic("announcement");

                                // save status of topic

                                sharedPrefrences.NotificationStatus("announcement_notification",true);

                                // Subscribe in topic custom

                                FirebaseMessaging.getInstance().subscribeToTopic("custom");

                                // save status of topic

                                sharedPrefrences.NotificationStatus("custom",true);

                                // The settings flag is cleared before the activity starts, so a
                                // later successful refresh does not open
                                // NotificationControlActivity a second time.
                                if (sharedPrefrences.settingsActivityEnable()){

                                    // reset to false
                                    sharedPrefrences.settingsActivityUpdateEnable();

                                    Intent intent = new Intent(context,NotificationControlActivity.class);
                                    // NEW_TASK is required because the context may not be an
                                    // Activity, and starting an activity from a non-Activity
                                    // context needs this flag.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                    // Only an Activity (the map) is finished; from
                                    // MyFirebaseInstanceIdService the context is a Service.
                                    if (context instanceof Activity)
                                        ((Activity)context).finish();
                                }
                            }

                            if (getStatus == 0) {
                                Log.e("RefreshUserKey", "ResponseError");
                            }

                            if (getStatus == 3) {
                                Log.e("RefreshUserKey", "Token Invalid");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> Parameter = new HashMap<String, String>();

                Parameter.put("user_key", "");
                Parameter.put("token", token);
                return Parameter;
            }

        };

        stringRequest.setShouldCache(false);
        // A 20 s timeout and zero retries, so one timeout ends the attempt; the request goes on the
        // app's shared queue.
        RetryPolicy policy = new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        Controller.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Public entry point. The token is posted with user_key and force_save_token set to "1", and
     * data_message is passed unchanged to the second request, which shows it.
     */
    public void  forceSaveToken(final String token, final String user_key, final String data_message) {
        String Url = HttpEndPoint.HTTP_V2 + "refresh-user-key";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int getStatus = jsonObject.getInt("status");

                            // Status 1 records the forced save and then starts the second request
                            // with the same token, so the topic subscriptions happen only when
                            // both replies report status 1.
                            if (getStatus == 1) {
                                sharedPrefrences = new SharedPrefrences(context);
                                sharedPrefrences.setRefreshUserKey(SharedPrefrences.forceRefreshKey,true);
                                RefreshUserKeyEndPoint(token,data_message);
                                // Logged at error level even on success, under the forceSaveToken
                                // tag.
                                Log.e("forceSaveToken",  "done");
                            }

                            if (getStatus == 0) {
                                Log.e("forceSaveToken", "ResponseError");
                            }

                            if (getStatus == 3) {
                                Log.e("forceSaveToken", "Token Invalid");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> Parameter = new HashMap<String, String>();
                Parameter.put("token",token);
                Parameter.put("user_key",user_key);
                Parameter.put("force_save_token","1");

                return Parameter;
            }

        };

        stringRequest.setShouldCache(false);
        // Same single 20 s attempt as the second request: with zero retries the backoff multiplier
        // never comes into play.
        RetryPolicy policy = new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
