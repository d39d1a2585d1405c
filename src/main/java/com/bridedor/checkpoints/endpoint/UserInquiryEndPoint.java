/*
 * Loads a user's inquiries, each with the checkpoint it refers to, through a Volley GET request.
 * RequestInquiresEndPoint shows a blocking wait dialog, queues the request under the tag "inquiry"
 * and returns an empty list that the response listener fills later. After parsing, the listener
 * refreshes the given adapter and closes the dialog. A status of 13 ends the session and redirects
 * to the login screen. Error responses close the dialog and show a toast chosen by the Volley
 * error type.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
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
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.adapter.UserInquiryAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Inquires;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInquiryEndPoint {

    /**
     * Overwritten on each call; callbacks dismiss whatever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    private Context context;

    /**
     * The context hosts the dialog and toasts, and must be an Activity when a status-13 response
     * arrives.
     */
    public UserInquiryEndPoint(Context context) {
        this.context = context;
    }

    /**
     * The URL is HTTP_V2 + endPoint + params joined as given, so params must already carry its own
     * "?" and any encoding.
     */
    public ArrayList<Inquires> RequestInquiresEndPoint(final UserInquiryAdapter adapter, final String endPoint, String params) {
        final ArrayList<Inquires> arrayList = new ArrayList<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();

        // GET with no body; all inputs go in the URL built from the two caller strings.
        StringRequest request = new StringRequest(Request.Method.GET, HttpEndPoint.HTTP_V2 + endPoint + params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status key here is upper-case "STATUS"; a response that has only
                            // lower-case "status" throws and adds nothing.
                            int status = object.getInt("STATUS");

                            if (status == 1) {
                                JSONArray array = object.getJSONArray("inquires");

                                // Each inquiry must embed a "checkpoint" object; a missing key or
                                // field stops the loop, and earlier inquiries are kept.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    Inquires inquires = new Inquires();
                                    inquires.setId(jsonObject.getInt("id"));
                                    inquires.setInquiry(jsonObject.getString("inquiry"));
                                    inquires.setUser_id(jsonObject.getInt("user_id"));
                                    inquires.setReply(jsonObject.getString("reply"));
                                    inquires.setCreated_at(jsonObject.getString("created_at"));
                                    inquires.setUpdated_at(jsonObject.getString("updated_at"));

                                    Checkpoints checkpoints = new Checkpoints();
                                    JSONObject checkpointObject = jsonObject.getJSONObject("checkpoint");
                                    checkpoints.setId(checkpointObject.getInt("id"));
                                    checkpoints.setName(checkpointObject.getString("name"));
                                    checkpoints.setLatitude(checkpointObject.getString("latitude"));
                                    checkpoints.setLongitude(checkpointObject.getString("longitude"));

                                    inquires.setCheckpoints(checkpoints);

                                    arrayList.add(inquires);
                                }
                            }

                            // Checked separately from status 1; any other status leaves the list
                            // empty.
                            if (status == 13) {
                                // Logout runs before the redirect dialog, which casts the context
                                // to Activity to open LoginActivity.
                                new SharedPrefrences(context).Logout();
                                new PopUpDialog(context).RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, (Activity) context, LoginActivity.class);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs on success, on any status and after a JSONException, so the dialog
                        // always closes once a response arrives.
                        adapter.notifyDataSetChanged();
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
                });
        // Queued with the tag "inquiry"; the list is returned before any response arrives.
        Controller.getInstance().addToRequestQueue(request, "inquiry");
        return arrayList;
    }
}
