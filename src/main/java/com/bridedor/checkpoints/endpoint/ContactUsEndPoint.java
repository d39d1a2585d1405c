/*
 * Fetches the contact settings with a GET to the HTTP_V2 base followed by the caller's api_query,
 * and stores six fields in SharedPrefrences. The response must hold a "setting" entry whose email,
 * phone, fax, facebook, twitter and google values are all read before anything is saved. Network
 * failures are only logged.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsEndPoint {
    private Context context;

    public ContactUsEndPoint(Context context) {
        this.context = context;
    }

    /**
     * Created inside the listener from the stored context on each response.
     */
    private SharedPrefrences sharedPrefrences;

    public void SaveContactUsFromServer(String api_query) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2.concat(api_query),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString returns a nested object as its JSON text, so re-parsing it
                            // on the next line works whether the server sends "setting" as an
                            // object or as an encoded string.
                            String data = jsonObject.getString("setting");
                            JSONObject jsonObject1 = new JSONObject(data);
                            // Each getString throws if its key is absent, which skips the save
                            // below, so stored contact data changes only when all six fields are
                            // present.
                            String email = jsonObject1.getString("email");
                            String phone = jsonObject1.getString("phone");
                            String fax = jsonObject1.getString("fax");
                            String facebook = jsonObject1.getString("facebook");
                            String twitter = jsonObject1.getString("twitter");
                            String google = jsonObject1.getString("google");
                            sharedPrefrences = new SharedPrefrences(context);
                            sharedPrefrences.SaveContactUsSharedPrefrences(email, phone, fax, facebook, twitter, google);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ContactUsEndPoint", "Something Error here");
                    }

                }
        );
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
