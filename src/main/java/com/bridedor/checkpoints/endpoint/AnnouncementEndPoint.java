/*
 * Fetches announcements from the server with Volley and puts the results into Android views or
 * local storage. One method loads a single announcement by id. It fills the title, content, date
 * and an image ViewPager, and wires the left and right buttons to page through the images. The
 * other method loads the latest announcements, replaces the locally stored set and notifies a list
 * adapter. Both send a GET with the token as a query parameter and cancel any pending request with
 * the same tag first. All parsing happens in the response callback, so its effects occur after the
 * method has returned, and failures become a short toast chosen by the Volley error type.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.support.v4.view.ViewPager;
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
import com.bridedor.checkpoints.adapter.AnnouncementAdapter;
import com.bridedor.checkpoints.adapter.ImageNewsInnerPageAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Announcement;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.service.AnnouncementService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementEndPoint {
    /**
     * Page position shared by both pager button listeners. It is reread from the ViewPager on
     * every click, so whatever value it holds between clicks does not matter.
     */
    private int index;
    private AnnouncementService announcementService;
    /**
     * Passed to the date formatter, the image pager adapter, the local announcement service and
     * every toast.
     */
    private Context context;

    public AnnouncementEndPoint(Context context) {
        this.context = context;
    }


    /////////////////////////////////ViewAnnouncementNotification///////////////////////////////////////
    /////////////////////////////////ViewAnnouncementNotification///////////////////////////////////////
    /////////////////////////////////ViewAnnouncementNotification///////////////////////////////////////
    public void ViewAnnouncementNotification(final int announcementId,
                                             final TextView TextViewcontent,
                                             final TextView date,
                                             final TextView TextViewtitle,
                                             final ViewPager viewPager,
                                             final String Token,
                                             final ImageButton btn_leftbtn,
                                             final ImageButton btn_rightbtn) {


        // Filled only inside the response callback, with one Images entry per string in the
        // announcement's images array.
        final ArrayList<Images> imagesArrayList = new ArrayList<Images>();
        // Cancelling earlier requests under the same tag means only the most recent show request
        // can deliver a response. A slow reply to an older id therefore cannot overwrite the views
        // after a newer one was requested.
        Controller.getInstance().cancelPendingRequests("announcementShow");
        // The id is placed in the path and the token in the query string exactly as given.
        String url = HttpEndPoint.HTTP_V2 + "announcement/show/" + announcementId + "?token=" + Token;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-JSON body or a missing key throws JSONException, which shows a
                    // generic toast, and the views keep their previous contents.
                    JSONObject jsonObject1 = new JSONObject(response);
                    int status = jsonObject1.getInt("status");
                    // Any status other than 1 leaves the views and the buttons untouched.
                    if (status == 1) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("announcement");
                        String title = jsonObject2.getString("title");
                        String content = jsonObject2.getString("content");
                        String Created_at = jsonObject2.getString("created_at");
                        MyDateFormat myDateFormat = new MyDateFormat(context);
                        // created_at is reformatted through MyDateFormat before display, while
                        // title and content are rendered as HTML.
                        String FormateDate = myDateFormat.GetFormatDate(Created_at);

                        TextViewtitle.setText(Html.fromHtml(title));
                        TextViewcontent.setText(Html.fromHtml(content));
                        date.setText(FormateDate);

                        // Each element is read as a plain string and stored as the thumb of a new
                        // Images entry. For example, a three-element array yields three pager
                        // pages in the same order.
                        JSONArray jsonArray = jsonObject2.getJSONArray("images");
                        String[] image = new String[jsonArray.length()];
                        for (int x = 0; x < jsonArray.length(); x++) {
                            Images images = new Images();
                            image[x] = jsonArray.getString(x);
                            images.setThumb(image[x]);
                            imagesArrayList.add(images);
                        }
                        // With no images the pager is given no adapter and keeps whatever adapter
                        // it already had.
                        if (imagesArrayList.size() > 0) {

                            ImageNewsInnerPageAdapter adapter = new ImageNewsInnerPageAdapter(context, imagesArrayList);
                            viewPager.setAdapter(adapter);
                        }
                        // The arrows are hidden only when there is exactly one image. With two or
                        // more images they keep their current visibility.
                        if (imagesArrayList.size() == 1) {
                            btn_leftbtn.setVisibility(View.GONE);
                            btn_rightbtn.setVisibility(View.GONE);
                        }
                        // The listeners are attached only after a successful response, so the
                        // arrows do nothing until data has arrived.
                        btn_leftbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: on page 2 a tap moves to page 1. On page 0 it sets page
                                // 0 again, so this button never asks for a page below the first.
                                index = viewPager.getCurrentItem();
                                if (index > 0) {
                                    index--;
                                    viewPager.setCurrentItem(index);
                                } else if (index == 0) {
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        });
                        btn_rightbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Always requests the current page plus one, for example page 1 to
                                // page 2. No page-count check is done here; the upper end is left
                                // to ViewPager.setCurrentItem.
                                index = viewPager.getCurrentItem();
                                index++;
                                viewPager.setCurrentItem(index);
                            }
                        });
                    }
                } catch (JSONException ex) {
                    Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ",
                            Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Each Volley error subclass maps to a fixed user message. An error matching none
                // of these branches leaves message as null when the toast is built.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                } else if (error instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                }
                // The failure is only shown to the user; no retry is attempted.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Turning off the Volley cache makes every call go to the server instead of reusing a
        // stored response.
        request.setShouldCache(false);
        // This tag is the one cancelled at the start of the next call.
        Controller.getInstance().addToRequestQueue(request, "announcementShow");
    }



    //////////////////////////////////////LatestAnnouncementNotificationList/////////////////////////////////////////
    //////////////////////////////////////LatestAnnouncementNotificationList/////////////////////////////////////////
    //////////////////////////////////////LatestAnnouncementNotificationList/////////////////////////////////////////


    public ArrayList<Announcement> LatestAnnouncementList(final String Token, final AnnouncementAdapter announcementAdapter) {

        // Returned to the caller immediately while still empty. It is filled only when the
        // response arrives, so entries appear later in this same list object.
        final ArrayList<Announcement> announcementArrayList = new ArrayList<Announcement>();
        // Local store that is cleared and refilled from each successful response.
        final AnnouncementService announcementService = new AnnouncementService(context);
        // Drops any list request still pending, so only the latest list response is applied.
        Controller.getInstance().cancelPendingRequests("announcementList");
        String url = HttpEndPoint.HTTP_V2 + "announcement/latestAnnouncements?token=" + Token;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    int status = jsonObject1.getInt("status");
                    // Only on status 1 is the stored set replaced. Everything stored is deleted
                    // once the whole list has been read, and the new list is inserted afterwards,
                    // so the store holds exactly this response's announcements.
                    if (status == 1) {

                        JSONArray jsonArray = jsonObject1.getJSONArray("announcements");
                        // Every element needs id, title, content and created_at. A missing key
                        // throws out of the loop before the delete, leaving the store as it was.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            Announcement announcement = new Announcement();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(x);
                            int id = jsonObject2.getInt("id");
                            String title = jsonObject2.getString("title");
                            String content = jsonObject2.getString("content");
                            String create_at = jsonObject2.getString("created_at");

                            announcement.setId(id);
                            announcement.setTitle(title);
                            announcement.setContent(content);
                            announcement.setCreated_at(create_at);

                            announcementArrayList.add(announcement);

                        }
                        announcementService.DeleteAllAnnouncement();
                        announcementService.InsertAnnouncementService(announcementArrayList);

                    }
                    // Runs for every parsed response, even when status is not 1, but not when
                    // parsing throws.
                    announcementAdapter.notifyDataSetChanged();


                } catch (JSONException ex) {
                    // A parse failure shows a generic toast here, as the single-announcement call
                    // does.
                    Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ",
                            Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                if (error instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                } else if (error instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        request.setShouldCache(false);
        Controller.getInstance().addToRequestQueue(request, "announcementList");
        // The method returns before the request completes, so the list is still empty at this
        // point.
        return announcementArrayList;
    }
}
