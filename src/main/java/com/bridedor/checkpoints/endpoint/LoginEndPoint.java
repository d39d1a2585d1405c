/*
 * Sends a phone-and-password login as a Volley form POST and routes the user based on the JSON
 * reply. The caller's Users object supplies the form fields, and a progress bar stays visible
 * until a response or error arrives. On success, the user profile, a hash of the password and the
 * token go to SharedPrefrences before any screen change. Each call is tagged "Login", and it
 * cancels any earlier pending request with the same tag.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.activity.ActiveCodeActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.NotificationControlActivity;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.EncryptPassword;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its methods must run with a Context that is an Activity, because the success path casts it to
 * finish the login screen.
 */
public class LoginEndPoint {
    private Context context;
    private SharedPrefrences sharedPrefrences;
    private EncryptPassword encryptPassword;
    private RefreshUserKey refreshUserKey;
    public LoginEndPoint(Context context)
    {
        this.context=context;
    }


    /**
     * The url is a relative path appended to HttpEndPoint.HTTP_V2, and stayConnected is only
     * persisted when user_status is 1 or 2.
     */
    public void LoginRequestHandler(Users user, String url , final ProgressBar progressBar, final boolean stayConnected)
    {
        // These values are copied into finals so that getParams and the response listener can read
        // them later. The raw password is what gets posted.
        final String phone=user.getPhone().toString();
        final String password=user.getPassword();
        final String macAddress=user.getMac_address();
        // Cancelling the earlier tagged request stops Volley from delivering its callbacks, so two
        // quick taps cannot both toast or navigate.
        Controller.getInstance().cancelPendingRequests("Login");
        sharedPrefrences=new SharedPrefrences(context);
        progressBar.setVisibility(View.VISIBLE);
        url=HttpEndPoint.HTTP_V2+url;
        StringRequest postReq=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply without STATUS or any other required key throws JSONException, which
                    // is caught below, and the bar is then hidden.
                    JSONObject jObject=new JSONObject(response);
                    int status=jObject.getInt("STATUS");
                    if (status==1)
                    {
                        String token=jObject.getString("token").trim();
                        JSONObject user=jObject.getJSONObject("user");
                        String name=user.getString("name");
                        String email=user.getString("email");
                        String city_id=user.getString("city_id");
                        String phone=user.getString("phone");

                        encryptPassword=new EncryptPassword(context);
                        refreshUserKey=new RefreshUserKey(context);
                        Users user_local=new Users();
                        user_local.setName(name);
                        user_local.setEmail(email);
                        user_local.setPhone(phone);
                        // city_id arrives as a JSON string and is parsed into the int field.
                        user_local.setCity_id(Integer.parseInt(city_id));
                        user_local.setDevice("android");
                        // Only the hash from GenerateHash is stored locally, not the typed
                        // password.
                        String EncodedHash=encryptPassword.GenerateHash(password);
                        user_local.setPassword(EncodedHash);
                        // The profile and token are saved before user_status is read, so they
                        // persist for every user_status value, including ones that open no screen.
                        sharedPrefrences.SaveUserInfo(user_local);
                        sharedPrefrences.SaveToken(token);

                        // A user_status of 0 opens the activation-code screen and 1 or 2 continue
                        // into the app. Any other value leaves the user on the current screen with
                        // the data already saved.
                        int user_status=jObject.getInt("user_status");
                        if (user_status==0)
                        {
                            context.startActivity(new Intent(context,ActiveCodeActivity.class));
                            ((Activity)context).finish();
                        }
                        else if (user_status==1||user_status==2)
                        {
                            sharedPrefrences.StayConnected(stayConnected);
                            sharedPrefrences.OnOffNotification(true);
                            // When the settings flag is on, the update call runs first and the
                            // notification-control screen opens instead of the map.
                            if (sharedPrefrences.settingsActivityEnable())
                            {
                                sharedPrefrences.settingsActivityUpdateEnable();
                                context.startActivity(new Intent(context, NotificationControlActivity.class));
                                ((Activity)context).finish();
                            }
                            else
                            {
                                context.startActivity(new Intent(context, MapsActivity.class));
                                ((Activity)context).finish();
                            }
                        }

                    } else if (status==3) {
                        Toast.makeText(context,"عذرآ كلمة المرور او رقم الموبايل غير صحيح",Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.INVISIBLE);
                        }
                    else if (status==12)
                    {
                        Toast.makeText(context,"تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after every parsed reply and after a JSON failure, so it covers status
                // 12 and unmatched STATUS values too.
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The branch is chosen by the VolleyError subclass. NetworkError and
                // AuthFailureError show the same text.
                String errorMessage=null;
                if (error instanceof NetworkError)
                {
                    errorMessage="لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else if (error instanceof ServerError)
                {
                    errorMessage="تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else if (error instanceof AuthFailureError)
                {
                    errorMessage="لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else if (error instanceof ParseError)
                {
                    errorMessage="خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else if (error instanceof TimeoutError)
                {
                    errorMessage="انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                    progressBar.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show();
                // Hiding the bar here covers every error type, including ones no branch above
                // matches.
                progressBar.setVisibility(View.INVISIBLE);

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form fields mirror the captured user values, and device is fixed to
                // "android", the same as the locally saved Users.
                Map<String,String> params=new HashMap<>();
                params.put("phone",phone);
                params.put("password",password);
                params.put("mac_address",macAddress);
                params.put("device", "android");
                return params;
            }
        };

        // Caching is disabled so that a login POST never returns a stored response.
        postReq.setShouldCache(false);
        // Twenty-second timeout with zero retries, so the login POST is sent at most once per
        // call. The backoff multiplier has no effect when there are no retries. The tag lets the
        // next call cancel this one.
        postReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,1f));
        // The "Login" tag here is the one cancelled at the start of the next call.
        Controller.getInstance().addToRequestQueue(postReq, "Login");
    }
}
