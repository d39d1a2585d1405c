/*
 * Each public method builds a Volley StringRequest against HttpEndPoint.HTTP_V2, queues it on the
 * shared queue from Controller.getInstance() and returns at once, so all the work happens later in
 * the listeners. Replies are JSON, and their "status" field picks the branch: 1 means success.
 * RequestCheckPointEndPoint and GetCheckPointsByCityId both parse the "checkpoints" array through
 * ReadCheckPoints and then write through CheckPointService and CheckpointCitiesService, so the
 * local tables change only when a reply arrives. The other two methods hand a status other than 1
 * to ApiHelper's HandleResponse or show a toast for it.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.activity.UserInquiryActivity;
import com.bridedor.checkpoints.adapter.ListCheckPointsBYCityIdAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.constant.IntMessages;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CheckpointCitiesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the checkpoints into the local tables, lists a city's checkpoints for the
 * notification switches and sends a user's inquiry about a checkpoint.
 */
public class CheckPointEndPoint extends ApiHelper {
    /**
     * Kept for the listeners, which run after the calling method has returned. The same context
     * opens the local services and builds the toasts, and in RequestCheckPointSubmitForm it must
     * also be an Activity.
     */
    private Context context;

    public CheckPointEndPoint(Context context) {
        this.context = context;
    }

    @Override
    public void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the checkpoints table with the server's list; the notification rows of
     * checkpoint_cities are created only while that table is empty.
     */
    public void RequestCheckPointEndPoint(String path) {
        // The token is read when the request is built and sent in the query string. The path is
        // appended as given, so it must not already carry a "?" query of its own.
        String token = new SharedPrefrences(context).GetToken();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2 + path + "?token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any other status is dropped without a message, and the tables keep
                            // their rows.
                            if (jsonObject.getInt("status") == 1) {
                                // Parsing finishes before anything is deleted: ReadCheckPoints
                                // throws on any bad entry, and then neither table is touched.
                                ArrayList<Checkpoints> checkpointsArrayList = ReadCheckPoints(jsonObject.getJSONArray("checkpoints"));
                                CheckPointService checkPointService = new CheckPointService(context);
                                checkPointService.DeleteAllCheckPointService();
                                checkPointService.CreateCheckPointService(checkpointsArrayList);
                                CheckpointCitiesService checkpointCitiesService = new CheckpointCitiesService(context);
                                if (checkpointCitiesService.CheckTableisEmpty() == 0)
                                    checkpointCitiesService.CreateCheckPointCitiesService(checkpointsArrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures only go to the log. The user sees nothing, and the tables keep
                        // what they had.
                        Log.e("CheckPointEndPoint:", "checkpoints not loaded");
                    }
                });
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the checkpoints of a city (0 for all of them); missing notification rows are
     * created, and with a list view the checkpoints are shown there with their switches.
     */
    public void GetCheckPointsByCityId(int cityId, final ListView listView) {
        // The city id and the token form the query, and the token is read again on each call.
        String token = new SharedPrefrences(context).GetToken();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2 + "checkpoints?city_id=" + cityId + "&token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                ArrayList<Checkpoints> checkpointsArrayList = ReadCheckPoints(jsonObject.getJSONArray("checkpoints"));
                                CheckpointCitiesService checkpointCitiesService = new CheckpointCitiesService(context);
                                // Holds only the checkpoints that have no notification row yet, so
                                // rows already stored are not created again.
                                ArrayList<Checkpoints> newCheckpoints = new ArrayList<>();
                                for (Checkpoints checkpoints : checkpointsArrayList) {
                                    // A checkpoint counts as new when the row looked up by its id
                                    // comes back with a different id. For checkpoint 7, a returned
                                    // row with id 7 keeps it out of the list, and any other id
                                    // adds it.
                                    if (checkpointCitiesService.GetAllCheckPointCitiesService(checkpoints.getId()).getId() != checkpoints.getId())
                                        newCheckpoints.add(checkpoints);
                                }
                                // This call runs even when nothing is new and the list is empty.
                                checkpointCitiesService.CreateCheckPointCitiesService(newCheckpoints);
                                // The adapter gets the full list from the reply, not only the new
                                // checkpoints.
                                if (listView != null)
                                    listView.setAdapter(new ListCheckPointsBYCityIdAdapter(context, checkpointsArrayList));
                            } else {
                                // A status other than 1 goes to HandleResponse whether or not a
                                // list view was given.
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
                        // A toast appears only when a list view was given, so a call with a null
                        // list view fails silently.
                        if (listView != null)
                            ShowToast(ErrorResponse(error), context);
                    }
                });
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends the inquiry; on success the user is told a reply will come and is taken to the
     * inquiries list.
     */
    public void RequestCheckPointSubmitForm(String endPoint, final int checkpointId, final String inquiry, final String token) {
        // Unlike the GET calls, the token arrives as an argument and travels in the POST body
        // built by getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpEndPoint.HTTP_V2 + endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                // The cast throws ClassCastException unless the context is an
                                // Activity.
                                new PopUpDialog(context).RedirectDialogInquiry("استفسار", IntMessages.reply_message, context, (Activity) context, UserInquiryActivity.class);
                            } else if (status == 0) {
                                // Status 0 gets a fixed error toast, and any other status other
                                // than 1 goes to HandleResponse.
                                ShowToast(IntMessages.err_status, context);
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
                        // Unlike GetCheckPointsByCityId, every network error here shows a toast.
                        ShowToast(ErrorResponse(error), context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("checkpoint_id", String.valueOf(checkpointId));
                params.put("inquiry", inquiry);
                params.put("token", token);
                return params;
            }
        };
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds one Checkpoints per entry, in order. Every key read is required: getInt or getString
     * throws JSONException when a key is missing, and that aborts the whole list. Coordinates,
     * radius, status and crossing_time stay strings, while time and have_crossways are left unset.
     */
    private ArrayList<Checkpoints> ReadCheckPoints(JSONArray jsonArray) throws JSONException {
        ArrayList<Checkpoints> checkpointsArrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = jsonArray.getJSONObject(i);
            Checkpoints checkpoints = new Checkpoints();
            checkpoints.setId(data.getInt("id"));
            checkpoints.setName(data.getString("name"));
            checkpoints.setCrossing_time(data.getString("crossing_time"));
            checkpoints.setRadius(data.getString("radius"));
            checkpoints.setStatus(data.getString("status"));
            checkpoints.setLatitude(data.getString("latitude"));
            checkpoints.setLongitude(data.getString("longitude"));
            checkpoints.setCity_id(data.getInt("city_id"));
            checkpoints.setActive(data.getInt("active"));
            checkpoints.setType(data.getString("type"));
            checkpoints.setCreated_at(data.getString("created_at"));
            checkpoints.setUpdated_at(data.getString("updated_at"));
            checkpointsArrayList.add(checkpoints);
        }
        return checkpointsArrayList;
    }
}
