/*
 * Fetches the checkpoints of one road by id with a GET request and fills a list that the method
 * returns before the reply arrives. The list is filled in the response callback. Each checkpoint
 * gets its name, its crossways flag and a time string built from its crossways array, and then the
 * adapter passed in is notified. The caller must keep using the returned list object, because it
 * is empty on return and populated only later. Any status other than 1 leaves it empty without a
 * message.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.adapter.DisplayStartRoadAdapter;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.helper.ArraytoString;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadsByIdEndPoint {

    /**
     * Rebuilt on every DisplayRoadsEndPoint call. It turns a crossways array into the time string
     * stored on each checkpoint.
     */
    private ArraytoString arraytoString;
    private Context context;

    public RoadsByIdEndPoint(Context context) {
        this.context = context;
    }

    public ArrayList<Checkpoints> DisplayRoadsEndPoint(String token, int id, final DisplayStartRoadAdapter displayStartRoadAdapter) {

        String serverUrl = HttpEndPoint.HTTP_V2; // url

        // Token and id travel as query parameters. For id 12 the URL after the HTTP_V2 prefix ends
        // in road/checkpoints?token=<token>&id=12.
        String url = serverUrl.concat("road/checkpoints?token=")
                .concat(token).concat("&id=") + id;

        // Final so that the callback can add to it. This same object is returned at once and
        // filled later on the main thread, where Volley delivers responses.
        final ArrayList<Checkpoints> checkpoints = new ArrayList<>();

        arraytoString = new ArraytoString(context);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int getStatus = jsonObject.getInt("status");

                            if (getStatus == 1) {

                                // The checkpoints sit under roads.checkpoint. A missing key throws
                                // JSONException, which goes to the catch below.
                                JSONObject jsonObjectData = jsonObject.getJSONObject("roads");

                                JSONArray arrayCheckpoint = jsonObjectData.getJSONArray("checkpoint");

                                for (int i = 0; i < arrayCheckpoint.length(); i++) {

                                    JSONObject data = arrayCheckpoint.getJSONObject(i);

                                    Checkpoints roadCheckpoint = new Checkpoints();

                                    roadCheckpoint.setName(data.getString("name"));
                                    roadCheckpoint.setHave_crossways(data.getInt("have_crossways"));

                                    /*get array from crossways jsonArray if is empty set empty string else put crossways array and handel it in makeJsonArrayCrossingTimeString function*/

                                    JSONArray arrayCrossways = data.getJSONArray("crossways");

                                    if (arrayCrossways.length() == 0) {

                                        roadCheckpoint.setTime("");

                                    } else {

                                        // Concatenating with "" passes the array's JSON text, not
                                        // the array object, to the converter.
                                        roadCheckpoint.setTime(arraytoString.makeJsonArrayCrossingTimeString("" + arrayCrossways));
                                    }

                                    checkpoints.add(roadCheckpoint);
                                }

                                // Called once, after the whole array has been added, rather than
                                // once per entry.
                                displayStartRoadAdapter.notifyDataSetChanged(); // update data

                            }
                        } catch (JSONException e) {

                            // If parsing fails partway through, the entries already added stay in
                            // the list, but the adapter is not notified.
                            Toast.makeText(context, "عذرآ يوجد خطأ يرجى المحاولة لاحقآ", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // check type of error

                        String errorMsg = null;

                        // The first matching Volley error subclass picks the message. A
                        // NoConnectionError is a kind of NetworkError, so it takes this first
                        // branch.
                        if (error instanceof NetworkError) {

                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                        } else if (error instanceof ServerError) {

                            errorMsg = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

                        } else if (error instanceof AuthFailureError) {

                            errorMsg = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

                        } else if (error instanceof ParseError) {

                            errorMsg = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

                        } else if (error instanceof TimeoutError) {

                            errorMsg = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
                        }


                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                        Controller.getInstance().cancelPendingRequests("startroad");

                    }
                });
        // The request goes on the shared Controller queue under the "startroad" tag, so the cancel
        // above applies to it.
        Controller.getInstance().addToRequestQueue(stringRequest, "startroad");

        // Still empty at this point. The response callback fills this same list later.
        return checkpoints;
    }

}
