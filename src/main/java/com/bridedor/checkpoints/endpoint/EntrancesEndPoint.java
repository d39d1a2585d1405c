/*
 * Downloads checkpoint entrances with an authenticated GET to the entrances path and replaces the
 * local entrance table through EntranceService. CreateEntrancesEndPoint reads the stored token
 * into the URL, prepares a fresh list and service for the listener to capture, and queues the
 * request under the tag "entrances". Rows are written only for a status of 1 and a fully parsed
 * array; all failures, including network errors, pass silently.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.model.Entrance;
import com.bridedor.checkpoints.service.EntranceService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntrancesEndPoint {
    private Context context;

    public EntrancesEndPoint(Context context) {
        this.context = context;
    }


    public void CreateEntrancesEndPoint() {
        // A new list per call, so repeated calls never mix rows from separate responses.
        final ArrayList<Entrance> entries = new ArrayList<>();
        final EntranceService entranceService = new EntranceService(context);
        final SharedPrefrences sharedPrefrences = new SharedPrefrences(context);

        // The token is concatenated when the request is built and travels as a query parameter in
        // the URL.
        StringRequest entrancesRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2.concat("entrances?token=".concat(sharedPrefrences.GetToken())),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status")==1){
                                // Clearing happens after parsing; a bad element stops the loop
                                // before it, and the table keeps its rows.
                                JSONArray jsonArray = jsonObject.getJSONArray("entrances");
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject data = jsonArray.getJSONObject(i);
                                    Entrance entrance = new Entrance();
                                    // id and checkpoint_id go through getInt, which also accepts
                                    // numeric strings; other text throws JSONException.
                                    entrance.setId(data.getInt("id"));
                                    entrance.setCheckpoint_id(data.getInt("checkpoint_id"));
                                    entrance.setName(data.getString("name"));
                                    // Coordinates and range stay strings as sent; no number
                                    // parsing happens here, so whatever text arrives is what gets
                                    // stored.
                                    entrance.setLatitude(data.getString("latitude"));
                                    entrance.setLongitude(data.getString("longitude"));
                                    entrance.setRange(data.getString("range"));
                                    entrance.setUpdated_at(data.getString("updated_at"));
                                    entrance.setCreated_at(data.getString("created_at"));
                                    entries.add(entrance);
                                }
                                // Delete before create leaves exactly this response's rows in the
                                // table.
                                entranceService.DeleteAllEntrancesService();
                                entranceService.CreateEntrancesService(entries);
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
                });
        // Unlike the other requests here, this one carries a tag, which lets pending requests be
        // picked out by that name on the queue.
        Controller.getInstance().addToRequestQueue(entrancesRequest, "entrances");

    }
}
