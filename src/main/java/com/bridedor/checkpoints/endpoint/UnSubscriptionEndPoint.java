/*
 * UnSubScriptionEndPointRequest posts the user's phone and the given token to the unsubscribe path
 * under HTTP_V4; every other endpoint here uses HTTP_V2. Status 1 clears the stored session
 * through SharedPrefrences.Logout and then shows a dialog that redirects to LoginActivity. Status
 * 0 shows a fixed error toast, any other status goes to HandleResponse, and network errors show a
 * toast.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.constant.IntMessages;
import com.bridedor.checkpoints.endpoint.remote.ApiHelper;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the user's subscription on the server; on success the app logs out and returns to login.
 * The context must be an Activity because of the redirect dialog.
 */
public class UnSubscriptionEndPoint extends ApiHelper {
    private Context context;

    public UnSubscriptionEndPoint(Context context) {
        this.context = context;
    }

    @Override
    public void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * users and token are read later, inside getParams, when Volley builds the body.
     */
    public void UnSubScriptionEndPointRequest(final Users users, final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpEndPoint.HTTP_V4 + "unsubscribe",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            int status = new JSONObject(response).getInt("status");
                            if (status == 1) {
                                // Logout runs before the dialog, so the session is already cleared
                                // when the user is sent to login.
                                new SharedPrefrences(context).Logout();
                                // The cast throws ClassCastException when the context is not an
                                // Activity.
                                new PopUpDialog(context).RedirectDialog("تنبيه", IntMessages.expired_session, context, (Activity) context, LoginActivity.class);
                            } else if (status == 0) {
                                ShowToast(IntMessages.err_status, context);
                            } else {
                                HandleResponse(status, context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowToast(ErrorResponse(error), context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as text through String.valueOf, whatever type getPhone returns.
                params.put("phone", String.valueOf(users.getPhone()));
                params.put("token", token);
                return params;
            }
        };
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
