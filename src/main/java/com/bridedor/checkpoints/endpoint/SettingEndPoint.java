/*
 * Downloads one text setting from the server and stores it through SharedPrefrences.
 * SaveSettingContentFromServer queues a GET request tagged "setting" on the shared Controller
 * queue. The response callback reads the "setting" string, saves it under TypeSetting when that is
 * one of four known names, and then calls CreateSetting. On any request error nothing is stored,
 * and every still-pending request tagged "setting" is cancelled.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;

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
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingEndPoint {
    private Context context;
    /**
     * Created in the response callback, not in the constructor, so it is only set after a response
     * has arrived.
     */
    private SharedPrefrences sharedPrefrences;


    public SettingEndPoint(Context context) {
        this.context = context;
    }




    /**
     * url_EndPoint is appended to HTTP_V2, and TypeSetting is the key the fetched text is saved
     * under; the method returns at once.
     */
    public void SaveSettingContentFromServer(String url_EndPoint , final String TypeSetting)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, HttpEndPoint.HTTP_V2+url_EndPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "setting" key throws JSONException, so nothing is saved
                            // and CreateSetting is not called.
                            String setting =jsonObject.getString("setting");
                            sharedPrefrences = new SharedPrefrences(context);
                            // The four checks make the same call; a TypeSetting outside
                            // "about_app", "about_developer", "terms" and "privacy" saves nothing,
                            // but CreateSetting still runs.
                            if (TypeSetting.equals("about_app"))
                            {
                                //////////////////////////////About App///////////////////////////////////////////
                                sharedPrefrences.SaveSetting(setting,TypeSetting);
                                //////////////////////////////About App///////////////////////////////////////////
                            }
                            if (TypeSetting.equals("about_developer"))
                            {
                                //////////////////////////////About developer///////////////////////////////////////////
                                sharedPrefrences.SaveSetting(setting,TypeSetting);
                                //////////////////////////////About developer///////////////////////////////////////////
                            }

                            if (TypeSetting.equals("terms")) {
                                //////////////////////////////Terms///////////////////////////////////////////
                                sharedPrefrences.SaveSetting(setting,TypeSetting);
                                //////////////////////////////Terms///////////////////////////////////////////
                            }

                            if (TypeSetting.equals("privacy")) {
                                //////////////////////////////Privacy///////////////////////////////////////////
                                sharedPrefrences.SaveSetting(setting, TypeSetting);
                                //////////////////////////////Privacy///////////////////////////////////////////
                            }

                            // Runs after the save for every response that parsed.
                            sharedPrefrences.CreateSetting();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every branch is empty, so all error types take the same path to the cancel
                // below.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

                // Cancelling by tag drops every queued fetch tagged "setting": if the "about_app"
                // fetch fails while "terms" and "privacy" are still pending, those two are
                // cancelled and their values are not saved.
                Controller.getInstance().cancelPendingRequests("setting");
            }
        }) {

        };
        // The "setting" tag is what ties this request to the cancelPendingRequests call in the
        // error callback.
        Controller.getInstance().addToRequestQueue(stringRequest,"setting");
    }
}
