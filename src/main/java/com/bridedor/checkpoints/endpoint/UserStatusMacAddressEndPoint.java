/*
 * Asks the server whether the signed-in account may stay logged in on this device, and logs it out
 * if not. RequestUserMacAddress sends a GET with the token in the query string, queued under
 * "UserMacAddressUserStatus". A status 0 reply logs out at once; otherwise the returned
 * mac_address and user_status go to CheckUserDeviceIDWithUserAccountStatus. Every logout clears
 * the stored session through SharedPrefrences and shows a RedirectDialog to LoginActivity that
 * casts context to Activity, so context must be an Activity.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.AndroidDeviceId;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusMacAddressEndPoint {

    private Context context;

    public UserStatusMacAddressEndPoint(Context context) {

        this.context = context;


    }

    public void RequestUserMacAddress(String token) {

        String url = "mac-address" + "?token=" + token;

        String url_json = HttpEndPoint.HTTP_V2 + url;

        StringRequest str = new StringRequest(Request.Method.GET, url_json, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Once a reply arrives, any other queued request with the same tag is cancelled.
                Controller.getInstance().cancelPendingRequests("UserMacAddressUserStatus");

                try {

                    Users users = new Users();

                    JSONObject object = new JSONObject(response);

                    // A status of 0 forces a logout; the server's message is only logged, not
                    // shown to the user.
                    if (object.getInt("status") == 0) {

                        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
                        PopUpDialog popUpDialog = new PopUpDialog(context);
                        Log.e("Message", "" + object.getString("message"));
                        sharedPrefrences.Logout();
                        popUpDialog.RedirectDialog("تنبيه","لقد تم تسجيل خروجك",context,(Activity)context, LoginActivity.class);

                    } else {

                        // If "mac_address" or "user_status" is missing, getString or getInt throws
                        // JSONException, so no check runs and the session is kept.
                        users.setMac_address(object.getString("mac_address"));
                        users.setUser_status(object.getInt("user_status"));
                        CheckUserDeviceIDWithUserAccountStatus(users.getUser_status(),users.getMac_address());

                    }


                } catch (JSONException e) {
                    // A reply that cannot be parsed leaves the session untouched.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request leaves the session as it is.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        Controller.getInstance().addToRequestQueue(str, "UserMacAddressUserStatus");

    }

    /**
     * Logs out when this device's id differs from the server's mac_address, or, when they match,
     * when user_status is 4 or 0; any other status on a matching device keeps the session. For
     * example, a matching id with status 1 does nothing, while status 4 shows the dialog with a
     * different title.
     */
    private void CheckUserDeviceIDWithUserAccountStatus(int user_status,String mac_address) {


        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
        AndroidDeviceId androidDeviceId = new AndroidDeviceId(context);
        PopUpDialog popUpDialog = new PopUpDialog(context);

        // This is an exact, case-sensitive string comparison against the id reported by
        // AndroidDeviceId.
        if(!androidDeviceId.DeviceId().equals(mac_address)){

            sharedPrefrences.Logout();
            popUpDialog.RedirectDialog("تنبيه","لقد تم تسجيل خروجك",context,(Activity)context, LoginActivity.class);

        }else{

            if (user_status == 4) {
                sharedPrefrences.Logout();
                popUpDialog.RedirectDialog("تفعيل الحساب","لقد تم تسجيل خروجك",context,(Activity)context, LoginActivity.class);
            } else if(user_status == 0) {
                sharedPrefrences.Logout();
                popUpDialog.RedirectDialog("تنبيه","لقد تم تسجيل خروجك",context,(Activity)context, LoginActivity.class);

            }

        }

    }




}
