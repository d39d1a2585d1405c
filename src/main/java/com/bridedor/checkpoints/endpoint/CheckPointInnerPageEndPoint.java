/*
 * Loads one news item and its checkpoint from the server and fills a news detail screen with the
 * result. GETcheckPointInnerPageView builds a GET request with the stored token and queues it. The
 * response listener parses the JSON, fills the views passed in, and wires the image pager arrows,
 * the share button, the tabs and the toolbar; on some status codes it logs the user out instead.
 * CheckPointValueStatus turns the checkpoint status into an Arabic label,
 * makeJsonArrayCrossingTimeArrayList turns the crossways array into list rows, and
 * setListViewHeightBasedOnChildren sizes the entrance list to fit its rows.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.adapter.EntrancListAdapter;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Crossways;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiHelper supplies ErrorResponse, which builds the message text that the error listener passes
 * to ShowToast.
 */
public class CheckPointInnerPageEndPoint extends ApiHelper{


    /**
     * Must be an Activity, because LogOut and the toolbar handler both cast it to one.
     */
    private Context context;
    /**
     * Shared by the previous and next handlers. Each click reloads it from the ViewPager before
     * changing it, so no value carries over between clicks.
     */
    private int index;
    /**
     * Set on each request and recreated in the callbacks if it is null, because both the response
     * listener and the crossways parser format dates with it.
     */
    private MyDateFormat myDateFormat;


    public CheckPointInnerPageEndPoint(Context context){
        this.context=context;

    }

    /**
     * newsId is appended after "news/show/". All views are captured by
     * the async callbacks, so they must outlive the request.
     */
    public void GETcheckPointInnerPageView(final String newsId, final  TextView content ,final TextView title , final TextView subTitle, final TextView created_at, final ViewPager viewpagers , final  TextView description
            , final TextView checkPointNameRTL, final TabLayout tabLayout , final  TextView status, final TextView shareDialog,final Activity activity,final ImageButton previous,final  ImageButton next
            ,final  RelativeLayout checkpointContainertitle,final  RelativeLayout checkPointInfoContainer,final  RelativeLayout newsPageContentContainer,final LinearLayout dateContainer
            ,final Toolbar toolbar, final  ListView entrance_listView,final LinearLayout list_crossing_time_layout,final LinearLayout crossing_time_detail_layout){




        final  SharedPrefrences sharedPrefrences=new SharedPrefrences(context);
        final PopUpDialog popUpDialog=new PopUpDialog(context);
        String token = sharedPrefrences.GetToken();
        // Example: newsId "42" gives HTTP_V2 + "news/show/42?token=" followed by the stored token.
        // Neither value is URL-encoded here.
        String checkpointInnerPageUrl = HttpEndPoint.HTTP_V2 + "news/show/" +newsId + "?token=" + token;
        // Each request creates a new list, so images from an earlier request are not carried into
        // this pager.
        final ArrayList<Images> imagesArrayList = new ArrayList<>();
        myDateFormat = new MyDateFormat(context);


        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
                public void onResponse(String response) {
                try {

                    JSONObject innerPageJSONobject = new JSONObject(response);
                    // Only status 1 parses the body and fills the views. Statuses 0, 10, 11 and 13
                    // each call LogOut. Any other code fills nothing, but the tab and toolbar
                    // handlers below are still registered.
                    int status_code = innerPageJSONobject.getInt("status");

                    if (status_code == 1) {

                        JSONObject jsonObject = innerPageJSONobject.getJSONObject("news");
                        News news = new News();

                        if (myDateFormat == null) {
                            myDateFormat = new MyDateFormat(context);
                        }

                        news.setContent(String.valueOf(jsonObject.getString("content")));
                        news.setTitle(String.valueOf(jsonObject.getString("title")));
                        news.setCreated_at(String.valueOf(jsonObject.getString("created_at")));
                        news.setUpdated_at(String.valueOf(jsonObject.getString("updated_at")));






                        // Only each image's thumb is kept, and the pager adapter receives these
                        // thumbs.
                        JSONArray imagesJsonArray = jsonObject.getJSONArray("images");
                        for (int j = 0; j < imagesJsonArray.length(); j++) {
                            JSONObject imagesObject = imagesJsonArray.getJSONObject(j);
                            Images images = new Images();

                            images.setThumb(String.valueOf(imagesObject.getString("thumb")));
                            imagesArrayList.add(images);
                        }

                        Checkpoints checkpoints = new Checkpoints();
                        JSONObject checkpoint = jsonObject.getJSONObject("checkpoint");

                        checkpoints.setStatus(String.valueOf(checkpoint.getString("status")));
                        checkpoints.setName(String.valueOf(checkpoint.getString("name")));
                        checkpoints.setUpdated_at(String.valueOf(checkpoint.getString("updated_at")));
                        // The int goes through a string and back, so its value is unchanged. A
                        // value of 1 shows both crossing time layouts. A value of 0 makes them
                        // INVISIBLE, so their space stays reserved. Any other value leaves their
                        // visibility as it was.
                        checkpoints.setHave_crossways(Integer.parseInt(String.valueOf(checkpoint.getInt("have_crossways"))));
                        if (checkpoints.getHave_crossways() == 1) {
                            list_crossing_time_layout.setVisibility(View.VISIBLE);
                            crossing_time_detail_layout.setVisibility(View.VISIBLE);
                        } else if (checkpoints.getHave_crossways() == 0) {
                            list_crossing_time_layout.setVisibility(View.INVISIBLE);
                            crossing_time_detail_layout.setVisibility(View.INVISIBLE);
                        }

                        // The array is turned into its JSON text and parsed again by the helper,
                        // which returns an empty list when the text is "" or "null".
                        JSONArray crossways = checkpoint.getJSONArray("crossways");
                        ArrayList<Crossways> EntraceArrayList = makeJsonArrayCrossingTimeArrayList(crossways + ""); // apply Method makeJsonArrayCrossingTime & make new ArrayList.
                        EntrancListAdapter adapter = new EntrancListAdapter(context, EntraceArrayList); // make Adapter to set ListView.
                        entrance_listView.setAdapter(adapter);   // Set Adapter.
                        // Must run after setAdapter, because the height is measured from the
                        // adapter's rows; with no adapter the helper does nothing.
                        setListViewHeightBasedOnChildren(entrance_listView);    // Set ListView Height According to Dynamic Items.




                        checkpoints.setStatus(String.valueOf(checkpoint.getString("status")));

                        // A single image hides both arrows. Zero images or several images leave
                        // the arrows as laid out.
                        if (imagesArrayList.size() == 1) {
                            previous.setVisibility(View.GONE);
                            next.setVisibility(View.GONE);

                        }

                        // Previous stops at the first page: at position 0 it sets the same item
                        // again instead of going below zero.
                        previous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                index = viewpagers.getCurrentItem();
                                if (index > 0) {
                                    index -= 1;
                                    viewpagers.setCurrentItem(index);

                                } else if (index == 0) {

                                    viewpagers.setCurrentItem(index);

                                }
                            }
                        });

                        // Next always asks for the item after the one currently shown.
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                index = viewpagers.getCurrentItem();
                                index += 1;
                                viewpagers.setCurrentItem(index);
                            }
                        });

                        ImageNewsInnerPageAdapter imageNewsInnerPageAdapter = new ImageNewsInnerPageAdapter(context, imagesArrayList);
                        // show the news images in the pager
                        viewpagers.setAdapter(imageNewsInnerPageAdapter);

                        // fill the news and checkpoint views
                        content.setText(Html.fromHtml(news.getContent()));
                        title.setText(Html.fromHtml(news.getTitle()));
                        // Only the news created_at date is shown, formatted by MyDateFormat;
                        // updated_at is stored on the model and not displayed.
                        created_at.setText(myDateFormat.GetFormatDate(news.getCreated_at()));
                        checkPointNameRTL.setText(checkpoints.getName());
                        // Example: a checkpoint status of "1" shows the closed label; an unknown
                        // code shows the undefined label.
                        String checkpointStatus = CheckPointValueStatus(checkpoints.getStatus());
                        status.setText(checkpointStatus);


                        // The handler captures this response's news object, so sharing always
                        // sends this item's content and title.
                        shareDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                popUpDialog.ShareInnerNewsPopUpDialog(news.getContent(),news.getTitle(),activity,context);
                            }
                        });


                    } else if (status_code == 11) {

                        // Statuses 11, 13, 0 and 10 take the same path: stored login state is
                        // cleared and a redirect dialog is shown.
                        LogOut();


                    } else if (status_code == 13) {
                        LogOut();

                    } else if (status_code == 0) {
                        LogOut();
                    }
                    else if (status_code == 10) {
                        LogOut();
                    }


                    // Registered after the status branch, so it is added for every response that
                    // parses. Tab position 1 shows the news title, date and content and hides the
                    // checkpoint info; position 0 does the reverse. Unselect and reselect do
                    // nothing.
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if (tab.isSelected() && tab.getPosition() == 1) {
                                checkpointContainertitle.setVisibility(View.GONE);
                                checkPointNameRTL.setVisibility(View.GONE);
                                checkPointInfoContainer.setVisibility(View.GONE);
                                title.setVisibility(View.VISIBLE);
                                dateContainer.setVisibility(View.VISIBLE);
                                created_at.setVisibility(View.VISIBLE);
                                newsPageContentContainer.setVisibility(View.VISIBLE);

                            } else if (tab.isSelected() && tab.getPosition() == 0) {
                                title.setVisibility(View.GONE);
                                dateContainer.setVisibility(View.GONE);
                                created_at.setVisibility(View.GONE);
                                newsPageContentContainer.setVisibility(View.GONE);
                                checkPointInfoContainer.setVisibility(View.VISIBLE);
                                checkpointContainertitle.setVisibility(View.VISIBLE);
                                checkPointNameRTL.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });


                    // Pressing the toolbar's navigation button finishes the screen, which needs
                    // context to be an Activity.
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity) context).finish();
                        }
                    });




                } catch (JSONException e) {
                    // A missing key or a malformed body stops the fill at that point. Views set
                    // before the failure keep their new values, and no message is shown to the
                    // user.
                    e.printStackTrace();
                }

                }};

            Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a failed request, a toast shows the text built by ApiHelper.ErrorResponse;
                // ShowToast shows nothing when that text is null.
                String errorResponse = ErrorResponse(error);
                ShowToast(errorResponse, context);


            }
        };

            StringRequest innerPageStringRequest = new StringRequest(Request.Method.GET, checkpointInnerPageUrl, listener, errorListener);
            // Caching is off, so every time the page opens the data is fetched from the server
            // again.
            innerPageStringRequest.setShouldCache(false);
            Controller.getInstance().addToRequestQueue(innerPageStringRequest);

    }
    /**
     * Maps status strings to Arabic labels. "0" means open, "1" closed, "2" open with a security
     * check, and any other value undefined. The first three labels begin with a space.
     */
    private String CheckPointValueStatus(String status) {

        String statusValue = null;

        switch (status) {

            case "0":
                statusValue = " مفتوح";
                break;

            case "1":
                statusValue = " مغلق";
                break;

            case "2":
                statusValue = " مفتوح مع تدقيق أمني";
                break;

            default:
                statusValue ="غير محدد";
                break;
        }

        return statusValue;
    }

    /**
     * Builds Crossways rows from the array's JSON text. Each row's time is formatted for display,
     * and its updated_at is replaced by MyDateFormat's difference text. Text equal to "" or "null"
     * returns an empty list. Any exception stops at the failing item, keeps the rows built before
     * it, and logs a message.
     */
    private ArrayList<Crossways> makeJsonArrayCrossingTimeArrayList(String response) {
        ArrayList<Crossways> entranceArrayList = new ArrayList<>();
        if (!response.equals("") && !response.equals("null") && response.length() != 0) {
            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Crossways crossways = new Crossways();

                    if (myDateFormat == null) {
                        myDateFormat = new MyDateFormat(context);
                    }




                   String name = jsonObject.getString("name");
                   String time = jsonObject.getString("time");
                   String updated_at = jsonObject.getString("updated_at");
                   String crossingTimeFormatted = myDateFormat.FormatInnerPageCrossingTime(time);
                   String crossingTimeDifference = myDateFormat.DifferenceDate(updated_at);

                   crossways.setName(name);
                   crossways.setUpdated_at(crossingTimeDifference);
                   crossways.setTime(crossingTimeFormatted);

                    entranceArrayList.add(crossways);
                }
            } catch (Exception e) {
                Log.e("EntranceArrayList: ", "Empty");
            }
        }
        return entranceArrayList;
    }

    /**
     * Measures every row unconstrained, adds up their heights, and adds one divider height between
     * each pair of rows. Setting the list's height to that total lets it show all rows at once.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // With more than 5 rows, each row also adds the row count in pixels. Example: 6 rows
            // of 50px give 6 × 56 = 336 before dividers.
            if (listAdapter.getCount() > 5) {   //if size is greater than 5
                totalHeight += view.getMeasuredHeight() + listAdapter.getCount();   // Sum all Item Height with Total Height to fulfill the ListView.
            } else {
                totalHeight += view.getMeasuredHeight(); // Sum all Item Height with Total Height.
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 40px with 2px dividers give 120 + 2 × 2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    /**
     * A null message shows nothing; any other message appears as a short toast.
     */
    @Override
    public void ShowToast(String error, final Context context) {
            if (error == null) {

            } else {
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * Clears stored login state through SharedPrefrences.Logout, then shows an alert dialog that
     * redirects to LoginActivity. Context is cast to an Activity here.
     */
    private  void LogOut(){
        SharedPrefrences sharedPrefrences=new SharedPrefrences(context);
        sharedPrefrences.Logout();
        PopUpDialog popUpDialog=new PopUpDialog(context);
        popUpDialog.RedirectDialog("تنبيه","لقد تم تسجيل خروجك",context,(Activity)context,LoginActivity.class);
    }




}
