/*
 * Fetches a city's news list from the HTTP_V2 "news" endpoint with Volley and mirrors it into
 * local storage. GetNewsEndPoint and SwipeRefreshNews wipe stored news and images and rebuild them
 * from the response, while GetNewsEndPointOnLoadMore appends one page to a list the caller
 * supplies. Each parsed item stores its images under the news id and, when custom_location is 0,
 * updates the stored checkpoint it refers to; the id of the last item kept is saved in
 * SharedPrefrences, and the adapter is then notified. Every method returns its list at once, and
 * the list is filled later on the response callback. Requests carry tags so later calls or error
 * handlers can cancel earlier ones.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.adapter.AdapterListItemNews;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.ArraytoString;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.ImagesService;
import com.bridedor.checkpoints.service.NewsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the context between calls; services and helpers are rebuilt at the start of each
 * method, so the three methods share no parsed data except the arrayList field.
 */
public class ListNewsEndPoint {
    private ImagesService imagesService;
    private NewsService newsService;
    private SharedPrefrences sharedPrefrences;
    private Context context;
    /**
     * List filled by GetNewsEndPoint and SwipeRefreshNews; each call replaces it with a new list,
     * so a list returned by an earlier call stops being this field's list but is still filled by
     * its own pending response.
     */
    private List<News> arrayList;
    /**
     * Used only by GetNewsEndPoint; the other two requests show no progress dialog.
     */
    private ProgressDialog progressDialog;
    private ArraytoString arraytoString;

    /**
     * Context must be an Activity wherever a logout status is handled, because it is cast to
     * Activity for the redirect dialog.
     */
    public ListNewsEndPoint(Context context) {
        this.context = context;
    }

    /**
     * Full load: shows a blocking progress dialog, requests all news for city_id, and on status 1
     * replaces stored news and images with the response before notifying the adapter. The returned
     * list is empty when this returns and gets its items once the response is parsed.
     */
    public List<News> GetNewsEndPoint(final AdapterListItemNews adapterListItemNews, int city_id, final String token) {
        arrayList = new ArrayList<>();
        // The dialog is shown first and then made non-cancelable, so the back key cannot close it
        // while the request is in flight; both listeners dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        arraytoString = new ArraytoString(context);
        newsService = new NewsService(context);
        imagesService = new ImagesService(context);
        sharedPrefrences = new SharedPrefrences(context);
        // Clears every cached response in the shared Volley queue, not only this endpoint's, so
        // this GET goes to the network instead of being answered from cache.
        Controller.getInstance().getRequestQueue().getCache().clear();
        // For city_id 3 and token "abc" the URL is HTTP_V2 + "news?city_id=3&token=abc".
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, HttpEndPoint.HTTP_V2 + "news?city_id=" + city_id + "&token=" + token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A response without an integer "status" throws JSONException here, so nothing
                    // is deleted or stored and the adapter is not notified; the dialog is still
                    // dismissed after the catch.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // Stored rows are wiped only on status 1, so any other status leaves local
                        // data as it was. If parsing later throws, the old news is already gone,
                        // images of earlier items are already inserted, and no news rows are
                        // stored because the call at the end of the loop is never reached.
                        imagesService.DeleteAllImgesService("images");
                        newsService.DeleteAllNewsService();


                        JSONArray jsonArray = jsonObject.getJSONArray("news");
                        // An empty "news" array leaves both tables empty, the list empty and the
                        // saved last id unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entryNews = jsonArray.getJSONObject(i);
                            News news = new News();
                            news.setId(entryNews.getInt("id"));
                            news.setTitle(entryNews.getString("title"));
                            news.setContent(entryNews.getString("content"));
                            news.setCreated_at(entryNews.getString("created_at"));
                            news.setUpdated_at(entryNews.getString("updated_at"));
                            news.setCustome_location(entryNews.getInt("custom_location"));
                            news.setCheckpoint_id(entryNews.getInt("checkpoint_id"));
                            news.setCity_id(entryNews.getInt("city_id"));
                            // Images are not kept on the News object; each one is written straight
                            // to storage keyed by the news id with the "images" tag.
                            JSONArray jsonArrayImages = entryNews.getJSONArray("images");
                            for (int j = 0; j < jsonArrayImages.length(); j++) {
                                JSONObject entryImages = jsonArrayImages.getJSONObject(j);
                                Images images = new Images();
                                images.setImage(entryImages.getString("image"));
                                images.setThumb(entryImages.getString("thumb"));
                                images.setSort(entryImages.getInt("sort"));
                                imagesService.CreateImagesService(news.getId(), images.getImage(), images.getThumb(), images.getSort(), "images");
                            }
                            // A custom_location of 0 means the item is tied to a checkpoint, so
                            // the "checkpoint" object must be present; for any other value that
                            // key is never read.
                            if (news.getCustome_location() == 0) {
                                JSONObject checkpoint = entryNews.getJSONObject("checkpoint");
                                Checkpoints checkpoints = new Checkpoints();
                                checkpoints.setId(checkpoint.getInt("id"));
                                checkpoints.setName(checkpoint.getString("name"));
                                checkpoints.setCrossing_time(checkpoint.getString("crossing_time"));
                                checkpoints.setRadius(checkpoint.getString("radius"));
                                checkpoints.setStatus(checkpoint.getString("status"));
                                checkpoints.setLongitude(checkpoint.getString("longitude"));
                                checkpoints.setLatitude(checkpoint.getString("latitude"));
                                checkpoints.setCity_id(checkpoint.getInt("city_id"));
                                checkpoints.setActive(checkpoint.getInt("active"));
                                checkpoints.setType(checkpoint.getString("type"));
                                checkpoints.setCreated_at(checkpoint.getString("created_at"));
                                checkpoints.setUpdated_at(checkpoint.getString("updated_at"));
                                // The stored checkpoint is chosen by the news item's
                                // checkpoint_id, not by the "id" inside the checkpoint object, and
                                // a new CheckPointService is built for each item.
                                new CheckPointService(context).UpdateCheckPointServcie(news.getCheckpoint_id(),
                                        checkpoints.getName(), checkpoints.getCrossing_time(), checkpoints.getRadius(),
                                        checkpoints.getStatus(), checkpoints.getLatitude(), checkpoints.getLongitude(),
                                        checkpoints.getCity_id(), checkpoints.isActive(), checkpoints.getType(), checkpoints.getCreated_at(),
                                        checkpoints.getUpdated_at());
                                news.setCheckpoints(checkpoints);
                            }


                            // Items keep the server's order, since each one is appended as it is
                            // parsed.
                            arrayList.add(news);
                            if (arrayList.size() != 0) {
                                // Runs once per item, so the saved value ends as the id of the
                                // last item in the response; ids 50, 49, 48 leave 48 saved.
                                sharedPrefrences.SaveLastCountofItemNews(arrayList.get(arrayList.size() - 1).getId());

                            }

                        }


                        // All news rows of the response are written in one call after the loop,
                        // while images were written item by item during it.
                        newsService.CreatNewsService(arrayList);
                    } else if (status == 11) {
                        // Statuses 11, 13 and 10 each log out and redirect to LoginActivity; this
                        // needs the context to be an Activity.
                        new SharedPrefrences(context).Logout();
                        new PopUpDialog(context).RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, ((Activity) context), LoginActivity.class);
                    } else if (status == 13) {
                        new SharedPrefrences(context).Logout();
                        new PopUpDialog(context).RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, ((Activity) context), LoginActivity.class);
                    } else if (status == 10) {
                        new SharedPrefrences(context).Logout();
                        new PopUpDialog(context).RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, ((Activity) context), LoginActivity.class);
                    }
                    // Runs for every status, including the logout ones, but is skipped when a
                    // JSONException leaves the try block.
                    adapterListItemNews.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog also closes when parsing throws
                // JSONException.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays null when the error is none of the listed types.
                String errMessage = null;
                // In Volley NoConnectionError extends NetworkError, so a missing connection takes
                // this branch.
                if (error instanceof NetworkError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (error instanceof ServerError) {
                    errMessage = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (error instanceof AuthFailureError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (error instanceof ParseError) {
                    errMessage = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (error instanceof TimeoutError) {
                    errMessage = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Covers error types that matched no branch above, so the dialog is closed for
                // every error.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                // Cancels any other queued request tagged "list_news" after a failure.
                Controller.getInstance().getRequestQueue().cancelAll("list_news");
            }
        });
        // The "list_news" tag is what the cancel in the error listener matches.
        Controller.getInstance().addToRequestQueue(stringRequest, "list_news");
        // Returns the field's new list, which is still empty here and is filled on the main thread
        // when the response arrives.
        return arrayList;
    }


    /**
     * Appends one page to the caller's list: the parameter arrayList shadows the field, so the
     * caller's own list is changed in place and is the list returned. Stored news is not wiped,
     * only added to, and there is no progress dialog.
     */
    public List<News> GetNewsEndPointOnLoadMore(final List<News> arrayList, final AdapterListItemNews adapterListItemNews, final int id, int per_page, int city_id, String token) {
        // Collects only this page, so CreatNewsService stores just the new items rather than the
        // whole list again.
        final List<News> pageNews = new ArrayList<>();
        imagesService = new ImagesService(context);
        newsService = new NewsService(context);
        sharedPrefrences = new SharedPrefrences(context);
        arraytoString = new ArraytoString(context);
        // Cancels earlier "load_more_news" requests by tag, so only the newest page request can
        // deliver and append; otherwise two quick triggers could append pages twice.
        Controller.getInstance().cancelPendingRequests("load_more_news");
        Controller.getInstance().getRequestQueue().cancelAll("load_more_news");
        // For id 41, per_page 10, city 3 and token "abc" this gives HTTP_V2 +
        // "news?id=41&per_page=10&city_id=3&token=abc".
        String url = HttpEndPoint.HTTP_V2 + "news?id=" + id + "&per_page=" + per_page + "&city_id=" + city_id + "&token=" + token;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Any other status, including 10, 11 and 13, stores nothing, appends nothing
                    // and does not log out; the adapter is still notified.
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("news");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entryNews = jsonArray.getJSONObject(i);
                            News news = new News();

                            news.setId(entryNews.getInt("id"));
                            news.setTitle(entryNews.getString("title"));
                            news.setContent(entryNews.getString("content"));
                            news.setCreated_at(entryNews.getString("created_at"));
                            news.setUpdated_at(entryNews.getString("updated_at"));
                            news.setCustome_location(entryNews.getInt("custom_location"));
                            news.setCheckpoint_id(entryNews.getInt("checkpoint_id"));
                            news.setCity_id(entryNews.getInt("city_id"));
                            // Unlike GetNewsEndPoint this reads "active", so an item without it
                            // throws JSONException and the page is dropped before anything is
                            // added to the caller's list, though images of earlier items in the
                            // page are already stored.
                            news.setActive(entryNews.getInt("active"));
                            JSONArray jsonArrayImages = entryNews.getJSONArray("images");
                            for (int j = 0; j < jsonArrayImages.length(); j++) {
                                JSONObject entryImages = jsonArrayImages.getJSONObject(j);
                                Images images = new Images();
                                images.setImage(entryImages.getString("image"));
                                images.setThumb(entryImages.getString("thumb"));
                                images.setSort(entryImages.getInt("sort"));
                                // Images go to storage during parsing, ahead of the news rows
                                // stored after the loop.
                                imagesService.CreateImagesService(news.getId(), images.getImage(), images.getThumb(), images.getSort(), "images");
                            }
                            // Same checkpoint rule as the full load: only custom_location 0 reads
                            // and stores the "checkpoint" object.
                            if (news.getCustome_location() == 0) {
                                JSONObject checkpoint = entryNews.getJSONObject("checkpoint");
                                Checkpoints checkpoints = new Checkpoints();
                                checkpoints.setId(checkpoint.getInt("id"));
                                checkpoints.setName(checkpoint.getString("name"));
                                checkpoints.setCrossing_time(checkpoint.getString("crossing_time"));
                                checkpoints.setRadius(checkpoint.getString("radius"));
                                checkpoints.setStatus(checkpoint.getString("status"));
                                checkpoints.setLongitude(checkpoint.getString("longitude"));
                                checkpoints.setLatitude(checkpoint.getString("latitude"));
                                checkpoints.setCity_id(checkpoint.getInt("city_id"));
                                checkpoints.setActive(checkpoint.getInt("active"));
                                checkpoints.setType(checkpoint.getString("type"));
                                checkpoints.setCreated_at(checkpoint.getString("created_at"));
                                checkpoints.setUpdated_at(checkpoint.getString("updated_at"));
                                new CheckPointService(context).UpdateCheckPointServcie(news.getCheckpoint_id(),
                                        checkpoints.getName(), checkpoints.getCrossing_time(), checkpoints.getRadius(),
                                        checkpoints.getStatus(), checkpoints.getLatitude(), checkpoints.getLongitude(),
                                        checkpoints.getCity_id(), checkpoints.isActive(), checkpoints.getType(), checkpoints.getCreated_at(),
                                        checkpoints.getUpdated_at());
                                news.setCheckpoints(checkpoints);
                            }

                            pageNews.add(news);
                        }

                        // Stores the page before it is appended to the caller's list.
                        newsService.CreatNewsService(pageNews);
                        // Adds the page at the end, so the caller's list keeps its earlier items
                        // first.
                        arrayList.addAll(pageNews);
                        if (arrayList.size() != 0) {
                            // Saves the id of the last item of the combined list; if the list
                            // ended with id 41 and the page brings 40 and 39, 39 is saved; an
                            // empty page leaves 41, and an empty list saves nothing.
                            sharedPrefrences.SaveLastCountofItemNews(arrayList.get(arrayList.size() - 1).getId());

                        }


                    }
                    // Inside the try, so a JSONException skips the notify and the caller's list
                    // stays as it was.
                    adapterListItemNews.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays null when the error is none of the listed types.
                String errMessage = null;
                if (error instanceof NetworkError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ServerError) {
                    errMessage = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                } else if (error instanceof AuthFailureError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ParseError) {
                    errMessage = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                } else if (error instanceof TimeoutError) {
                    errMessage = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                }
                // On failure only a toast is shown; nothing is cancelled and the caller's list is
                // untouched.
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // The "load_more_news" tag is what the cancel calls at the start of the next load-more
        // match.
        Controller.getInstance().addToRequestQueue(stringRequest, "load_more_news");

        // Returns the caller's own list object, which gets the page only after the response is
        // parsed.
        return arrayList;
    }

    /**
     * Refresh: like GetNewsEndPoint it rebuilds stored news and images from the full list for
     * city_id and fills a new field list, but it shows no progress dialog, does not clear the
     * cache, cancels any earlier refresh first, and on a non-1 status logs out only for 11.
     */
    public List<News> SwipeRefreshNews(final AdapterListItemNews adapterListItemNews, int city_id, String token) {
        // Replaces the field with a new list, so a list returned by an earlier call no longer
        // shares this field.
        arrayList = new ArrayList<>();
        imagesService = new ImagesService(context);
        newsService = new NewsService(context);
        // Cancels any earlier request tagged "refresh_layout_news", so only the latest refresh can
        // rewrite storage.
        Controller.getInstance().getRequestQueue().cancelAll("refresh_layout_news");
        sharedPrefrences = new SharedPrefrences(context);
        arraytoString = new ArraytoString(context);
        // String.concat throws NullPointerException on a null token, so no request is queued in
        // that case.
        String url = "news?city_id=" + city_id + "&token=".concat(token);
        // trim removes leading and trailing whitespace from the assembled URL.
        String mainUlr = HttpEndPoint.HTTP_V2.concat(url).trim();
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, mainUlr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // News rows are deleted before images here, the reverse of
                        // GetNewsEndPoint; both deletions finish before any insert.
                        newsService.DeleteAllNewsService();
                        imagesService.DeleteAllImgesService("images");
                        JSONArray jsonArray = jsonObject.getJSONArray("news");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entryNews = jsonArray.getJSONObject(i);
                            News news = new News();

                            news.setId(entryNews.getInt("id"));
                            news.setTitle(entryNews.getString("title"));
                            news.setContent(entryNews.getString("content"));
                            news.setCreated_at(entryNews.getString("created_at"));
                            news.setUpdated_at(entryNews.getString("updated_at"));
                            news.setCustome_location(entryNews.getInt("custom_location"));
                            news.setCheckpoint_id(entryNews.getInt("checkpoint_id"));
                            news.setCity_id(entryNews.getInt("city_id"));
                            // Also reads "active", so an item missing it aborts parsing as in the
                            // load-more path.
                            news.setActive(entryNews.getInt("active"));
                            JSONArray jsonArrayImages = entryNews.getJSONArray("images");
                            for (int j = 0; j < jsonArrayImages.length(); j++) {
                                JSONObject entryImages = jsonArrayImages.getJSONObject(j);
                                Images images = new Images();
                                images.setImage(entryImages.getString("image"));
                                images.setThumb(entryImages.getString("thumb"));
                                images.setSort(entryImages.getInt("sort"));
                                imagesService.CreateImagesService(news.getId(), images.getImage(), images.getThumb(), images.getSort(), "images");
                            }
                            if (news.getCustome_location() == 0) {
                                JSONObject checkpoint = entryNews.getJSONObject("checkpoint");
                                Checkpoints checkpoints = new Checkpoints();
                                checkpoints.setId(checkpoint.getInt("id"));
                                checkpoints.setName(checkpoint.getString("name"));
                                checkpoints.setCrossing_time(checkpoint.getString("crossing_time"));
                                checkpoints.setRadius(checkpoint.getString("radius"));
                                checkpoints.setStatus(checkpoint.getString("status"));
                                checkpoints.setLongitude(checkpoint.getString("longitude"));
                                checkpoints.setLatitude(checkpoint.getString("latitude"));
                                checkpoints.setCity_id(checkpoint.getInt("city_id"));
                                checkpoints.setActive(checkpoint.getInt("active"));
                                checkpoints.setType(checkpoint.getString("type"));
                                checkpoints.setCreated_at(checkpoint.getString("created_at"));
                                checkpoints.setUpdated_at(checkpoint.getString("updated_at"));
                                new CheckPointService(context).UpdateCheckPointServcie(news.getCheckpoint_id(),
                                        checkpoints.getName(), checkpoints.getCrossing_time(), checkpoints.getRadius(),
                                        checkpoints.getStatus(), checkpoints.getLatitude(), checkpoints.getLongitude(),
                                        checkpoints.getCity_id(), checkpoints.isActive(), checkpoints.getType(), checkpoints.getCreated_at(),
                                        checkpoints.getUpdated_at());
                                news.setCheckpoints(checkpoints);
                            }
                            // The list is filled in server order as in the full load.
                            arrayList.add(news);
                            if (arrayList.size() != 0) {
                                // Leaves the id of the last item in the response saved, as in
                                // GetNewsEndPoint.
                                sharedPrefrences.SaveLastCountofItemNews(arrayList.get(arrayList.size() - 1).getId());

                            }

                        }
                        // News rows are written in one call after all images were stored during
                        // the loop.
                        newsService.CreatNewsService(arrayList);
                    } else if (status == 11) {
                        // Only status 11 logs out here; statuses 10 and 13 just fall through to
                        // the adapter notify.
                        new SharedPrefrences(context).Logout();
                        new PopUpDialog(context).RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, ((Activity) context), LoginActivity.class);
                    }
                    // The whole list is reported as changed, so rows beyond a shorter new list
                    // are removed too.
                    adapterListItemNews.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays null when the error is none of the listed types.
                String errMessage = null;
                if (error instanceof NetworkError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ServerError) {
                    errMessage = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                } else if (error instanceof AuthFailureError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof ParseError) {
                    errMessage = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                } else if (error instanceof NoConnectionError) {
                    errMessage = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                } else if (error instanceof TimeoutError) {
                    errMessage = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                }
                // Only a toast is shown; there is no dialog to dismiss and no cancel here.
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // The "refresh_layout_news" tag is what the cancel at the start of the next refresh
        // matches.
        Controller.getInstance().addToRequestQueue(stringRequest, "refresh_layout_news");
        // Returns the new field list, still empty here and filled once the response is parsed.
        return arrayList;
    }

}
