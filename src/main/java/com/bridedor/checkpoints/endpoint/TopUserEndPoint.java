/*
 * GetUsersTopRatingEndPoint queues a GET on users/top with no token and returns the list it will
 * fill. When the reply's status is 1, each entry becomes a Users holding a name, an approved count
 * and a rating. The adapter is notified once, after the loop. Any other status is ignored without
 * a message, network errors show a toast, and a JSONException is only printed.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.adapter.TopUsersAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.model.Users;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users with the most approved reports. The list comes back empty at once and is
 * filled when the response arrives, then the adapter is told.
 */
public class TopUserEndPoint extends ApiHelper {
    private Context context;

    public TopUserEndPoint(Context context) {
        this.context = context;
    }

    @Override
    public void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public ArrayList<Users> GetUsersTopRatingEndPoint(final TopUsersAdapter topUsersAdapter) {
        // The returned object is the one filled later, so the adapter must be given this same list
        // for the notification to show the users.
        final ArrayList<Users> usersArrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, HttpEndPoint.HTTP_V2 + "users/top",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike the other endpoints, statuses other than 1 are not passed to
                            // HandleResponse.
                            if (jsonObject.getInt("status") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("users");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = jsonArray.getJSONObject(i);
                                    Users users = new Users();
                                    users.setName(data.getString("name"));
                                    users.setApproved(data.getInt("approved"));
                                    // rating is kept as a string, while approved is an int.
                                    users.setRating(data.getString("rating"));
                                    usersArrayList.add(users);
                                }
                                topUsersAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowToast(ErrorResponse(error), context);
                    }
                });
        Controller.getInstance().addToRequestQueue(stringRequest);
        return usersArrayList;
    }
}
