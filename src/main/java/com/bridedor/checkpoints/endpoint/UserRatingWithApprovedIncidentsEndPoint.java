/*
 * UpdateUserProfile sends a GET to user/rating with the token in the query. On status 1 it copies
 * the reply's approved count and rating into a new Users, which SharedPrefrences stores. Other
 * statuses go to HandleResponse. Network errors are only logged, so the stored values stay as they
 * were.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.model.Users;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the stored count of the user's approved reports and the user's rating.
 */
public class UserRatingWithApprovedIncidentsEndPoint extends ApiHelper {
    private Context context;

    public UserRatingWithApprovedIncidentsEndPoint(Context context) {
        this.context = context;
    }

    @Override
    public void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void UpdateUserProfile(String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, HttpEndPoint.HTTP_V2 + "user/rating?token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONObject user = jsonObject.getJSONObject("user");
                                // Only approved and rating are set; the other fields of this Users
                                // are left unset when it is passed to
                                // UserApprovedIncidentsWithRating.
                                Users users = new Users();
                                users.setApproved(user.getInt("approved"));
                                users.setRating(user.getString("rating"));
                                new SharedPrefrences(context).UserApprovedIncidentsWithRating(users);
                            } else {
                                HandleResponse(status, context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures go only to the log; nothing is shown to the user.
                        Log.e("UserRating:", "" + ErrorResponse(error));
                    }
                });
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
