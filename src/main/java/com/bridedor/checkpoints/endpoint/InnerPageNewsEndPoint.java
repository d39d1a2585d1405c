/*
 * Loads one news item by id and fills the caller's views with it. It also wires an image ViewPager
 * with previous/next buttons, a share action and toolbar back navigation. Status 1 fills the page;
 * statuses 0, 10, 11 and 13 log the user out and show a redirect dialog to LoginActivity. Network
 * errors show a toast chosen by error type. The context must be an Activity, because the back
 * navigation and logout cast it.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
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
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerPageNewsEndPoint {
    private Context context;
    /**
     * Scratch page position shared by both arrow listeners; it is always re-read from viewPager
     * before use.
     */
    private int index;
    /**
     * Created on each call, and used later by the share listener.
     */
    private PopUpDialog popUpDialog;

    public InnerPageNewsEndPoint(Context context) {
        this.context = context;}


    /**
     * Only queues the request; every view passed in is changed later inside the response callback.
     */
    public void  GetInnerPageNewsFromNotifictaion( String id ,String token, final TextView content,
                                                   final TextView title,final TextView date,
                                                   final ViewPager viewPager,final TextView ShareDialog,
                                                   final Activity activity,final ImageButton left,
                                                   final ImageButton right,final Toolbar toolbar){
        // For example, id "42" and token "abc" give HTTP_V2 + "news/show/42?token=abc".
        String url = HttpEndPoint.HTTP_V2 + "news/show/"+id+"?token="+token;

        final ArrayList<Images> imagesArrayList = new ArrayList<>();
        popUpDialog = new PopUpDialog(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject_responseMain = new JSONObject(response);
                    JSONObject jsonObject_newsObject;
                    int status = jsonObject_responseMain.getInt("status");

                    if (status == 1){
                        jsonObject_newsObject = jsonObject_responseMain.getJSONObject("news");
                        final News news_inner = new News();
                        news_inner.setTitle(String.valueOf(jsonObject_newsObject.getString("title")));
                        news_inner.setContent(String.valueOf(jsonObject_newsObject.getString("content")));
                        news_inner.setCreated_at(String.valueOf(jsonObject_newsObject.getString("created_at")));
                        news_inner.setUpdated_at(String.valueOf(jsonObject_newsObject.getString("updated_at")));
                        JSONArray jsonArray_images = jsonObject_newsObject.getJSONArray("images");

                        for (int j=0; j<jsonArray_images.length();j++){
                            JSONObject jsonObject_image_url = jsonArray_images.getJSONObject(j);
                            Images images = new Images();
                            // Thumb values are used exactly as sent, with no host prefix added.
                            images.setThumb(jsonObject_image_url.getString("thumb"));
                            imagesArrayList.add(images);
                        }
                        // The arrows are hidden only when there is exactly one image; with zero or
                        // several images they stay visible.
                        if (imagesArrayList.size() == 1){
                            left.setVisibility(View.GONE);
                            right.setVisibility(View.GONE);
                        }
                        left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Moves back one page, for example from 2 to 1, and stays on 0
                                // when already at the first page.
                                index = viewPager.getCurrentItem();
                                if (index > 0) {
                                    index = index-1;
                                    viewPager.setCurrentItem(index);
                                } else if (index == 0) {
                                    index = 0;
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        });
                        right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    // Moves forward one page, for example from 2 to 3; ViewPager
                                    // limits the requested item to the adapter's last page.
                                    index = viewPager.getCurrentItem();
                                    index = index+1;
                                    viewPager.setCurrentItem(index);
                            }
                        });

                        ImageNewsInnerPageAdapter adapter = new ImageNewsInnerPageAdapter(context, imagesArrayList);
                        viewPager.setAdapter(adapter);

                        MyDateFormat myDateFormat = new MyDateFormat(context);
                        String date_format = myDateFormat.GetFormatDate(news_inner.getCreated_at());

                        // Html.fromHtml renders markup in the title, content and formatted date,
                        // instead of showing the tags as text.
                        title.setText(Html.fromHtml(news_inner.getTitle()));
                        content.setText(Html.fromHtml(news_inner.getContent()));
                        date.setText(Html.fromHtml(date_format));

                        ShareDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sharing passes the raw title and content strings, not the
                                // HTML-rendered text shown on screen.
                                popUpDialog.ShareInnerNewsPopUpDialog(news_inner.getContent(), news_inner.getTitle(), activity, context);
                            }
                        });

                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((Activity)context).finish();
                            }
                        });


                    }else if (status == 11) {
                        LogOut();
                    } else if (status == 13) {
                        LogOut();
                    } else if (status == 0) {
                        LogOut();
                    } else if (status == 10) {
                        LogOut();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Error types not matched below leave message null, and the toast is still shown.
                String message = null;
                if (volleyError instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (volleyError instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (volleyError instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
                Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Clears the saved session through SharedPrefrences before showing the alert that sends the
     * user to LoginActivity.
     */
    private void LogOut() {
        SharedPrefrences sPrefrences = new SharedPrefrences(context);
        sPrefrences.Logout();
        PopUpDialog popUpDialog = new PopUpDialog(context);
        popUpDialog.RedirectDialog("تنبيه","لقد تم تسجيل خروجك", context,  (Activity)context,LoginActivity.class);
    }



}
