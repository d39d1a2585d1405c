/*
 * Downloads the city list with a GET to the HTTP_V2 "cities" path and mirrors it into local
 * storage through CitiesService. RequestCitiesEndPoint builds the request and hands it to the
 * shared Controller queue, so the listener runs later, after the call has returned. The listener
 * parses the JSON, turns each element into a Cities row stamped with today's date, and replaces
 * the stored rows when the server's count differs from the local one. Errors are only logged;
 * nothing is reported back to the caller.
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
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesEndPoint {
    private Context context;
    /**
     * Assigned inside the response listener on each reply, not in the constructor, so it is null
     * until the first response arrives.
     */
    private CitiesService citiesService;

    public CitiesEndPoint(Context context) {
        this.context = context;
    }

    public void RequestCitiesEndPoint() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2 + "cities",
                new Response.Listener<String>() {
                    // Accumulates the parsed rows; it belongs to this one listener, which serves a
                    // single request, so it starts empty for each call of RequestCitiesEndPoint.
                    ArrayList<Cities> arrayList = new ArrayList<>();

                    @Override
                    public void onResponse(String response) {
                        try {
                            citiesService = new CitiesService(context);
                            JSONObject jsonObject = new JSONObject(response);
                            // Any status other than 1 skips storage entirely and leaves the
                            // existing rows untouched.
                            if (jsonObject.getInt("status") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("cities");
                                // Replace the stored cities only when the server count differs
                                if (jsonArray.length() != citiesService.getRowCountCities()){
                                // The whole list is read before the stored rows are deleted, so an
                                // error in any element leaves the old rows in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject data = jsonArray.getJSONObject(i);
                                    // Today's date from the device clock, formatted
                                    // year-month-day; the response supplies no timestamps, so both
                                    // the created and the updated field get this value.
                                    String day = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                                    Cities cities = new Cities();
                                    // The id arrives as a string and is converted; a non-numeric
                                    // value throws NumberFormatException, which is not a
                                    // JSONException and lands in the second catch below.
                                    cities.setId(Integer.parseInt(data.getString("id")));
                                    cities.setName(data.getString("name"));
                                    // Every downloaded city is marked active with the value 1.
                                    cities.setActive(1);
                                    cities.setCreated_at(day);
                                    cities.setUpdated_at(day);
                                    arrayList.add(cities);
                                }
                                citiesService.DeleteAllCitiesService();
                                citiesService.CreateCiteisService(arrayList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            Log.d("Cities Tag","cities not stored", e);
                        }finally {
                            // Runs after every outcome: success, a JSON error or any other
                            // exception.
                            Log.e("Finally Cities","Created");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("CitiesEndPoint:", "Something error here");
                    }
                }
        ) {
        };
            Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
