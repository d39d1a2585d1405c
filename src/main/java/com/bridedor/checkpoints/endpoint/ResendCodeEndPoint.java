/*
 * Asks the resend-code endpoint to send the verification code again for a user's phone and reports
 * the outcome only through a toast. The request goes on the shared Controller queue under the
 * resend-code tag. Status 1 is the only success case. For network failures, the Volley error type
 * is mapped to one of several fixed messages. Nothing here changes screens or retries, so the
 * caller learns the result only from the toast.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendCodeEndPoint {

      private Context context;

      private PopUpDialog popUpDialog;

      public ResendCodeEndPoint(Context context){
        this.context = context;
      }

    /**
     * Only the phone of users is sent. getPhone must be non-null, because toString is called on it
     * when Volley builds the request body.
     */
    public void ResendCodeRequest(final Users users) {

        popUpDialog = new PopUpDialog(context);

        String  Url = HttpEndPoint.HTTP_V4 + "resend-code";
        StringRequest   stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int getStatus =jsonObject.getInt("status");


                            // Any status other than 1, or a reply that is not the expected JSON,
                            // gets the same failure toast.
                            if (getStatus == 1){

                                Toast.makeText(context," تم اعادة الرمز ", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context," لم يتم اعادة ارسال الرمز يرجى المحاولة مرة اخرى ", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context," لم يتم اعادة ارسال الرمز يرجى المحاولة مرة اخرى ", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String errorMsg = null;

                        // The checks run in order, and the first matching Volley error subclass
                        // picks the text. NetworkError, AuthFailureError and NoConnectionError all
                        // lead to the same connection message.
                        if  (error instanceof NetworkError){

                            errorMsg =  "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                        } else if (error instanceof ServerError) {

                            errorMsg =   "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                        } else if (error instanceof AuthFailureError) {

                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                        } else if (error instanceof ParseError) {

                            errorMsg =  "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

                        } else if (error instanceof NoConnectionError) {

                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                        } else if (error instanceof TimeoutError) {

                            // A timeout here comes after the single 30 s attempt configured below.
                            errorMsg = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                        }



                        Toast.makeText(context,errorMsg, Toast.LENGTH_SHORT).show();

                        // Cancels anything else queued under this request's "resend-code" tag.
                        Controller.getInstance().cancelPendingRequests("resend-code");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> Parameter = new HashMap<String, String>();
                // The phone is sent in its toString form, the same form RegistrationEndPoint sends
                // when registering.
                Parameter.put("phone",users.getPhone().toString());
                return Parameter;

            }

        };

        // Caching is off, so every call reaches the server instead of reusing an earlier reply.
        stringRequest.setShouldCache(false);
        // 30 s timeout and zero retries.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // The tag given here is the name the error listener cancels by, so the cancel there
        // reaches this request and any others queued under the same tag.
        Controller.getInstance().addToRequestQueue(stringRequest, "resend-code");

    }
}
