/*
 * Sends a new incident report as a POST request and reflects the outcome on the form that sent it.
 * SubmitonServerNewIncident copies the fields out of the Incidents object and the token from
 * SharedPrefrences, shows a non-cancelable progress dialog, and queues the request on the shared
 * Controller queue with one attempt and a 20-second timeout. getParams builds the body from those
 * captured values plus the image list. The response and error callbacks dismiss the dialog; only a
 * status of 1 clears the form fields, hides the image row and empties the image list.
 */
package com.bridedor.checkpoints.endpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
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
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.model.Incidents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNewIncidentEndPoint {
    private Context context;
    /**
     * Replaced at each call; both callbacks dismiss it through this field.
     */
    private ProgressDialog progressDialog;


    public SendNewIncidentEndPoint(Context context) {
        this.context = context;
    }

    /**
     * NEWS_URL is appended to HTTP_V2; the TextViews, images_array and images_layout belong to the
     * caller's form and are reset here only on success.
     */
    public void SubmitonServerNewIncident(final Incidents new_incidents , String NEWS_URL ,
                                          final TextView city_incident,
                                          final TextView type_incident ,
                                          final TextView status_incidnt ,
                                          final TextView form_details ,final ArrayList<String> images_array ,
                                          final LinearLayout images_layout )
    {
        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
        progressDialog = new ProgressDialog(context);

        // Values are copied into finals now, so changes to new_incidents after this call do not
        // alter the request body.
        final String token = sharedPrefrences.GetToken();
        final int type = new_incidents.getType_id();
        final String trffic_status = new_incidents.getTraffic_status();
        final int city_id = new_incidents.getCity_id();
        final String details = new_incidents.getDescription();

        final String longitude = new_incidents.getLongitude();
        final String latitude = new_incidents.getLatitude();

        progressDialog.setMessage("يرجى الانتظار...");
        // The dialog cannot be closed by the user, so every exit path of the callbacks has to
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpEndPoint.HTTP_V2.concat(NEWS_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status" key throws JSONException and lands in the catch
                            // below.
                            int status = jsonObject.getInt("status");
                            // Only status 1 counts as success; any other number keeps the form as
                            // it is so the user can resend.
                            if(status==1)
                            {
                                Toast.makeText(context, "تم ارسال الخبر الجديد بنجاح", Toast.LENGTH_SHORT).show();
                                city_incident.setText(null);
                                status_incidnt.setText(null);
                                type_incident.setText(null);
                                form_details.setText(null);
                                images_layout.setVisibility(View.GONE);
                                // This empties the caller's own list object, so the caller sees no
                                // images after a successful send.
                                images_array.clear();
                                progressDialog.dismiss();
                            }
                            else
                            {
                                Toast.makeText(context, "عذرآ لم يتم ارسال الخبر الجديد يرجى المحاولة لاحقآ", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON only dismisses the dialog, with no
                            // toast.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String message = null;

                // Volley's NoConnectionError is a subclass of NetworkError and takes this branch;
                // AuthFailureError gets the same connection message.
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
                } else if (error instanceof TimeoutError) {
                    message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                    progressDialog.dismiss();
                }
                // Error types not listed above leave message null; the dismiss after the chain
                // covers them as well.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("city_id", String.valueOf(city_id));
                params.put("type_id", String.valueOf(type));
                params.put("traffic_status", trffic_status);
                params.put("description", details);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                // Up to three images are joined with ",,,": two entries a and b become "a,,,b".
                // With zero or more than three entries, no "images" parameter is sent.
                if(images_array.size()==1) {
                    params.put("images", String.valueOf(images_array.get(0)));
                }
                else if(images_array.size()==2) {
                    params.put("images", images_array.get(0)+",,,"+images_array.get(1));
                }
                else if(images_array.size()==3) {
                    params.put("images", images_array.get(0)+",,,"+images_array.get(1)+",,,"+images_array.get(2));
                }
                return params;
            }
        };
        // Caching is off, so each call produces a fresh POST.
        stringRequest.setShouldCache(false);
        // 20000 ms timeout with 0 retries: the report is sent at most once, and the retry policy
        // never posts the same incident twice.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The shared Controller queue sends it, so no queue and threads are left behind per submit.
        stringRequest.setRetryPolicy(policy);
        Controller.getInstance().addToRequestQueue(stringRequest);
    }





}
