/*
 * Fetches the incidents of one city from the server and shows each as a marker on the given
 * GoogleMap. The response callback first parses every incident into an Incidents object with its
 * images and user, and only then adds markers. Each marker is tagged with a reduced Incidents
 * copy, and the camera is fitted to all markers placed so far. A click on a marker's info window
 * reads that tag back and opens IncidentsInnerPageActivity. The context must be an Activity,
 * because the click handler casts it to one.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.adapter.CustomInfoWindowGoogleMap;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.Users;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets ErrorResponse from ApiHelper and overrides its ShowToast so that request failures appear as
 * short toasts.
 */
public class IncidentsNewsFilerMapEndPoint extends ApiHelper {
    private Context context;
    /**
     * Holds the marker most recently added; it is overwritten for each incident that has valid
     * coordinates.
     */
    private Marker marker;
    /**
     * Set to a fresh list on each call and filled with this response's markers, so the camera
     * bounds only cover markers from the latest request.
     */
    private List<Marker> markerList;

    public IncidentsNewsFilerMapEndPoint(Context context) {
        this.context = context;
    }

    /**
     * Builds and queues the request, then returns; all map work happens later in the Volley
     * callbacks, so mGoogleMap must still be usable when the response arrives.
     */
    public void GetIncidentsNewsEndPoint(int cityId,String token,final GoogleMap mGoogleMap) {
        // For example, cityId 5 and token "abc" give HTTP_V2 + "incidents?token=abc&city_id=5".
        String url = HttpEndPoint.HTTP_V2 + "incidents"+"?token="+token+"&city_id="+cityId;
        // Filled completely by the parse loop before the marker loop starts, so a JSONException in
        // any incident stops parsing and no markers are drawn at all.
        final List<Incidents> incidentsList = new ArrayList<>();
        markerList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray_incidentsArray;
                try {
                    JSONObject jsonObject_responseMain = new JSONObject(response);
                    int status = jsonObject_responseMain.getInt("status");
                    // Any status other than 1 is ignored silently: no markers, no info window
                    // handlers and no toast.
                    if (status == 1) {
                        jsonArray_incidentsArray = jsonObject_responseMain.getJSONArray("incidents");
                        for (int i = 0; i < jsonArray_incidentsArray.length(); i++) {
                            Incidents incidents = new Incidents();
                            ArrayList<Images> imagesArrayList = new ArrayList<>();
                            Users users = new Users();
                            JSONObject jsonObject_incidents = jsonArray_incidentsArray.getJSONObject(i);

//                            Array of Images
                            JSONArray jsonArray_images = jsonObject_incidents.getJSONArray("images");

                            // An incident with no images still gets an empty list rather than
                            // null, which the click handler relies on when it calls
                            // getImages().size().
                            if (jsonArray_images.length() == 0){
                                incidents.setImages(imagesArrayList);
                            }else{
                                String[] imagesUrl = new String[jsonArray_images.length()];
                                for (int j=0; j<jsonArray_images.length(); j++){
                                imagesUrl[j] = jsonArray_images.getString(j);
                                    Images images = new Images();
                                    // The server sends bare file names, so each thumbnail URL is
                                    // built as HOST + "/v2/uploads/" + name; for example, "a.jpg"
                                    // becomes HOST/v2/uploads/a.jpg.
                                    images.setThumb(HttpEndPoint.HOST + "/v2/uploads/" + imagesUrl[j]);
                                    imagesArrayList.add(images);
                                }
                                incidents.setImages(imagesArrayList);
                            }

                            // Incidents object
                            incidents.setId(jsonObject_incidents.getInt("id"));
                            incidents.setType_id(jsonObject_incidents.getInt("type_id"));
                            incidents.setDescription(jsonObject_incidents.getString("description"));
                            incidents.setTraffic_status(jsonObject_incidents.getString("traffic_status"));
                            // Latitude and longitude are kept as strings and parsed later. An
                            // incident whose value is empty or not numeric gets no marker.
                            incidents.setLatitude(jsonObject_incidents.getString("latitude"));
                            incidents.setLongitude(jsonObject_incidents.getString("longitude"));
                            incidents.setCreated_at(jsonObject_incidents.getString("created_at"));
                            incidents.setUpdated_at(jsonObject_incidents.getString("updated_at"));
                            incidents.setCity_id(jsonObject_incidents.getInt("city_id"));
                            incidents.setUser_id(jsonObject_incidents.getInt("user_id"));

                            //User object
                            JSONObject jsonObject_userObj = jsonObject_incidents.getJSONObject("user");
                            users.setName(jsonObject_userObj.getString("name"));
                            users.setApproved(jsonObject_userObj.getInt("approved"));
                            users.setRating(jsonObject_userObj.getString("rating"));
                            incidents.setUser(users);
                            incidentsList.add(incidents);
                        }

                        // The second pass turns parsed incidents into markers; indices skipped by
                        // continue simply get no marker.
                        for (int i=0;i<incidentsList.size();i++){
                            double longitude;
                            double latitude;
                            try {
                                longitude = Double.parseDouble(incidentsList.get(i).getLongitude());
                                latitude = Double.parseDouble(incidentsList.get(i).getLatitude());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            LatLng latLng = new LatLng(latitude, longitude);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng).title("some text").snippet("incidents");
                            marker = mGoogleMap.addMarker(markerOptions);
                            // The copy keeps only what the click handler and info window need, and
                            // created_at is replaced by its formatted form; id, coordinates and
                            // user_id are left unset.
                            Incidents incidents = new Incidents();
                            MyDateFormat myDateFormat = new MyDateFormat(context);
                            incidents.setDescription(incidentsList.get(i).getDescription());
                            incidents.setTraffic_status(incidentsList.get(i).getTraffic_status());
                            incidents.setCreated_at(myDateFormat.GetFormatDate(incidentsList.get(i).getCreated_at()));
                            incidents.setType_id(incidentsList.get(i).getType_id());
                            incidents.setCity_id(incidentsList.get(i).getCity_id());
                            incidents.setUser(incidentsList.get(i).getUser());
                            incidents.setImages(incidentsList.get(i).getImages());
                            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.incidents_loc));
                            // The tag is the only link from a marker back to its incident data,
                            // and onInfoWindowClick casts it to Incidents.
                            marker.setTag(incidents);
                            markerList.add(marker);
                            // The bounds are rebuilt from every marker so far on each iteration,
                            // so with three valid incidents the camera is updated three times and
                            // the last update covers all three.
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (Marker m : markerList) {
                                builder.include(m.getPosition());
                            }
                            int width = context.getResources().getDisplayMetrics().widthPixels;
                            int height = context.getResources().getDisplayMetrics().heightPixels;
                            // The padding is 8% of the screen width; for example, a width of 1080
                            // px gives (int) 86.4 = 86 px.
                            int padding = (int) (width * 0.08);
                            LatLngBounds bounds = builder.build();
                            // Passing width and height explicitly lets the bounds update be
                            // applied before the map view has been laid out.
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            mGoogleMap.animateCamera(cameraUpdate);
                            mGoogleMap.moveCamera(cameraUpdate);

                        }
                        // The adapter and click listener are installed once per successful
                        // response, after the markers, and even when no incident had valid
                        // coordinates.
                        CustomInfoWindowGoogleMap customInfoWindowGoogleMap = new CustomInfoWindowGoogleMap(context);
                        mGoogleMap.setInfoWindowAdapter(customInfoWindowGoogleMap);
                        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                Incidents incidents_obj = (Incidents)marker.getTag();
                                Intent intent = new Intent(context, IncidentsInnerPageActivity.class);
                                intent.putExtra("userName",incidents_obj.getUser().getName());
                                intent.putExtra("description",incidents_obj.getDescription());
                                intent.putExtra("created_at",incidents_obj.getCreated_at());
                                intent.putExtra("userRate",incidents_obj.getUser().getRating());
                                intent.putExtra("cityId",incidents_obj.getCity_id());
                                intent.putExtra("typeId",incidents_obj.getType_id());
                                intent.putExtra("userNumOfNews",incidents_obj.getUser().getApproved());
                                intent.putExtra("startFrom","mapView");
                                // The "images" flag tells the inner page whether an "imagesArray"
                                // extra exists; it is only put when the list is non-empty.
                                if (incidents_obj.getImages().size() == 0){
                                    intent.putExtra("images","empty");
                                }else{
                                    intent.putExtra("images","not_empty");
                                    intent.putExtra("imagesArray",incidents_obj.getImages());
                                }
                                context.startActivity(intent);
                                ((Activity)context).overridePendingTransition(0, 0);
                            }
                        });
                    }



                } catch (JSONException e) {
                    // A malformed response is only printed; the user gets no toast in this case.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
        // Only network or HTTP failures reach here, and ErrorResponse turns the VolleyError into
        // the message text.
        ShowToast(ErrorResponse(error), context);
            }
        });
        // The request is queued under the tag "incidents".
        Controller.getInstance().addToRequestQueue(stringRequest, "incidents");
    }

    @Override
    public void ShowToast(String message, Context context) {
        // A null message shows no toast; otherwise "" + message turns it into the toast text.
        if (message != null) {

            Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
        }
    }
}
