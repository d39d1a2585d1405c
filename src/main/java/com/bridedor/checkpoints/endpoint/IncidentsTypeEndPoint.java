/*
 * Downloads the incident type list and replaces the locally stored types with it through
 * IncidentsTypesService. When the status is 1, every stored type is deleted first and then each
 * id/name pair is inserted. Because the delete runs before the "types" array is read, a malformed
 * array leaves the store empty or only partly filled. Failures are only logged.
 */
package com.bridedor.checkpoints.endpoint;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bridedor.checkpoints.constant.HttpEndPoint;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentsTypeEndPoint {

    private Context context;

    public IncidentsTypeEndPoint(Context context) {
        this.context = context;
    }

    public void GetIncidentsType(){
        final IncidentsTypesService incidentsTypesService = new IncidentsTypesService(context);
        String url = HttpEndPoint.HTTP_V2 + "incidents/types";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject_responseMain = new JSONObject(response);
                    int status = jsonObject_responseMain.getInt("status");

                    if (status == 1){
                      // The delete comes before parsing, so the store is left empty if "types" is
                      // missing.
                      incidentsTypesService.DeleteIncidentsTypesServcie();
                      JSONArray jsonArray_typesArray = jsonObject_responseMain.getJSONArray("types");
                        for (int i =0; i<jsonArray_typesArray.length(); i++){
                            JSONObject jsonObject_type = jsonArray_typesArray.getJSONObject(i);
                            int typeId  = jsonObject_type.getInt("id");
                            String typeName = jsonObject_type.getString("name");
                            incidentsTypesService.InsertIncidentsTypesService(typeId, typeName);

                        }
                    }
                }catch (JSONException ex){
                     ex.printStackTrace();
                }finally {
                    // This runs after every parse attempt, whether it succeeded, failed, or had a
                    // status other than 1.
                    Log.e("Incidents", "Created");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the stored types untouched, because nothing was
                // deleted.
                Log.e("IncidentsTypeEndPoint", "Something Error here");
            }
        });
        Controller.getInstance().addToRequestQueue(stringRequest);
    }
}
