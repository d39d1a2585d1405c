/*
 * Downloads crossway records with an authenticated GET to crossway/crossing and replaces the local
 * crossway table through CrossingwayServcie. CreateCrossingWayEndPoint builds the URL from the
 * stored token, creates the list and the service up front so the listener can capture them, and
 * queues the request on the shared Controller. Only a status of 1 leads to storage; other
 * statuses, parse errors and network errors leave the table as it was, and none of them is
 * reported.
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
import com.bridedor.checkpoints.model.Crossways;
import com.bridedor.checkpoints.service.CrossingwayServcie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossingWayEndPoint {
    private Context context;

    public CrossingWayEndPoint(Context context){
        this.context = context;
    }

    public void CreateCrossingWayEndPoint(){
        // The token is read once here, when the URL is built; a token saved later has no effect on
        // this request.
        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
        // Final so the anonymous listener can add to it; a new list per call keeps rows from
        // earlier calls out of this one.
        final ArrayList<Crossways> crossways = new ArrayList<>();
        final CrossingwayServcie crossingwayServcie = new CrossingwayServcie(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2.concat("crossway/crossing?token=".concat(sharedPrefrences.GetToken())),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status")==1){
                                // The local table is cleared only after parsing; a missing field
                                // in any element aborts the loop and leaves it as it was.
                                JSONArray jsonArray = jsonObject.getJSONArray("crossways");
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Crossways cwc = new Crossways();
                                    // id, entrance, exit and checkpoint_id must be JSON numbers or
                                    // numeric strings that getInt can coerce; anything else throws
                                    // and ends the loop.
                                    cwc.setId(jsonObject1.getInt("id"));
                                    cwc.setName(jsonObject1.getString("name"));
                                    // The timestamps and the time field are kept as the server's
                                    // strings, unparsed.
                                    cwc.setUpdated_at(jsonObject1.getString("updated_at"));
                                    cwc.setCreated_at(jsonObject1.getString("created_at"));
                                    cwc.setEntrance(jsonObject1.getInt("entrance"));
                                    cwc.setExit(jsonObject1.getInt("exit"));
                                    cwc.setCheckpoint_id(jsonObject1.getInt("checkpoint_id"));
                                    cwc.setTime(jsonObject1.getString("time"));
                                    crossways.add(cwc);
                                }
                                // Delete then create, so the table ends up holding exactly this
                                // response's rows, with nothing merged from before.
                                crossingwayServcie.CrossingwayDeleteServcie();
                                crossingwayServcie.CretaeCrossingwayServcie(crossways);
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
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
