/*
 * Fetches traffic incidents from the server with Volley and parses each JSON incident into an
 * Incidents object with its image thumbnails. Each public method shows a blocking wait dialog,
 * queues a request through the Controller singleton and returns an empty list at once. The
 * response listener fills that same list, refreshes the adapter the caller passed in and dismisses
 * the dialog. Because the list fills after the method returns, the caller has to bind the returned
 * list to that adapter for the refresh to show anything. Both methods store their dialog in one
 * shared field.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.adapter.UserIncidentsNewsAdapter;
import com.bridedor.checkpoints.adapter.UserNewsAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ApiHelper, which supplies the ErrorResponse mapping used by the city query; the
 * ShowToast below overrides ApiHelper's version.
 */
public class UserIncidentsNewsEndPoint extends ApiHelper{


    /**
     * Shared by both requests; callbacks read this field when they finish, so they dismiss
     * whichever dialog this instance showed last.
     */
    private ProgressDialog progressDialog;
    private Context context;

    /**
     * The context hosts the wait dialogs and the error toasts.
     */
    public UserIncidentsNewsEndPoint(Context context) {
        this.context = context;
    }

    /**
     * Loading all Logged user news , and and link this in his Adapter
     */
    public ArrayList<Incidents> GetIncidentsByUserId(final String token, final UserIncidentsNewsAdapter userIncidentsNewsAdapter) {

        // Returned empty; the response listener adds incidents to this same instance later.
        final ArrayList<Incidents> incidentsArrayList = new ArrayList<>();
        // One outer list for the whole response; every incident gets a reference to it, and it
        // holds one image list per incident in response order.
        final ArrayList<ArrayList> userArrayList = new ArrayList<>();

        // Not cancellable, so only the response or error callback can close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("يرجى الانتظار ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // POST to the versioned base plus "user/incidents"; the token travels in the form body
        // built by getParams, not in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpEndPoint.HTTP_V2.concat("user/incidents"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            // Any other status adds nothing, but the adapter is still refreshed
                            // and the dialog closed below.
                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("incidents");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Incidents incidents = new Incidents();
                                    ArrayList<Images> arrayList = new ArrayList<>();

                                    JSONObject incidentObject = jsonArray.getJSONObject(i);
                                    // Every incident must carry an "images" array, even an empty
                                    // one; a missing key throws and ends parsing.
                                    JSONArray array = incidentObject.getJSONArray("images");

                                    // Both branches add exactly one inner list, empty when there
                                    // are no images, so the outer list keeps one entry per
                                    // incident.
                                    if (array.length() == 0) {
                                        userArrayList.add(arrayList);
                                        incidents.setUserArraylist(userArrayList);
                                    } else {
                                        String[] images = new String[array.length()];

                                        for (int x = 0; x < array.length(); x++) {
                                            images[x] = array.getString(x);

                                            Images image = new Images();

                                            // A file name "a.jpg" becomes HOST +
                                            // "/v2/uploads/a.jpg".
                                            image.setThumb(HttpEndPoint.HOST + "/v2/uploads/" + images[x]);

                                            arrayList.add(image);
                                        }
                                        userArrayList.add(arrayList);
                                        incidents.setUserArraylist(userArrayList);
                                    }
                                    // Fields are read after the image list is already added, so a
                                    // missing field here leaves one more image list than
                                    // incidents.
                                    incidents.setId(incidentObject.getInt("id"));
                                    incidents.setType_id(incidentObject.getInt("type_id"));
                                    incidents.setDescription(incidentObject.getString("description"));
                                    incidents.setTraffic_status(incidentObject.getString("traffic_status"));
                                    incidents.setLatitude(incidentObject.getString("latitude"));
                                    incidents.setLongitude(incidentObject.getString("longitude"));
                                    incidents.setCreated_at(incidentObject.getString("created_at"));
                                    incidents.setUpdated_at(incidentObject.getString("updated_at"));
                                    incidents.setCity_id(incidentObject.getInt("city_id"));
                                    incidents.setUser_id(incidentObject.getInt("user_id"));

                                    incidentsArrayList.add(incidents);

                                }

                            }

                        } catch (JSONException e) {
                            // A malformed incident stops the loop here; incidents parsed before it
                            // stay in the list and are still shown by the refresh below.
                            e.getMessage();
                        }

                        userIncidentsNewsAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stays null when the error is none of the five types checked below.
                        String errorMsg = null;
                        if (error instanceof NetworkError) {
                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                            progressDialog.dismiss();
                        } else if (error instanceof ServerError) {
                            errorMsg = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                            progressDialog.dismiss();
                        } else if (error instanceof AuthFailureError) {
                            // An auth failure gets the same message as a network failure.
                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                            progressDialog.dismiss();
                        } else if (error instanceof ParseError) {
                            errorMsg = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                            progressDialog.dismiss();
                        } else if (error instanceof TimeoutError) {
                            errorMsg = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                            progressDialog.dismiss();
                        }
                        // This unconditional dismiss also closes the dialog for error types no
                        // branch matched.
                        progressDialog.dismiss();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The token is the only parameter sent for this request.
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return params;
            }
        };

        // Queued without a tag; the list is returned before any response arrives.
        Controller.getInstance().addToRequestQueue(stringRequest);
        return incidentsArrayList;
    }

    /**
     * Loading all Incidents and Issues by city id then show all this data in user Adpater
     *
     * @param token         User Token
     * @param cityId        City ID
     * @param userNewsAdapter Object From Adapter
     * @return Array List for all Incidents and Issues
     */
    public ArrayList<Incidents> GetAllUsersIncidentsNewsByCityId(String token, int cityId,
                                                                 final UserNewsAdapter userNewsAdapter) {
        // Returned empty and filled later by the listener, as in the method above.
        final ArrayList<Incidents> incidentsArrayList = new ArrayList<>();
        final ArrayList<ArrayList> userArrayList = new ArrayList<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("يرجى الانتظار ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Token and city go in the query string; for cityId 5 this is HTTP_V2 + "incidents?token="
        // + token + "&city_id=5".
        StringRequest request = new StringRequest(Request.Method.GET,
                HttpEndPoint.HTTP_V2.concat("incidents?token=" + token + "&city_id=" + cityId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            if (status == 1) {

                                JSONArray jsonArray = jsonObject.getJSONArray("incidents");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Incidents incidents = new Incidents();

                                    ArrayList<Images> arrayList = new ArrayList<>();
                                    // A fresh Users object per incident holds the author details
                                    // from the nested "user" object.
                                    Users users = new Users();

                                    JSONObject incidentObject = jsonArray.getJSONObject(i);
                                    JSONArray array = incidentObject.getJSONArray("images");

                                    // Same image handling as above: one inner list per incident
                                    // goes into the shared outer list.
                                    if (array.length() == 0) {
                                        userArrayList.add(arrayList);
                                        incidents.setUserArraylist(userArrayList);
                                    } else {
                                        String[] images = new String[array.length()];

                                        for (int x = 0; x < array.length(); x++) {
                                            images[x] = array.getString(x);

                                            Images image = new Images();

                                            image.setThumb(HttpEndPoint.HOST + "/v2/uploads/" + images[x]);

                                            arrayList.add(image);
                                        }
                                        userArrayList.add(arrayList);
                                        incidents.setUserArraylist(userArrayList);
                                    }
                                    incidents.setId(incidentObject.getInt("id"));
                                    incidents.setType_id(incidentObject.getInt("type_id"));
                                    incidents.setDescription(incidentObject.getString("description"));
                                    incidents.setTraffic_status(incidentObject.getString("traffic_status"));
                                    // Unlike the user query, this one reads no latitude, longitude
                                    // or updated_at.
                                    incidents.setCreated_at(incidentObject.getString("created_at"));
                                    incidents.setCity_id(incidentObject.getInt("city_id"));
                                    incidents.setUser_id(incidentObject.getInt("user_id"));

                                    // Each incident must embed a "user" object with name, rating
                                    // and approved, or parsing stops at that incident.
                                    JSONObject userObject = incidentObject.getJSONObject("user");
                                    users.setName(userObject.getString("name"));
                                    users.setRating(userObject.getString("rating"));
                                    users.setApproved(userObject.getInt("approved"));

                                    incidents.setUser(users);

                                    incidentsArrayList.add(incidents);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // As in the method above, the refresh and dismiss sit outside the try, so
                        // a JSONException still closes the dialog, which cannot be cancelled.
                        userNewsAdapter.notifyDataSetChanged();

                        // The guard skips dismissing when this dialog was never created or is no
                        // longer showing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ErrorResponse maps the Volley error to a message; the ShowToast override
                        // below shows nothing when that message is null.
                        ShowToast(ErrorResponse(error), context);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        // Caching is disabled, so each call fetches fresh data instead of a stored response.
        request.setShouldCache(false);
        Controller.getInstance().addToRequestQueue(request);
        return incidentsArrayList;
    }

    @Override
    public void ShowToast(String msg, Context context) {
        if (msg != null) {
            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();

        }
    }
}
