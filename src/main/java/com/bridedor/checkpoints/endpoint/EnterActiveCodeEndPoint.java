/*
 * Sends a phone number and activation code to the HTTP_V4 verfiy-code path and, on acceptance,
 * opens a logged-in session. EnterCodeWithPhoneActiveEndPoint shows the caller's progress bar,
 * POSTs the form, and lets the listeners hide it again; on success it saves the token, flags and
 * user profile to SharedPrefrences, then starts MapsActivity and finishes the current screen.
 * Rejections show the server's message or a fixed fallback as a Toast, and transport errors are
 * turned into text by the inherited ErrorResponse and shown through the overridden ShowToast.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.AndroidDeviceId;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterActiveCodeEndPoint extends ApiHelper{
    /**
     * Holds the last message.data value so it can be passed to MapsActivity; it keeps that value
     * between calls.
     */
    private String data = "";
    /**
     * Must be an Activity: the success path casts it in order to finish the screen.
     */
    private Context context;

    public EnterActiveCodeEndPoint(Context context) {
        this.context = context;
    }

    /**
     * name is not sent to the server; it is only stored locally as part of the user profile after
     * success.
     */
    public void EnterCodeWithPhoneActiveEndPoint(final String phone, final String name, final String code,
                                                 final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        final AndroidDeviceId androidDeviceId = new AndroidDeviceId(context);
        // Read once before queuing, so getParams sends the same identifier that was read when the
        // call started.
        final String android_device_id = androidDeviceId.DeviceId();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpEndPoint.HTTP_V4 + "verfiy-code",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1){
                                // Only user_status 1 or 2 counts as success; any other value, even
                                // with status 1, shows the generic error toast.
                                int user_status = jsonObject.getInt("user_status");
                                if (user_status == 1 || user_status == 2) {
                                    progressBar.setVisibility(View.GONE);
                                    SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
                                    // Session state is saved before navigation: stay-connected on,
                                    // the token from the response, and notifications switched on.
                                    sharedPrefrences.StayConnected(true);
                                    sharedPrefrences.SaveToken(jsonObject.getString("token"));
                                    sharedPrefrences.OnOffNotification(true);
                                    Users users = new Users();
                                    users.setName(name);
                                    users.setPhone(phone);
                                    // The profile starts with city id 0; only name and phone come
                                    // from this call.
                                    users.setCity_id(0);
                                    sharedPrefrences.SaveUserInfo(users);
                                    JSONObject data_json = jsonObject.getJSONObject("message");
                                    data = data_json.getString("data");
                                    Intent intent = new Intent(context, MapsActivity.class);
                                    intent.putExtra("data", data);
                                    // MapsActivity receives the message.data text under the extra
                                    // key "data".
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }else {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ" , Toast.LENGTH_LONG).show();
                                }
                            }else if (status == 0){
                                progressBar.setVisibility(View.GONE);
                                String error = jsonObject.getString("data");
                                // An empty data string falls back to the fixed message, shown for
                                // a shorter time.
                                if (!error.equals("")){
                                    Toast.makeText(context, error+"" , Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ" , Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ" , Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        // Both calls go through this object: ErrorResponse from ApiHelper builds
                        // the text and the override below shows it.
                        String error_message = EnterActiveCodeEndPoint.this.ErrorResponse(error);
                        EnterActiveCodeEndPoint.this.ShowToast(error_message, context);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("code", code);
                params.put("mac_address", android_device_id);
                params.put("device", "android");
                return params;
            }

        };
        // The POST response is not kept in Volley's cache, so each attempt reaches the server.
        stringRequest.setShouldCache(false);
        // The shared Controller queue; the policy gives a 20 s timeout with 0 retries, so a code is
        // never posted twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        Controller.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void ShowToast(String message, Context context) {
        // A null message shows no toast.
        if (message != null){
            Toast.makeText(context, message+"", Toast.LENGTH_SHORT).show();
        }
    }
}
