/*
 * Sends a user's sign-up details to the server as a form-encoded POST and reacts to the numeric
 * status in the JSON reply. RequestSignUP reads the fields from the Users object and shows a
 * progress dialog the user cannot dismiss. It then cancels any earlier request under the same tag
 * and queues a new one on the shared Controller queue. Status 1 opens a verification-code dialog,
 * which gets the same Users and LoginActivity.class; statuses 0 and 3 show toasts, and each Volley
 * error type has its own toast.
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
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpEndPoint {
    private Context context;
    /**
     * Reassigned on every call and read by the callbacks through this field rather than a local,
     * so the callbacks dismiss whichever dialog was created last.
     */
    private ProgressDialog progressDialog;

    /**
     * Only assigned when the server returns status 1.
     */
    private PopUpDialog popUpDialog;
    public SignUpEndPoint(Context context) {
        this.context = context;
    }

    /**
     * requestType is appended to HttpEndPoint.HTTP_V2 to build the URL, so the caller chooses the
     * endpoint path.
     */
    public void RequestSignUP(final Users users, final String requestType){

        final String name = users.getName();
        // trim() is called on email, password and user_key, so these getters must not return null.
        final  String email = users.getEmail().trim();
        final String password = users.getPassword().trim();
        // The confirmation is the trimmed password itself, so both posted password fields always
        // carry the same value.
        final String password_confirm = password;
        // Kept as a CharSequence and turned into a String only when getParams builds the body.
        final CharSequence phone = users.getPhone();
        final int city_id = users.getCity_id();
        final String user_key = users.getUser_key().trim();

        //show a progress dialog while the request runs
        progressDialog = new ProgressDialog(context);
        // With cancel disabled, only the response and error callbacks below can close the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();

        //cancel any pending sign-up request
        Controller.getInstance().cancelPendingRequests("sinUp");
        //send remote request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpEndPoint.HTTP_V2 +requestType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The status is read as a string and parsed to an int, so a reply with status
                    // "1" gives 1 and takes the verification branch.
                    String status = jsonObject.getString("status");
                    if( Integer.parseInt(status) == 1)
                    {
                        progressDialog.dismiss();

                        popUpDialog = new PopUpDialog(context);
                        // The context is cast to Activity here, so on success it must be an
                        // Activity.
                        popUpDialog.VerifyCodeDialog("تفعيل الحساب","يرجى كتابة الكود المرسل لتفعيل الحساب", context,(Activity) context,users,LoginActivity.class);

                    }
                    else if(Integer.parseInt(status) == 0)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(context, "عذرآ يرجى التأكد من  رقم الموبايل او البريد الالكتروني", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                       // Statuses other than 0, 1 and 3 show nothing, but the dialog is still
                       // closed after the branches.
                       if( Integer.parseInt(status) == 3)
                       {
                           Toast.makeText(context, "عذرآ يوجد خطأ ما يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                           progressDialog.dismiss();
                       }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every branch and after a JSONException, so the dialog does not stay
                // open once a reply arrives.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is chosen by error subclass, and several types share the same
                // connection text.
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
                Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("password", password);
                params.put("password_confirmation", password_confirm);
                params.put("phone", phone.toString());
                params.put("city_id", String.valueOf(city_id));
                params.put("user_key", user_key);

                return params;
            }

        };
        // Turns off response caching so every sign-up goes to the server.
        stringRequest.setShouldCache(false);
        // The shared Controller queue under the "sinUp" tag that the cancel above reaches. Timeout
        // 20000 ms with 0 retries means one attempt, so a POST is never sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(stringRequest, "sinUp");

    }
}
