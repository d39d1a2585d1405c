/*
 * Sends a phone number and a verification code to the server's verify-code endpoint with Volley
 * and tells the user the result. A progress dialog the user cannot cancel is shown before the
 * request is queued, and every listener path dismisses it. A reply whose status is 1 opens a
 * redirect dialog that leads to the given activity class. Any other status, or a body that is not
 * JSON, shows a failure toast. Network errors are turned into a message based on their type, shown
 * as a toast, and pending requests under the verify_code tag are cancelled.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.bridedor.checkpoints.helper.PopUpDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveCodeEndPoint {

    private Context context;
    private PopUpDialog popUpDialog;
    /**
     * Kept in a field so both listeners can dismiss it. A second call replaces the dialog from the
     * first call.
     */
    private ProgressDialog progressDialog;

    public ActiveCodeEndPoint(Context con) {
        this.context = con;
    }

    /**
     * The context must be an Activity, because the success path casts it before opening the
     * redirect dialog to classredirect.
     */
    public void VerfiyCodeEndPoint(final CharSequence phone, final String code, Class<?> classredirect) {

        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss this dialog, so closing it depends entirely on the listeners
        // below.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();

        StringRequest VerifyRequest = new StringRequest(Request.Method.POST, HttpEndPoint.HTTP_V2 + "verfiy-code", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject VerifyJson = new JSONObject(response);
                    // The status is read as a string and then parsed, so both "1" and 1 in the
                    // JSON count as success.
                    int status = Integer.parseInt(VerifyJson.getString("status"));
                    if (status == 1) {
                        popUpDialog = new PopUpDialog(context);
                        popUpDialog.RedirectDialog("تفعيل الحساب", "تم ارسال كود التفعيل بنجاح", context, (Activity) context, classredirect);
                        progressDialog.dismiss();
                    }
                    // This covers every status other than 1, such as 0, and shows the failure
                    // toast instead of redirecting.
                    if (status != 1) {
                        Toast.makeText(context, "لم يتم تفعيل الحساب يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not valid JSON or has no status key. It shows the
                    // same failure toast as a non-1 status.
                    e.printStackTrace();
                    Toast.makeText(context, "لم يتم تفعيل الحساب يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message stays null for error types not listed below. In Volley,
                // NoConnectionError is a subclass of NetworkError, so the first branch catches it
                // first; both give the same text.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                    progressDialog.dismiss();
                } else if (error instanceof AuthFailureError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                    progressDialog.dismiss();
                } else if (error instanceof NoConnectionError) {
                    message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    progressDialog.dismiss();
                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                    progressDialog.dismiss();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Cancels anything still queued under the tag that was used when this request was
                // added.
                Controller.getInstance().cancelPendingRequests("verify_code");
                // Dismisses the dialog for error types that no branch above handled. Dismissing an
                // already dismissed dialog has no effect.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone.toString());
                params.put("code", String.valueOf(code));
                return params;
            }
        };
        // Keeps the reply out of Volley's cache, so every call goes to the server.
        VerifyRequest.setShouldCache(false);
        // The app's shared queue, under the tag the error listener cancels. The timeout is 20000 ms
        // with 0 retries, so the code is sent at most once and the error fires after about 20 s
        // with no reply.
        VerifyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(VerifyRequest, "verify_code");
    }
}
