/*
 * Starts and ends a road trip through two POST endpoints and switches screens when the server
 * returns status 1. POSTstartRoad sends the token and road_id to "road/start". On success it
 * stores the started road in SharedPrefrences as 1, road_id and road_name, opens StartRoadActivity
 * and finishes the current Activity. EndRoadEndPoint posts only the token to "road/end"; on
 * success it opens StartTripActivity, stores 0, 0 and "" and finishes. Both requests use the
 * shared Controller queue under the tags "startRoad" and "endRoad". Each error listener shows a
 * toast chosen by error type and then cancels pending requests under its own tag.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.activity.StartRoadActivity;
import com.bridedor.checkpoints.activity.StartTripActivity;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRoadEndPoint {

    /**
     * Used for toasts, SharedPrefrences, intents and, on success, as the Activity to finish.
     */
    private Context context;

    public StartRoadEndPoint(Context context) {
        this.context = context;
    }

    /**
     * road_name is not sent to the server; it is only saved locally after a successful start.
     */
    public  void POSTstartRoad(final int road_id, final String token, final String road_name) {
        String url = HttpEndPoint.HTTP_V2.concat("road/start");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike sign-up, the status is read directly as an int.
                    int status = jsonObject.getInt("status");

                    if (status == 1) {

                        Toast.makeText(context,"تم بدء الرحلة", Toast.LENGTH_SHORT).show();
                        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
                        // The arguments 1, road_id and road_name mark a road as started;
                        // EndRoadEndPoint writes 0, 0 and "" to clear them.
                        sharedPrefrences.SaveStartedRoad(1,road_id,road_name);
                        Intent intent = new Intent(context, StartRoadActivity.class);
                        // The new screen starts before this Activity finishes, so Back does not
                        // return to the pre-start screen, and the zero transition removes the
                        // switch animation.
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);

                    }else if(status == 0){
                        // Statuses 0 and 10 show the same failure toast, while any other non-1
                        // status shows nothing.
                        Toast.makeText(context,"لم يتم بدء الرحلة يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                    }else if(status == 10){
                        Toast.makeText(context,"لم يتم بدء الرحلة يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;

                if (error instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                } else if (error instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

                } else if (error instanceof NoConnectionError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";

                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                // After a failure, any other queued start requests under the same tag are dropped.
                Controller.getInstance().cancelPendingRequests("startRoad");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                // road_id is posted as a decimal string, for example 7 becomes "7".
                params.put("road_id", String.valueOf(road_id));
                return params;
            }

        };

        // No retry policy or cache setting is given here, so Volley's defaults apply, unlike the
        // single attempt used for sign-up.
        Controller.getInstance().addToRequestQueue(stringRequest, "startRoad");
    }

    /**
     * Only the token is posted, so the server must work out which road to end from it.
     */
    public  void EndRoadEndPoint(final String token) {
        String url = HttpEndPoint.HTTP_V2.concat("road/end");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");

                    // Here every status other than 1 falls into the generic error toast.
                    if (status == 1) {

                        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
                        Intent intent = new Intent(context, StartTripActivity.class);
                        context.startActivity(intent);
                        // The saved road is cleared to 0, 0 and "" after the trip screen is
                        // launched but before this Activity finishes.
                        sharedPrefrences.SaveStartedRoad(0,0,"");
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                        // Error-level log used as a success marker under the "EndRoad" tag.
                        Log.e("EndRoad","true");
                    }else {

                        Toast.makeText(context,"عذرآ يوجد خطأ ما يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;

                if (error instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                } else if (error instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

                } else if (error instanceof NoConnectionError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";

                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                // Drops other queued end requests under the same tag once this one has failed.
                Controller.getInstance().cancelPendingRequests("endRoad");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);

                return params;
            }

        };

        // Queued under "endRoad", the tag that the error listener above cancels.
        Controller.getInstance().addToRequestQueue(stringRequest, "endRoad");
    }
}
