/*
 * Requests a password reset by POSTing an email to the HTTP_V2 base plus the caller's api_query,
 * while a blocking progress dialog is shown. ForgotPasswordRequest creates and shows the dialog,
 * then queues the request on the shared Controller; both the success and the error listener
 * dismiss it and report the result with a Toast. The success path maps status 0 and 1 to fixed
 * messages, and the error path chooses a message by the Volley error type.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordEndPoint {
    private Context context;
    /**
     * Replaced on every call; the listeners dismiss whichever dialog the field holds when they
     * run.
     */
    private ProgressDialog progressDialog;

    public ForgotPasswordEndPoint(Context context) {
        this.context = context;
    }

    public void ForgotPasswordRequest(String api_query, final String email) {
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user waits until a listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpEndPoint.HTTP_V2 + api_query,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Status 0 and 1 each show their own fixed text; any other status
                            // shows nothing but still closes the dialog.
                            if (status == 0) {
                                Toast.makeText(context, "عذرآ البريد الالالكترونتي غير مستخدم".replace("الالالكترونتي", "الالكترونتي"), Toast.LENGTH_SHORT).show();

                            }
                            if (status == 1) {
                                Toast.makeText(context, "تم ارسال استعادة كلمة المرور الى  البريد الالكتروني", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the dialog closes even when the response is not
                        // valid JSON.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // The instanceof checks run in order and the first match wins; several
                        // error types share the same connection message.
                        if (error instanceof NetworkError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                        } else if (error instanceof ServerError) {
                            message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                        } else if (error instanceof AuthFailureError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                        } else if (error instanceof ParseError) {
                            message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                        } else if (error instanceof NoConnectionError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                        } else if (error instanceof TimeoutError) {
                            message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                        }
                        // The dialog is dismissed here too, so a failed request also releases the
                        // screen.
                        progressDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            // Sent as a form body with the single field email.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                return params;
            }

        };
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
