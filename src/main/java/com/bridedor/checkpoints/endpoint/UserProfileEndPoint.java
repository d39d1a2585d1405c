/*
 * Sends a user's edited profile to the server as a form POST and, on success, stores that profile
 * locally. UsersEndPoint shows a blocking progress dialog, builds a StringRequest whose body comes
 * from getParams, and queues it through Controller under the tag "user_profile". The response
 * listener reads a JSON "status" field: status 1 saves the Users object through SharedPrefrences
 * and shows a success toast, while any other status or an unparsable body shows a failure toast.
 * The error listener picks a message by Volley error type, cancels pending requests with the same
 * tag and shows that message.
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
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileEndPoint {

    /**
     * Used for the dialog, the toasts and SharedPrefrences, so it must stay valid until the
     * request's listener has run.
     */
    private Context context;
    private SharedPrefrences sharedPrefrences;
    /**
     * Kept in a field so the anonymous listeners can dismiss it; they read the field when the
     * callback runs, and each call to UsersEndPoint replaces it.
     */
    private ProgressDialog progressDialog;


    public UserProfileEndPoint(Context context) {
        this.context = context;


    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later on one of the two
     * listeners. users should already hold the edited values, and token is sent as a form field,
     * not a header.
     */
    public void UsersEndPoint(final Users users, String url, final String token) {

        // The dialog is not cancelable, so it stays up until a listener branch dismisses it; every
        // status, a JSONException and each listed error type dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("يرجى الانتظار...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // url is appended directly with no separator, so any slash between the two parts must come
        // from one of them.
        String json_customer_url = HttpEndPoint.HTTP_V2 + url;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, json_customer_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {


                    // A body that is not JSON, or that has no "status" key (getInt throws), lands
                    // in the JSONException branch below and is treated as a failure.
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("status") == 1) {

                        sharedPrefrences = new SharedPrefrences(context);

                        users.setName(users.getName());
                        users.setPhone(users.getPhone());
                        users.setCity_id(users.getCity_id());

                        // Saves the same Users object that getParams sends, so the stored profile
                        // matches what the server accepted.
                        sharedPrefrences.SaveUserInfo(users);

                        Toast.makeText(context, "تم تعديل البيانات بنجاح", Toast.LENGTH_SHORT).show();

                        progressDialog.dismiss();

                    }

                    // Status 13, 10 or any other status but 1 shows the same "not updated" toast and
                    // leaves the stored profile untouched.
                    if (object.getInt("status") == 13) {

                        Toast.makeText(context, "لم يتم تعديل البيانات", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    // Together with the two checks above, this means exactly one branch runs for
                    // any parsed status.
                    if (object.getInt("status") != 1 && object.getInt("status") != 13) {

                        Toast.makeText(context, "لم يتم تعديل البيانات", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }


                } catch (JSONException e) {
                    // A parse failure shows the failure toast and leaves the stored profile as it
                    // was.
                    e.printStackTrace();
                    Toast.makeText(context, "لم يتم تعديل البيانات", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                // Stays null if the error matches none of the branches below.
                String error_message_customer = null;

                if (volleyError instanceof NetworkError) {

                    progressDialog.dismiss();
                    error_message_customer = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (volleyError instanceof ServerError) {

                    progressDialog.dismiss();
                    error_message_customer = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                } else if (volleyError instanceof AuthFailureError) {

                    progressDialog.dismiss();
                    error_message_customer = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (volleyError instanceof ParseError) {

                    progressDialog.dismiss();
                    error_message_customer = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

                } else if (volleyError instanceof NoConnectionError) {

                    progressDialog.dismiss();
                    error_message_customer = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                } else if (volleyError instanceof TimeoutError) {

                    progressDialog.dismiss();
                    error_message_customer = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";

                }

                // Removes any other request still queued under "user_profile".
                Controller.getInstance().cancelPendingRequests("user_profile");
                Toast.makeText(context, error_message_customer, Toast.LENGTH_SHORT).show();

            }
        }) {

            // Volley calls this when it builds the POST body, so the fields are read from users at
            // send time rather than when UsersEndPoint was called.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("name", users.getName());
                // The email field is always sent as an empty string.
                params.put("email", "");
                // getPhone's value is cast to String, so anything other than a String or null
                // throws ClassCastException here.
                params.put("phone", (String) users.getPhone());
                // A city id of 0 counts as unset and the key is left out; for example, a city id
                // of 5 is sent as "5".
                if (users.getCity_id() != 0) {

                    params.put("city_id", String.valueOf(users.getCity_id()));
                }
                params.put("token", token);


                return params;
            }

        };

        // The tag here must match the one used in cancelPendingRequests above.
        Controller.getInstance().addToRequestQueue(stringRequest, "user_profile");


    }


}
