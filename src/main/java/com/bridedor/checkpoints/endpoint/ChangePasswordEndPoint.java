/*
 * Sends a password change to the server as a form POST while a blocking progress dialog is shown.
 * The caller supplies the path after the API base, the new password, its confirmation and the
 * token, and these values become the form fields. On status 1 a hash of the new password is saved
 * to shared preferences and a success toast is shown. Any other status, or a reply that is not
 * the expected JSON, only shows a failure toast, and each handled error type shows its own message.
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
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.EncryptPassword;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordEndPoint {
    /**
     * These helpers are created anew on each request rather than in the constructor, so the fields
     * hold the objects from the latest call.
     */
    private SharedPrefrences sharedPrefrences;
    private EncryptPassword encryptPassword;
    private Context context;
    /**
     * Made non-cancellable, so the user cannot close it. Only the response and error handlers
     * below dismiss it.
     */
    private ProgressDialog progressDialog;

    public ChangePasswordEndPoint(Context context) {
        this.context = context;
    }

    /**
     * Url is appended directly to the fixed API base path, with no separator added.
     */
    public void ChangePasswordEngPointRequest(String Url,
                                              final String Password,
                                              final String ConfirmPassword,
                                              final String Token) {


        sharedPrefrences = new SharedPrefrences(context);
        encryptPassword = new EncryptPassword(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.show();
        final StringRequest changePasswordRequest = new StringRequest(Request.Method.POST,
                HttpEndPoint.HTTP_V2 + Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            // Stores GenerateHash of Password, not ConfirmPassword, so the locally
                            // kept hash follows the accepted change.
                            if (status == 1) {
                                Toast.makeText(context, "تم تحديث كلمة المرور", Toast.LENGTH_LONG).show();
                                sharedPrefrences.SavehashPassword(encryptPassword.GenerateHash(Password));
                                progressDialog.dismiss();

                            }
                            // Any status other than 1 shows the failure toast and closes the dialog.
                            if (status != 1) {
                                Toast.makeText(context, "لم يتم تحديث كلمة المرور", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "لم يتم تحديث كلمة المرور", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every matched error type dismisses the dialog before the toast is shown.
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                            progressDialog.dismiss();
                        } else if (error instanceof ServerError) {
                            progressDialog.dismiss();
                            message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                        } else if (error instanceof AuthFailureError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                            progressDialog.dismiss();
                        } else if (error instanceof ParseError) {
                            progressDialog.dismiss();
                            message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                        } else if (error instanceof NoConnectionError) {
                            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                            progressDialog.dismiss();
                        } else if (error instanceof TimeoutError) {
                            progressDialog.dismiss();
                            message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                        }
                        // Cancels anything else queued under this tag, so a duplicate submit still
                        // waiting is dropped after a failure.
                        Controller.getInstance().cancelPendingRequests("change_password");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", Password);
                params.put("password_confirmation", ConfirmPassword);
                params.put("token", Token);
                return params;
            }
        };
        Controller.getInstance().addToRequestQueue(changePasswordRequest, "change_password");
    }

}
