/*
 * Sends a name and phone number to the auth/register endpoint. On acceptance it moves the user to
 * the code-entry screen or, for a resend, just stops the progress indicator. The progress bar is
 * shown before the request and hidden again in the success, status 0, other-status and
 * network-error branches. Statuses 1 and 55 both count as acceptance. Status 0 shows the server's
 * error text, and any other status shows a fixed failure toast. Network errors are turned into
 * text by the inherited ErrorResponse and shown through the overridden ShowToast.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.activity.EnterCodeActivity;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationEndPoint extends ApiHelper {
    /**
     * Must be an Activity whenever resend is false, because the success path casts it in order to
     * finish the current screen.
     */
    private Context context;


    public RegistrationEndPoint(Context context) {
        this.context = context;
    }

//  end point Generate  code

    public void SendCodeEndPoint(final Users users, final ProgressBar progressBar, final boolean resend) {

        // resend decides what a successful reply does: false opens EnterCodeActivity and finishes
        // this screen, while true leaves the user where they are.
        progressBar.setVisibility(View.VISIBLE);

        String Url = HttpEndPoint.HTTP_V4 + "auth/register";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int getStatus = jsonObject.getInt("status");

                            if (getStatus == 1 || getStatus == 55) {

                                String message, data;

                                // The message comes from the data field of the nested message
                                // object, unlike status 0, whose error text is the top-level data
                                // field.
                                JSONObject dataObjectMessage = jsonObject.getJSONObject("message");

                                // server text is used when present, otherwise the default confirmation text
                                data = dataObjectMessage.getString("data");

                                // Example: a message.data of "" gives the fixed default text,
                                // while any other string is passed to the next screen as it is.
                                if (!data.equals(""))
                                   message = dataObjectMessage.getString("data");
                                else
                                    message = "سيتم الاشتراك في خدمة تطبيق مشي " + "" +
                                            "" + "، للتأكيد يرجى ادخال رمز التفعيل";


                                progressBar.setVisibility(View.GONE);
                                if (!resend) {
                                    Intent intent = new Intent(context, EnterCodeActivity.class);
                                    // The phone is passed as its toString form, the same form that
                                    // getParams sends to the server.
                                    intent.putExtra("phone_number", users.getPhone().toString());
                                    intent.putExtra("name", users.getName());
                                    intent.putExtra("message", message);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }

                            } else if (getStatus == 0) {
                                String getError = jsonObject.getString("data");

                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, ""+getError, Toast.LENGTH_SHORT).show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ", Toast.LENGTH_SHORT).show();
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

                        ShowToast(ErrorResponse(error),context);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> Parameter = new HashMap<String, String>();
                Parameter.put("name", users.getName());
                Parameter.put("phone", users.getPhone().toString());
                return Parameter;
            }

        };

        stringRequest.setShouldCache(false);
        // One attempt of up to 30 s. With zero retries the multiplier of 1.0 is never applied.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void ShowToast(String message, Context context) {
        // A null message from ErrorResponse shows no toast at all.
        if (message != null)
            Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
    }
}
