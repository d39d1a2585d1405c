/*
 * GETRoads builds the URL from both city ids and the stored token, queues a GET on the shared
 * Volley queue and returns its list before the reply arrives. On status 1 the listener walks the
 * "roads" array. It turns each road's "checkpoint" array into Checkpoints that hold only a name, a
 * crossway flag and a time text, appends a Roads to the returned list, and notifies the adapter
 * once at the end. Other statuses go to HandleResponse and network errors to a toast; in both
 * cases the returned list is left empty.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.adapter.StartTripAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.ArraytoString;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Roads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the roads between two cities. The list comes back empty at once and is filled when the
 * response arrives; every road holds the same outer list, whose entry i is the checkpoints of
 * road i, as StartTripAdapter reads it.
 */
public class StartTripEndPoint extends ApiHelper {
    private Context context;

    public StartTripEndPoint(Context context) {
        this.context = context;
    }

    @Override
    public void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public ArrayList<Roads> GETRoads(int fromCityId, int toCityId, final StartTripAdapter startTripAdapter) {
        // This is the same object the listener fills later, so the caller must keep this reference
        // to see the roads.
        final ArrayList<Roads> roadsArrayList = new ArrayList<>();
        // Created once per call and reused for every checkpoint in the reply.
        final ArraytoString arraytoString = new ArraytoString(context);
        String url = HttpEndPoint.HTTP_V2 + "roads?from=" + fromCityId + "&to=" + toCityId + "&token=" + new SharedPrefrences(context).GetToken();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("roads");
                                // Declared outside the road loop, so a Roads set early still sees
                                // entries added for later roads, because it holds the list itself.
                                ArrayList<ArrayList<Checkpoints>> roadsCheckpoints = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = jsonArray.getJSONObject(i);
                                    JSONArray arrayCheckpoint = data.getJSONArray("checkpoint");
                                    ArrayList<Checkpoints> checkpointsArrayList = new ArrayList<>();
                                    for (int c = 0; c < arrayCheckpoint.length(); c++) {
                                        JSONObject checkpoint = arrayCheckpoint.getJSONObject(c);
                                        Checkpoints checkpoints = new Checkpoints();
                                        // Only the name, the crossway flag and the time are read;
                                        // id, coordinates and the rest stay at their defaults.
                                        checkpoints.setName(checkpoint.getString("name"));
                                        checkpoints.setHave_crossways(checkpoint.getInt("have_crossways"));
                                        JSONArray arrayCrossways = checkpoint.getJSONArray("crossways");
                                        // An empty crossways array gives an empty time. Otherwise
                                        // the array's JSON text, produced by string concatenation,
                                        // is passed to ArraytoString.
                                        checkpoints.setTime(arrayCrossways.length() == 0 ? "" : arraytoString.makeJsonArrayCrossingTimeString("" + arrayCrossways));
                                        checkpointsArrayList.add(checkpoints);
                                    }
                                    roadsCheckpoints.add(checkpointsArrayList);
                                    Roads roads = new Roads();
                                    roads.setRoadsId(data.getInt("id"));
                                    roads.setName(data.getString("name"));
                                    // checkpoints_length is taken from the server as is, not
                                    // counted from the array parsed above.
                                    roads.setCheckpoints_length(data.getInt("checkpoints_length"));
                                    roads.setCheckpoints(roadsCheckpoints);
                                    roadsArrayList.add(roads);
                                }
                                // Called once, after all roads are added, so the adapter redraws
                                // one time per reply.
                                startTripAdapter.notifyDataSetChanged();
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
                        ShowToast(ErrorResponse(error), context);
                    }
                });
        Controller.getInstance().addToRequestQueue(stringRequest);
        // Returns at once; the list stays empty until onResponse runs.
        return roadsArrayList;
    }
}
