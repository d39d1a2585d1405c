/*
 * Loads the latest news for a city from the v2 API and plots each item as a marker on a GoogleMap,
 * then loads that city's incidents and plots them as a second layer on the same map.
 * GetNewsEndPointMap queues the news request; when the response reports status 1, it first queues
 * the incidents request through Incident_NewsPoints and then parses the news, storing their images
 * and updating known checkpoints through local services. Each marker carries a reduced News or
 * Incidents object as its tag and a snippet of "news" or "incidents". A shared info-window click
 * listener reads these to open the matching detail screen. Both layers share the marker lists held
 * in fields, and the camera is refit after every marker to frame all markers placed so far.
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
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.adapter.CustomInfoWindowGoogleMap;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.ArraytoString;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.ImagesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for getting news and incidents for the GoogleMap markers
 */
public class NewsMapsEndPoint extends ApiHelper {

    /**
     * Used for services, resources and starting activities; it is cast to Activity when an info
     * window is clicked, so by then it must be an Activity.
     */
    private Context context;
    /**
     * The most recently added news and incident markers; each is overwritten on every loop pass
     * and only used within that pass.
     */
    private Marker marker1, marker2;

    /**
     * News markers, plus incident markers once the incidents layer runs; recreated on each
     * GetNewsEndPointMap call and used to compute the camera bounds.
     */
    private List<Marker> listmarker;
    /**
     * Incident markers collected so far; copied into listmarker so the bounds cover both layers.
     */
    private List<Marker> markerList2;
    /**
     * Formatted creation date of the news item currently being turned into a marker.
     */
    private String FinalCreatedDaetDormat;
    private ImagesService imagesService;
    private ArraytoString arraytoString;
    /**
     * Created in GetNewsEndPointMap; the click listener recreates it if it is still null.
     */
    private CheckNetworkStatus checkNetworkStatus;


    /**
     * Only stores the context; the helpers are built per call in GetNewsEndPointMap.
     */
    public NewsMapsEndPoint(Context context) {
        this.context = context;
    }


    /**
     * Requests the latest news for city_id with the given token and draws them on mMap; with a
     * null map nothing is requested. The response is handled later by Volley's listener, so this
     * method returns before any marker exists. Markers are added without clearing the map first.
     */
    public void GetNewsEndPointMap(final int city_id, String token, final GoogleMap mMap) {
        final List<News> newsesList = new ArrayList<News>();
        // Fresh marker lists on each call, so bounds from a previous load do not carry over into
        // this one.
        listmarker = new ArrayList<Marker>();
        markerList2 = new ArrayList<Marker>();
        imagesService = new ImagesService(context);
        arraytoString = new ArraytoString(context);
        checkNetworkStatus = new CheckNetworkStatus(context);
        // Clearing the Volley cache makes this GET go to the server rather than reuse a cached
        // body. Pending requests are then cancelled by the same "news_map" tag this request is
        // queued under.
        Controller.getInstance().getRequestQueue().getCache().clear();
        Controller.getInstance().cancelPendingRequests("news_map");
        if (mMap != null) {
            StringRequest strReq = new StringRequest(Request.Method.GET, HttpEndPoint.HTTP_V2 + "latest/news?city_id=" + city_id + "&token=" + token, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Only status 1 leads to parsing and markers; any status, including 1, is
                        // then passed to the inherited HandleResponse.
                        int status = jObj.getInt("status");
                        if (status == 1) {
                            // The incidents request is queued before the news are parsed, so it is
                            // only issued when the news call succeeds; its markers are placed when
                            // its own response arrives.
                            Incident_NewsPoints(token, mMap, city_id);
                            // Previously stored "images_maps" images are removed, so the local
                            // store holds only the images of this response, keyed by news id.
                            imagesService.DeleteAllImgesService("images_maps");
                            JSONArray news = jObj.getJSONArray("news");
                            for (int i = 0; i < news.length(); i++) {
                                //Parse news Array object
                                JSONObject newsArrayObj = news.getJSONObject(i);
                                News newses = new News();
                                // Every key read with getInt or getString is required; a missing
                                // key throws JSONException and stops parsing of the rest of the
                                // response.
                                newses.setId(newsArrayObj.getInt("id"));
                                newses.setTitle(newsArrayObj.getString("title"));
                                newses.setContent(newsArrayObj.getString("content"));
                                newses.setCity_id(newsArrayObj.getInt("city_id"));
                                newses.setCheckpoint_id(newsArrayObj.getInt("checkpoint_id"));
                                newses.setCustome_location(newsArrayObj.getInt("custom_location"));
                                newses.setCreated_at(newsArrayObj.getString("created_at"));
                                newses.setUpdated_at(newsArrayObj.getString("updated_at"));
                                // Each news item must have an images array, though it may be
                                // empty.
                                JSONArray newsImages = newsArrayObj.getJSONArray("images");
                                for (int j = 0; j < newsImages.length(); j++) {
                                    JSONObject imageObj = newsImages.getJSONObject(j);
                                    Images images = new Images();
                                    images.setImage(imageObj.getString("image"));
                                    images.setThumb(imageObj.getString("thumb"));
                                    images.setSort(imageObj.getInt("sort"));
                                    // Each image is written straight into the local store under
                                    // the news id; the Images object only carries the parsed
                                    // values.
                                    imagesService.CreateImagesService(newses.getId(), images.getImage(), images.getThumb(), images.getSort(), "images_maps");
                                }
                                //Parse checkpoint object
                                Checkpoints checkpoints = new Checkpoints();
                                // Longitude and latitude are always read from the checkpoint
                                // object, whether the news uses a checkpoint or a custom location.
                                JSONObject checkpointArrayObjs = newsArrayObj.getJSONObject("checkpoint");
                                checkpoints.setId(checkpointArrayObjs.getInt("id"));
                                checkpoints.setLongitude(checkpointArrayObjs.getString("longitude"));
                                checkpoints.setLatitude(checkpointArrayObjs.getString("latitude"));
                                //if the news location is commun show the check point, not the custom (so get name, radius, status, update and create date )
                                if (newses.getCustome_location() == 0) {
                                    checkpoints.setName(checkpointArrayObjs.getString("name"));
                                    checkpoints.setRadius(checkpointArrayObjs.getString("radius"));
                                    checkpoints.setStatus(checkpointArrayObjs.getString("status"));
                                    checkpoints.setCity_id(checkpointArrayObjs.getInt("city_id"));
                                    checkpoints.setActive(checkpointArrayObjs.getInt("active"));
                                    checkpoints.setType(checkpointArrayObjs.getString("type"));
                                    checkpoints.setCreated_at(checkpointArrayObjs.getString("created_at"));
                                    checkpoints.setUpdated_at(checkpointArrayObjs.getString("updated_at"));
                                    CheckPointService checkpoint_service = new CheckPointService(context);
                                    checkpoint_service.UpdateCheckPointServcie(newses.getCheckpoint_id(), checkpoints.getName(), null, checkpoints.getRadius(), checkpoints.getStatus(), checkpoints.getLatitude(), checkpoints.getLongitude(), checkpoints.getCity_id(), checkpoints.isActive(), checkpoints.getType(), checkpoints.getCreated_at(), checkpoints.getUpdated_at());
                                }
                                // The checkpoint object is attached in both cases, since the
                                // marker loop below reads the coordinates from it.
                                newses.setCheckpoints(checkpoints);
                                newsesList.add(newses);
                            }

                            //NewsPoints From checkpoint
                            for(int i=0;i<newsesList.size(); i++){
                                //MaRKERS
                                // A news item whose coordinates are empty or not numeric gets no
                                // marker.
                                final double longt;
                                final double latttt;
                                try {
                                    // Coordinates arrive as strings; for example "35.5" parses to
                                    // 35.5, while "" or "n/a" throws NumberFormatException and
                                    // skips the item.
                                    longt = Double.parseDouble(newsesList.get(i).getCheckpoints().getLongitude());
                                    latttt = Double.parseDouble(newsesList.get(i).getCheckpoints().getLatitude());
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // LatLng takes latitude first, then longitude.
                                final LatLng NEWPOINTS = new LatLng(latttt, longt);
                                final MarkerOptions markerOptions = new MarkerOptions();
                                // The title is fixed text; the snippet is what the click listener
                                // uses to tell news markers from incident markers.
                                markerOptions.position(NEWPOINTS).title("some text").snippet("news");

                                // The tag gets a reduced News holding only what the detail screens
                                // need, with the date already formatted for display.
                                final News newCheckNews = new News();
                                MyDateFormat myDateFormat = new MyDateFormat(context);
                                FinalCreatedDaetDormat = myDateFormat.GetFormatDate(newsesList.get(i).getCreated_at());
                                newCheckNews.setTitle(newsesList.get(i).getTitle());
                                newCheckNews.setContent(newsesList.get(i).getContent());
                                newCheckNews.setCreated_at(FinalCreatedDaetDormat);
                                newCheckNews.setId(newsesList.get(i).getId());


                                // The adapter and click listener are set on the map on every pass;
                                // each pass installs the same behaviour, so the last one set is
                                // what the map keeps.
                                CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(context);
                                mMap.setInfoWindowAdapter(customInfoWindow);
                                marker1 = mMap.addMarker(markerOptions);
                                // Icon and tag data follow custom_location. A value of 0 gets the
                                // checkpoint icon and a copy of the checkpoint's name, status,
                                // time and update date. A value of 1 gets the custom-location
                                // icon. Any other value keeps the default marker icon.
                                if (newsesList.get(i).getCustome_location() == 0) {//checkpoint
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.checkpoint_loc));
                                    Checkpoints checkpointn = new Checkpoints();
                                    checkpointn.setTime(newsesList.get(i).getCheckpoints().getTime());
                                    checkpointn.setStatus(newsesList.get(i).getCheckpoints().getStatus());
                                    checkpointn.setUpdated_at(newsesList.get(i).getCheckpoints().getUpdated_at());
                                    checkpointn.setName(newsesList.get(i).getCheckpoints().getName());
                                    newCheckNews.setCheckpoints(checkpointn);
                                    newCheckNews.setCustome_location(0);
                                }
                                if (newsesList.get(i).getCustome_location() == 1) {//customeLocation
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.custom_loc));
                                    newCheckNews.setCustome_location(1);
                                }
                                marker1.setTag(newCheckNews);


                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        //open the page matching where the marker comes from (news or incidents)
                                        if(marker.getSnippet().equals("news")){
                                            News informations = (News) marker.getTag();
                                            // A custom-location news opens NewsInnerPageActivity
                                            // with obj_id "0"; a checkpoint news opens
                                            // CheckPointInnerPageActivity with the checkpoint's
                                            // status and name.
                                            if (informations.getCustome_location() == 1) {
                                                Intent newsIntent = new Intent(context, NewsInnerPageActivity.class);
                                                newsIntent.putExtra("title", informations.getTitle());
                                                newsIntent.putExtra("content", informations.getContent());
                                                newsIntent.putExtra("created_at", informations.getCreated_at());
                                                newsIntent.putExtra("index", informations.getId());
                                                newsIntent.putExtra("TypeNews", "map");
                                                newsIntent.putExtra("obj_id", "0");
                                                context.startActivity(newsIntent);
                                                ((Activity) context).overridePendingTransition(0, 0);
                                            } else if (informations.getCustome_location() == 0) {
                                                Intent checkpointIntent = new Intent(context, CheckPointInnerPageActivity.class);
                                                checkpointIntent.putExtra("news_title", informations.getTitle());
                                                checkpointIntent.putExtra("news_content", informations.getContent());
                                                checkpointIntent.putExtra("created_at", informations.getCreated_at());
                                                checkpointIntent.putExtra("images_id", informations.getId());
                                                checkpointIntent.putExtra("checkpoint_status", informations.getCheckpoints().getStatus());
                                                checkpointIntent.putExtra("checkpoint_name", informations.getCheckpoints().getName());
                                                checkpointIntent.putExtra("TypeNews", "map");
                                                if (checkNetworkStatus == null)
                                                    checkNetworkStatus = new CheckNetworkStatus(context);

                                                // The news id goes out as obj_id only while
                                                // connected; for example, id 42 gives "42" online
                                                // and "0" offline.
                                                if (checkNetworkStatus.isConnected()) {
                                                    checkpointIntent.putExtra("obj_id", String.valueOf(informations.getId()));
                                                } else
                                                    checkpointIntent.putExtra("obj_id", "0");
                                                context.startActivity(checkpointIntent);
                                                ((Activity) context).overridePendingTransition(0, 0);
                                            }
                                        }else if(marker.getSnippet().equals("incidents")){
                                            // The incident page needs a user on the tag; every
                                            // incident parsed below has one, since the user object
                                            // is a required key.
                                            Incidents incidentss = (Incidents) marker.getTag();
                                            Intent incidentsIntent = new Intent(context, IncidentsInnerPageActivity.class);
                                            incidentsIntent.putExtra("userName", incidentss.getUser().getName());
                                            incidentsIntent.putExtra("description", incidentss.getDescription());
                                            incidentsIntent.putExtra("created_at", incidentss.getCreated_at());
                                            incidentsIntent.putExtra("userRate",incidentss.getUser().getRating());
                                            incidentsIntent.putExtra("cityId", incidentss.getCity_id());
                                            incidentsIntent.putExtra("typeId", incidentss.getType_id());
                                            incidentsIntent.putExtra("userNumOfNews", incidentss.getUser().getApproved());
                                            incidentsIntent.putExtra("startFrom", "mapView");
                                            // The page is told whether images exist; the list
                                            // itself is only sent when it is non-empty.
                                            if(incidentss.getImages().size() == 0){
                                                incidentsIntent.putExtra("images", "empty");
                                            }else{
                                                incidentsIntent.putExtra("images", "not_empty");
                                                incidentsIntent.putExtra("imagesArray", incidentss.getImages());
                                            }
                                            context.startActivity(incidentsIntent);
                                            ((Activity) context).overridePendingTransition(0, 0);

                                        }
                                    }
                                });

                                listmarker.add(marker1);
                                // The bounds are rebuilt from every marker in listmarker, so after
                                // the last pass the camera frames all news markers.
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (Marker marker : listmarker) {
                                    builder.include(marker.getPosition());
                                }
                                int width = context.getResources().getDisplayMetrics().widthPixels;
                                int height = context.getResources().getDisplayMetrics().heightPixels;

                                // Padding is a tenth of the screen width; for example, a 1080 px
                                // wide screen gives 108 px on each side of the bounds.
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, (int) (width * 0.1));
                                mMap.animateCamera(cu);
                                mMap.moveCamera(cu);
                            }
                            // With no news the loop above never installs the adapter or listener,
                            // so they are set here and handle only incident markers.
                            if (newsesList.size() == 0) {
                                CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(context);
                                mMap.setInfoWindowAdapter(customInfoWindow);
                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        if(marker.getSnippet().equals("incidents")){
                                            Incidents incidentss = (Incidents) marker.getTag();
                                            Intent incidentsIntent = new Intent(context, IncidentsInnerPageActivity.class);
                                            incidentsIntent.putExtra("userName", incidentss.getUser().getName());
                                            incidentsIntent.putExtra("description", incidentss.getDescription());
                                            incidentsIntent.putExtra("created_at", incidentss.getCreated_at());
                                            incidentsIntent.putExtra("userRate",incidentss.getUser().getRating());
                                            incidentsIntent.putExtra("cityId", incidentss.getCity_id());
                                            incidentsIntent.putExtra("typeId", incidentss.getType_id());
                                            incidentsIntent.putExtra("userNumOfNews", incidentss.getUser().getApproved());
                                            incidentsIntent.putExtra("startFrom", "mapView");
                                            if(incidentss.getImages().size() == 0){
                                                incidentsIntent.putExtra("images", "empty");
                                            }else{
                                                incidentsIntent.putExtra("images", "not_empty");
                                                incidentsIntent.putExtra("imagesArray", incidentss.getImages());
                                            }
                                            context.startActivity(incidentsIntent);
                                            ((Activity) context).overridePendingTransition(0, 0);

                                        }
                                    }
                                });

                            }
                        }
                        // Reached for any parsed status; a JSONException jumps past it, and
                        // markers added before the failure stay on the map.
                        HandleResponse(status, context);
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The text built by the inherited ErrorResponse is toasted; nothing is shown
                    // when it is null.
                    ShowToast(ErrorResponse(error), context);
                }
            });
            // The tag "news_map" matches the one cancelled at the start of the next call.
            Controller.getInstance().addToRequestQueue(strReq, "news_map");
        }
    }

    /**
     * Requests incidents for cityId and adds one marker per incident with valid coordinates to
     * mMap, tagged with a reduced Incidents copy. Pending "incidents" requests are cancelled
     * first. A status other than 1, a failed request or malformed JSON adds no markers from this
     * response.
     */
    private void Incident_NewsPoints(String token, final GoogleMap mMap, final int cityId) {
        final List<Incidents> incidentsArrayList = new ArrayList<Incidents>();
        // Volley's cancelAll drops queued requests tagged "incidents", the same tag passed when
        // queuing below.
        Controller.getInstance().getRequestQueue().cancelAll("incidents");
        String url = HttpEndPoint.HTTP_V2 + "incidents?token=" +token+"&city_id="+cityId;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resp = new JSONObject(response);
                            int status = resp.getInt("status");
                            if (status == 1) {
                                final JSONArray incidetsList = resp.getJSONArray("incidents");
                                for (int j = 0; j < incidetsList.length(); j++) {
                                    Incidents incidents = new Incidents();
                                    ArrayList<Images> images = new ArrayList<Images>();
                                    Users users = new Users();
                                    JSONObject incidentsArrayObjs = incidetsList.getJSONObject(j);
                                    JSONArray incidentsImages = incidentsArrayObjs.getJSONArray("images");
                                    // An empty images array still sets an empty list, so
                                    // getImages() is not null for a parsed incident and the click
                                    // handler can test its size.
                                    if (incidentsImages.length() == 0) {
                                        incidents.setImages(images);
                                    } else {
                                        String[] imagesArrays = new String[incidentsImages.length()];
                                        for (int b = 0; b < incidentsImages.length(); b++) {
                                            imagesArrays[b] = incidentsImages.getString(b);
                                            Images mImagesWITHTHUMP = new Images();
                                            // Each entry is a file name turned into a full URL;
                                            // for example, "a.jpg" becomes HOST +
                                            // "/v2/uploads/a.jpg". It is stored as the thumb only.
                                            mImagesWITHTHUMP.setThumb(HttpEndPoint.HOST + "/v2/uploads/" + imagesArrays[b]);
                                            images.add(mImagesWITHTHUMP);
                                        }
                                        incidents.setImages(images);
                                    }
                                    incidents.setId(incidentsArrayObjs.getInt("id"));
                                    incidents.setType_id(incidentsArrayObjs.getInt("type_id"));
                                    incidents.setDescription(incidentsArrayObjs.getString("description"));
                                    incidents.setTraffic_status(incidentsArrayObjs.getString("traffic_status"));
                                    incidents.setLatitude(incidentsArrayObjs.getString("latitude"));
                                    incidents.setLongitude(incidentsArrayObjs.getString("longitude"));
                                    incidents.setCreated_at(incidentsArrayObjs.getString("created_at"));
                                    incidents.setUpdated_at(incidentsArrayObjs.getString("updated_at"));
                                    incidents.setCity_id(incidentsArrayObjs.getInt("city_id"));
                                    incidents.setUser_id(incidentsArrayObjs.getInt("user_id"));
                                    // The nested user object supplies the name, approved count and
                                    // rating shown on the incident page.
                                    JSONObject userArray = incidentsArrayObjs.getJSONObject("user");
                                    users.setName(userArray.getString("name"));
                                    users.setApproved(userArray.getInt("approved"));
                                    users.setRating(userArray.getString("rating"));
                                    incidents.setUser(users);
                                    incidentsArrayList.add(incidents);
                                }
                                //Second Layer
                                for(int i = 0;i<incidentsArrayList.size(); i++){
                                    // An incident whose coordinates are empty or not numeric
                                    // gets no marker.
                                    final double longt2;
                                    final double latttt2;
                                    try {
                                        // Same rule as for news: unparsable coordinates skip the
                                        // incident.
                                        longt2 = Double.parseDouble(incidentsArrayList.get(i).getLongitude());
                                        latttt2 = Double.parseDouble(incidentsArrayList.get(i).getLatitude());
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    final LatLng NEWPOINTS2 = new LatLng(latttt2, longt2);
                                    MarkerOptions markerOptions2 = new MarkerOptions();
                                    // The "incidents" snippet routes clicks on this marker to the
                                    // incident page through whichever click listener the news
                                    // response installed.
                                    markerOptions2.position(NEWPOINTS2).title("some text").snippet("incidents");

                                    marker2 = mMap.addMarker(markerOptions2);
                                    // Only the fields the incident page reads are copied, with the
                                    // date formatted for display; id and user_id are not carried
                                    // over.
                                    final Incidents markerIncident = new Incidents();
                                    MyDateFormat myDateFormat = new MyDateFormat(context);
                                    markerIncident.setDescription(incidentsArrayList.get(i).getDescription());
                                    markerIncident.setTraffic_status(incidentsArrayList.get(i).getTraffic_status());
                                    markerIncident.setCreated_at(myDateFormat.GetFormatDate(incidentsArrayList.get(i).getCreated_at()));
                                    markerIncident.setType_id(incidentsArrayList.get(i).getType_id());
                                    markerIncident.setCity_id(incidentsArrayList.get(i).getCity_id());
                                    markerIncident.setUser(incidentsArrayList.get(i).getUser());
                                    markerIncident.setImages(incidentsArrayList.get(i).getImages());

                                    marker2.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.incidents_loc));
                                    marker2.setTag(markerIncident);

                                    markerList2.add(marker2);
                                    // The incident markers are merged into listmarker so the
                                    // bounds built below cover the news markers and the incidents
                                    // placed so far.
                                    listmarker.addAll(markerList2);
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    for (Marker marker : listmarker) {
                                        builder.include(marker.getPosition());
                                    }
                                    int width = context.getResources().getDisplayMetrics().widthPixels;
                                    int height = context.getResources().getDisplayMetrics().heightPixels;

                                    // Uses a smaller padding than the news layer: 8% of the width.
                                    // For example, 1080 px gives 86.4, which the int cast turns
                                    // into 86.
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, (int) (width * 0.08));
                                    mMap.animateCamera(cu);
                                    mMap.moveCamera(cu);

                                }





                            }
                        } catch (JSONException e) {
                            // All incidents are parsed before any marker is added, so a parse
                            // failure leaves this layer without markers.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors while loading incidents are ignored
                    }
                });
        Controller.getInstance().addToRequestQueue(postRequest, "incidents");

    }
    /**
     * Overrides the inherited toast so that a null message is skipped rather than shown.
     */
    @Override
    public void ShowToast(String errorString, Context context) {
        if (errorString != null)
            Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
    }
}
