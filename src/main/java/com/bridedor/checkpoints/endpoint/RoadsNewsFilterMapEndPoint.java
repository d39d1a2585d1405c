/*
 * Fetches the latest news for one city, keeps only items flagged with a custom location, stores
 * their images through ImagesService under "images_maps", and draws one marker for each kept item
 * whose coordinates parse. GetRoadsNewsEndPoint only builds a GET request and hands it to the
 * shared Controller queue; the real work happens later in the Volley callbacks. The success
 * callback first parses the items into a list, then turns each one into a marker whose tag holds a
 * small News copy, and refits the camera to all markers so far. Last, it installs an info window
 * adapter and a click listener that opens NewsInnerPageActivity from the tapped marker's tag,
 * while failures are shown through ErrorResponse from ApiHelper and ShowToast.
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
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.adapter.CustomInfoWindowGoogleMap;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.ImagesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadsNewsFilterMapEndPoint extends ApiHelper {
    ///////////////////////////////CONTEXT////////////////////////
    private Context context;

    ///////////////////////////////MAP///////////////////////////////
    private  Marker marker1;

    ///////////////////Arraylist Marker==========================
    private List<Marker> listmarker;
    ///////////////////////////////Formatted date////////////////////////
    private String Created_at_Date;

    //////////////////////////////////ImagesService//////////////////////////////////
    private ImagesService imagesService;

    public RoadsNewsFilterMapEndPoint(Context context) {
        this.context = context;
    }
    /**
     * Returns at once after queueing; the map changes later in the response callback. With city_id
     * 5 the request goes to HTTP_V2 + "latest/news?city_id=5&token=" followed by token_server.
     */
    public void GetRoadsNewsEndPoint(final int city_id , final GoogleMap googleMap,String token_server)
    {
        imagesService = new ImagesService(context);

        //////////////////////ListMarker////////////////////
        listmarker = new ArrayList<>();
        // Filled by the parsing loop and read by the marker loop in the same callback; final
        // because the anonymous listener captures it.
        final ArrayList<News> roadsArrayListNews = new ArrayList<>();
        ///////////////////////////////////URL//////////////////////////////
        String url = HttpEndPoint.HTTP_V2 + "latest/news?city_id="+city_id+"&token="+token_server;
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String  response)
                    {
                        try {
                            final JSONObject res = new JSONObject(response);
                            ////////////////////Inner tags /////////////////////////
                            News news;
                            Checkpoints checkpoints;
                            Images images;
                            /////////////////////////Status//////////////////////////////////
                            int status = res.getInt("status");
                            // Any status other than 1 deletes and stores nothing and leaves the
                            // list empty, so no markers are drawn, but the info window adapter and
                            // click listener below are still installed. On status 1 the old
                            // "images_maps" images are deleted before the new ones are stored.
                            if (status == 1)
                            {
                                /////////////////////////////Delete From Images//////////////////////////////////
                                imagesService.DeleteAllImgesService("images_maps");
                                /////////////////////////////News Array Node//////////////////////////////////
                                JSONArray jsonArray = res.getJSONArray("news");
                                /////////////////////////////Loop There//////////////////////////////////
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Each item is read first for custom_location only.
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                                    /////////////////////////////News///////////////////////////////////
                                    news = new News();
                                    ////////////////////////////Custom_Location/////////////////////////
                                    news.setCustome_location(jsonObject.getInt("custom_location"));
                                    ///////////////////////////Get Current Region If have Location/////////////////////////////
                                    if(news.getCustome_location()==1) {
                                        // Only items with custom_location 1 are read further;
                                        // others are skipped whole, so their checkpoint and images
                                        // fields are never touched and cannot raise an exception.
                                        news.setId(jsonObject.getInt("id"));
                                        news.setTitle(jsonObject.getString("title"));
                                        news.setContent(jsonObject.getString("content"));
                                        news.setCity_id(jsonObject.getInt("city_id"));
                                        news.setCreated_at(jsonObject.getString("created_at"));
                                        /////////////////////////////News///////////////////////////////////
                                        /////////////////////////////CheckPoints///////////////////////////////////
                                        checkpoints = new Checkpoints();
                                        // A missing "checkpoint" object or key throws
                                        // JSONException and ends the whole callback: images
                                        // already stored stay stored, but no markers are drawn and
                                        // no listener is installed.
                                        JSONObject jsonObject_checkpoint = jsonObject.getJSONObject("checkpoint");
                                        checkpoints.setId(jsonObject_checkpoint.getInt("id"));
                                        checkpoints.setLongitude(jsonObject_checkpoint.getString("longitude"));
                                        checkpoints.setLatitude(jsonObject_checkpoint.getString("latitude"));
                                        /////////////////////////////CheckPoints///////////////////////////////////
                                        /////////////////////////////set Checkpoints inside news/////////////////////////////////
                                        news.setCheckpoints(checkpoints);
                                        /////////////////////////////Images Array Node//////////////////////////////////
                                        JSONArray jsonArray_images = jsonObject.getJSONArray("images");
                                        /////////////////////////////Images///////////////////////////////////
                                        if (news.getCustome_location()==1) {
                                            /////////////////////////////Loop There//////////////////////////////////
                                            for (int i = 0; i < jsonArray_images.length(); i++)
                                            {
                                                // Each image is stored against the news id with the
                                                // sort value as sent.
                                                JSONObject jsonObject_image = jsonArray_images.getJSONObject(i);
                                                images = new Images();
                                                images.setImage(jsonObject_image.getString("image"));
                                                images.setThumb(jsonObject_image.getString("thumb"));
                                                images.setSort(jsonObject_image.getInt("sort"));
                                                //////////////////////////////CreateImages for id News///////////////////////////////
                                                imagesService.CreateImagesService(news.getId(), images.getImage(), images.getThumb(), images.getSort(), "images_maps");
                                            }
                                            // The item joins the list only after all of its images
                                            // have been stored.
                                            roadsArrayListNews.add(news);
                                        }

                                    }

                                }
                                //////////////////////////////RoadsNews//////////////////////////////////////////////////////////////////////
                            }
                            // Runs over the parsed items in server order; each pass adds one
                            // marker and refits the camera.
                            for (int i=0;i<roadsArrayListNews.size();i++)
                            {
                                ////////////////////////////////Get Checkpoints/////////////////
                                /**Convert String to double**/
                                Double dblLongtitude;
                                // The server sends coordinates as strings. An item whose value is
                                // empty or not numeric has no place on the map and gets no marker.
                                Double dblLatitude;
                                try {
                                    dblLongtitude = Double.parseDouble(roadsArrayListNews.get(i).getCheckpoints().getLongitude());
                                    dblLatitude = Double.parseDouble(roadsArrayListNews.get(i).getCheckpoints().getLatitude());
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                ///////////////////////////////LatLng/////////////////////////////
                                LatLng SisterCity = new LatLng(dblLatitude,dblLongtitude);
                                ///////////////////////////////Set Marker/////////////////////////////
                                MarkerOptions markerOptions = new MarkerOptions();
                                // Title and snippet are fixed strings; the text that matters
                                // travels in the marker tag set below.
                                markerOptions.position(SisterCity).title("Title").snippet("news");
                                marker1 =   googleMap.addMarker(markerOptions);
                                ////////////////////////////////////News/////////////////////////////////
                                News markerNews = new News();
                                // The tag gets the formatted creation date, and that same string
                                // is later passed on as the "created_at" extra.
                                MyDateFormat myDateFormat = new MyDateFormat(context);
                                Created_at_Date = myDateFormat.GetFormatDate(roadsArrayListNews.get(i).getCreated_at());
                                markerNews.setTitle(roadsArrayListNews.get(i).getTitle());
                                markerNews.setContent(roadsArrayListNews.get(i).getContent());
                                markerNews.setCreated_at(Created_at_Date);
                                markerNews.setId(roadsArrayListNews.get(i).getId());
                                // The custom icon replaces the default one after the marker is on
                                // the map.
                                marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.custom_loc));
                                marker1.setTag(markerNews);
                                /** Add in list**/
                                listmarker.add(marker1);
                                ////////////////////////Instance to add all marker in local region/////////////////////
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                /**add all marker already on map from list**/
                                for(Marker mk : listmarker){
                                    // Bounds are rebuilt from every marker so far on each pass, so
                                    // after the last pass they span all markers of this call.
                                    builder.include(mk.getPosition());
                                }
                                ////////////////////////Instance to add all marker in local region/////////////////////
                                ////////////////////////Animate and Move Camera/////////////////////////
                                int width = context.getResources().getDisplayMetrics().widthPixels;
                                int height = context.getResources().getDisplayMetrics().heightPixels;
                                // For a 1080-pixel-wide screen: 1080 * 0.08 = 86.4, cast to 86
                                // pixels of padding.
                                int padding = (int) (width * 0.08); // offset from edges of the map 8% of screen width
                                // This overload takes an explicit size, so it does not depend on
                                // the map view having been laid out; with a single marker the
                                // bounds shrink to one point.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
                                /**Animate Camera**/
                                googleMap.animateCamera(cameraUpdate);
                                // moveCamera sets the same view at once, so the camera ends on the
                                // fitted bounds whether or not the animation started above gets to
                                // run.
                                googleMap.moveCamera(cameraUpdate);
                                ////////////////////////Animate and Move Camera/////////////////////////

                            }
                            //////////////////////////// setInfo window adapter////////////////////////////
                            CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(context);
                            /**instance on map**/
                            googleMap.setInfoWindowAdapter(customInfoWindow);


                            ///////////////////////////////////MySetOnInfoWindowClickListener///////////////////////
                            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    // The tag is the News copy set in the marker loop, carrying
                                    // title, content, formatted date and id.
                                    News news = (News) marker.getTag();
                                    ////////////////////////////Move To InnerSinglePage///////////////////////////////
                                    Intent News_Inner_Page_Intent = new Intent(context, NewsInnerPageActivity.class);
                                    // The extras are read by NewsInnerPageActivity; "index"
                                    // carries the news id.
                                    News_Inner_Page_Intent.putExtra("title", news.getTitle());
                                    News_Inner_Page_Intent.putExtra("content", news.getContent());
                                    News_Inner_Page_Intent.putExtra("created_at", news.getCreated_at());
                                    News_Inner_Page_Intent.putExtra("index", news.getId());
                                    // "map" marks the source of the item; obj_id is always "0"
                                    // from this path.
                                    News_Inner_Page_Intent.putExtra("TypeNews", "map");
                                    News_Inner_Page_Intent.putExtra("obj_id", "0");
                                    // The cast on the next line needs context to be an Activity;
                                    // overridePendingTransition(0, 0) turns off the open
                                    // animation.
                                    context.startActivity(News_Inner_Page_Intent);
                                    ((Activity) context).overridePendingTransition(0, 0);
                                }
                            });
                            ////////////////////////////setInfo window adapter/////////////////////////////
                        }catch (JSONException e)
                        {
                            // A parse failure is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorResponse from ApiHelper turns the Volley error into text; ShowToast drops a
                // null result.
                ShowToast(ErrorResponse(error) ,context);
            }
        });

        // Add the request to the RequestQueue.
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void ShowToast(String message, Context context) {
        // A null message shows nothing; "" + message turns any other value into the toast text.
        if(message!=null)
        {
            Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
        }
    }
}
