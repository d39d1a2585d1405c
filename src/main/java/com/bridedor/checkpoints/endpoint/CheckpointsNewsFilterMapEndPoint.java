/*
 * Requests the latest news for a city and keeps only items whose custom_location is 0. For each
 * kept item it updates the local checkpoint record and saves the item's images under the
 * "images_maps" key, after first clearing that key's old images. Each kept item then gets a marker
 * on the given GoogleMap, tagged with a trimmed News copy, and the camera is fitted to all markers
 * from this response. A custom info window adapter is installed. Tapping an info window opens
 * CheckPointInnerPageActivity with the tagged fields, and it passes the news id only when the
 * network is connected.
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
import com.bridedor.checkpoints.adapter.CustomInfoWindowGoogleMap;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.ImagesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckpointsNewsFilterMapEndPoint extends ApiHelper {

    private Context context;
    /**
     * Holds the formatted date of the marker being built; each loop pass overwrites it.
     */
    private String Created_at_Date;
    /**
     * The marker most recently added; it is only used inside one loop pass.
     */
    private Marker marker1;
    /**
     * Reset at the start of each request, so the camera bounds cover only this response's markers.
     */
    private List<Marker> listmarker;
    private ImagesService imagesService;
    /**
     * Created per request, and recreated in the click handler if it is null.
     */
    private CheckNetworkStatus checkNetworkStatus;

    public CheckpointsNewsFilterMapEndPoint(Context mContext){
        this.context=mContext;
    }

    /**
     * Id is the city id sent as city_id. The token is appended without URL encoding.
     */
    public void GetCheckPointsNewsEndPoint(final int Id,final GoogleMap googlemap,String token){

        imagesService=new ImagesService(context);
        listmarker=new ArrayList<>();
        checkNetworkStatus=new CheckNetworkStatus(context);
        // Holds only the kept items. If status is not 1 the list stays empty, so no markers are
        // added, but the info window adapter and click handler are still installed.
        final ArrayList<News> news = new ArrayList<>();
        String CheckPointsNewsUrl=HttpEndPoint.HTTP_V2+"latest/news"+"?city_id="+Id+"&token="+token;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CheckPointsNewsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            if(status==1){


                                // Cleared before the loop so the stored map images match this
                                // response only. This runs only when status is 1.
                                imagesService.DeleteAllImgesService("images_maps");
                                JSONArray jsonArray = jsonObject.getJSONArray("news");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject newsobj = jsonArray.getJSONObject(i);
                                    News newsnew = new News();


                                       // custom_location is read first. Items with any other value
                                       // are skipped without touching the database or the list.
                                       newsnew.setCustome_location(newsobj.getInt("custom_location"));

                                        if(newsnew.getCustome_location()==0){

                                                newsnew.setId(newsobj.getInt("id"));
                                                newsnew.setTitle(newsobj.getString("title"));
                                                newsnew.setContent(newsobj.getString("content"));
                                                newsnew.setCity_id(newsobj.getInt("city_id"));
                                                newsnew.setCheckpoint_id(newsobj.getInt("checkpoint_id"));
                                                newsnew.setActive(newsobj.getInt("active"));
                                                newsnew.setCreated_at(newsobj.getString("created_at"));


                                                Checkpoints checkpoints = new Checkpoints();
                                                JSONObject checkpointsobj = newsobj.getJSONObject("checkpoint");


                                                checkpoints.setId(checkpointsobj.getInt("id"));
                                                checkpoints.setLongitude(checkpointsobj.getString("longitude"));
                                                checkpoints.setLatitude(checkpointsobj.getString("latitude"));
                                                checkpoints.setName(checkpointsobj.getString("name"));
                                                checkpoints.setRadius(checkpointsobj.getString("radius"));
                                                checkpoints.setStatus(checkpointsobj.getString("status"));
                                                checkpoints.setCity_id(checkpointsobj.getInt("city_id"));
                                                checkpoints.setActive(checkpointsobj.getInt("active"));
                                                checkpoints.setType(checkpointsobj.getString("type"));
                                                checkpoints.setCreated_at(checkpointsobj.getString("created_at"));
                                                checkpoints.setUpdated_at(checkpointsobj.getString("updated_at"));

                                                // Each kept item writes its checkpoint to local
                                                // storage, keyed by the news item's checkpoint_id.
                                                CheckPointService checkPointService = new CheckPointService(context);
                                                checkPointService.UpdateCheckPointServcie(newsnew.getCheckpoint_id(), checkpoints.getName(), null, checkpoints.getRadius(),
                                                        checkpoints.getStatus(), checkpoints.getLatitude(), checkpoints.getLongitude(), checkpoints.getCity_id(),
                                                        checkpoints.isActive(), checkpoints.getType(), checkpoints.getCreated_at(), checkpoints.getUpdated_at());


                                                newsnew.setCheckpoints(checkpoints);

                                                JSONArray imagesarray = newsobj.getJSONArray("images");


                                             if(newsnew.getCustome_location()==0){
                                                 for (int j = 0; j < imagesarray.length(); j++) {
                                                     JSONObject imaesobj = imagesarray.getJSONObject(j);
                                                     Images images = new Images();

                                                     images.setImage(imaesobj.getString("image"));
                                                     images.setThumb(imaesobj.getString("thumb"));
                                                     images.setSort(imaesobj.getInt("sort"));

                                                     // Images are stored against the news id under the
                                                     // "images_maps" key, in response order and with
                                                     // their sort values.
                                                     imagesService.CreateImagesService(newsnew.getId(),images.getImage(),images.getThumb(),images.getSort(),"images_maps");

                                                 }
                                             }

                                                news.add(newsnew);


                                            }

                                }



                            }


                      for(int j=0; j<news.size(); j++){

                          // Coordinates arrive as strings. An item whose coordinates are empty or
                          // not numeric has no place on the map, so it gets no marker.
                          double longitude;
                          double latitude;
                          try {
                              longitude = Double.parseDouble(news.get(j).getCheckpoints().getLongitude());
                              latitude = Double.parseDouble(news.get(j).getCheckpoints().getLatitude());
                          } catch (NumberFormatException e) {
                              continue;
                          }
                          LatLng latLong = new LatLng(latitude, longitude);

                          MarkerOptions markerOptions = new MarkerOptions();
                          // The title and snippet are fixed strings; each item's own data travels
                          // in the marker tag set below.
                          markerOptions.position(latLong).title("Title").snippet("news");

                          marker1 = googlemap.addMarker(markerOptions);

                          // Builds a reduced copy with the formatted date. custom_location is
                          // forced to 0 so the click handler opens the inner page for it.
                          News newsobj=new News();
                          MyDateFormat myDateFormat=new MyDateFormat(context);

                           Created_at_Date = myDateFormat.GetFormatDate(news.get(j).getCreated_at());
                          newsobj.setTitle(news.get(j).getTitle());
                          newsobj.setContent(news.get(j).getContent());
                          newsobj.setCreated_at(Created_at_Date);
                          newsobj.setId(news.get(j).getId());

                          Checkpoints checkpoints=new Checkpoints();

                          checkpoints.setTime(news.get(j).getCheckpoints().getTime());
                          checkpoints.setStatus(news.get(j).getCheckpoints().getStatus());
                          checkpoints.setUpdated_at(news.get(j).getCheckpoints().getUpdated_at());
                          checkpoints.setName(news.get(j).getCheckpoints().getName());

                          newsobj.setCheckpoints(checkpoints);
                          newsobj.setCustome_location(0);

                          marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.checkpoint_loc));
                          marker1.setTag(newsobj);

                          listmarker.add(marker1);
                          // The bounds are rebuilt from every marker so far on each pass, so after
                          // the last pass the camera covers all of this response's markers. With a
                          // single marker the bounds are one point.
                          LatLngBounds.Builder builder = new LatLngBounds.Builder();
                          for (Marker marker : listmarker) {
                              builder.include(marker.getPosition());
                          }

                          int width = context.getResources().getDisplayMetrics().widthPixels;
                          int height = context.getResources().getDisplayMetrics().heightPixels;
                          // Example: a 1080px wide screen gives (int) 86.4 = 86px of padding.
                          int padding = (int) (width * 0.08); // offset from edges of the map 8% of screen width

                          CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
                          // moveCamera then applies the same update at once, so the final framing
                          // does not depend on the animation finishing.
                          googlemap.animateCamera(cu);

                          googlemap.moveCamera(cu);

                      }

                        CustomInfoWindowGoogleMap mymarkerview = new CustomInfoWindowGoogleMap(context);
                        googlemap.setInfoWindowAdapter(mymarkerview);
                        googlemap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                         @Override
                         public void onInfoWindowClick(Marker marker) {

                         // The tag is the reduced News copy attached when the marker was added.
                         News news1 = (News) marker.getTag();

                         // Only tags with custom_location 0 open the page, and every marker this
                         // method adds carries 0.
                         if(news1.getCustome_location()==0){
                             Intent intent = new Intent(context, CheckPointInnerPageActivity.class);
                             intent.putExtra("news_title", news1.getTitle());
                             intent.putExtra("news_content", news1.getContent());
                             intent.putExtra("created_at", news1.getCreated_at());
                             intent.putExtra("images_id", news1.getId());
                             intent.putExtra("checkpoint_status", news1.getCheckpoints().getStatus());
                             intent.putExtra("checkpoint_name", news1.getCheckpoints().getName());
                             intent.putExtra("TypeNews","map");
                             if(checkNetworkStatus==null){
                                 checkNetworkStatus=new CheckNetworkStatus(context);
                             }
                             // When connected, obj_id is the news id as text; when offline it is
                             // "0".
                             if(checkNetworkStatus.isConnected()){

                                 intent.putExtra("obj_id",String.valueOf(news1.getId()));
                             }else {

                                 intent.putExtra("obj_id","0");
                             }

                             // Passing (0,0) to overridePendingTransition gives no transition
                             // animation; the cast needs context to be an Activity.
                             context.startActivity(intent);
                             ((Activity)context).overridePendingTransition(0,0);
                         }

                         }
                         });




                        } catch (JSONException e) {
                            // Malformed JSON or a missing key stops processing. Database writes
                            // and markers made before the failure stay in place, and the info
                            // window handlers are not installed if the failure comes before them.
                            e.printStackTrace();
                        }



                    }

                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request, a toast shows the text built by ApiHelper.ErrorResponse.
                String errorResponse = ErrorResponse(error);
                ShowToast(errorResponse,context);
            }
        });


        Controller.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * A null message shows nothing; any other message appears as a short toast.
     */
    @Override
    public void ShowToast(String error, Context context) {

        if(error==null){

        }else {
            Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
        }
    }

}
