/*
 * Turns JSON text into display text. Arrays of numeric IDs become slash-joined labels, looked up
 * through AllowedIdsVehicleTypeService and written straight into a TextView. An array of
 * checkpoint crossing objects becomes a multi-line string, with each time formatted by
 * MyDateFormat. All three methods build their helpers from the stored Context, so they need the
 * Context-taking constructor; the no-argument constructor leaves that field null.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.bridedor.checkpoints.service.AllowedIdsVehicleTypeService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArraytoString {

    private Context context;
    public ArraytoString(Context context) {
        this.context = context;
    }
    public ArraytoString() {
    }


    /**
     * Empty text or the literal "null" only logs a message. Exactly four entries set a fixed label
     * instead of a list. Fewer than four are each parsed as an int ID, mapped to its vehicle type
     * and joined with slashes. More than four leave the view unchanged. Example: [2,3] with types
     * P and Q builds "P/Q/", which is then trimmed to "P/Q".
     */
    public void GET_VehicleType(String vehicle_type, TextView textViewvehicle_type) {


        try {
            StringBuilder vehicle_types = new StringBuilder();
            if(!vehicle_type.equals("") && !vehicle_type.equals("null")) {
                JSONArray array = new JSONArray(vehicle_type);
                if (array.length() == 4) {
                    textViewvehicle_type.setText(" جميع السيارات");
                } else if (array.length() < 4) {
                    String[] vehicle_type1 = new String[array.length()];
                    for (int k = 0; k < array.length(); k++) {
                        vehicle_type1[k] = array.getString(k);
                        vehicle_type1[k] = new AllowedIdsVehicleTypeService(context).getAllowedIDsService(Integer.parseInt(vehicle_type1[k])).getVehicle_type().concat("/");
                        vehicle_types.append(vehicle_type1[k]);
                    }
                    // Removes the trailing slash; the guard skips this when no entries were
                    // appended.
                    if (vehicle_types.length() != 0) {
                        vehicle_types.setLength(vehicle_types.length() - 1);
                    }
                    textViewvehicle_type.setText(vehicle_types.toString());
                }
            }else{
                Log.d("vehicle_type size:","vehicle_type array is null");
            }
        } catch (JSONException e) {
            // A malformed array ends the method, and the TextView keeps whatever text it already
            // had.
            e.getMessage();
        }

    }


    /**
     * Follows the same flow as GET_VehicleType, but reads getAllowed_ids from each looked-up
     * record. Every length other than four, including more than four, is listed.
     */
    public void GET_allowed_Ids(String allowed_ids,TextView textViewallowed_Ids ) {

        try {
            if (!allowed_ids.equals("") && !allowed_ids.equals("null")) {
                StringBuilder allowed_ids_String = new StringBuilder();
                JSONArray array = new JSONArray(allowed_ids);
                if (array.length() == 4) {
                    textViewallowed_Ids.setText(" جميع الهويات");
                } else if (array.length() != 4) {
                    String[] allowed_ids2 = new String[array.length()];
                    for (int j = 0; j < array.length(); j++) {
                        allowed_ids2[j] = array.getString(j);
                        allowed_ids2[j] = new AllowedIdsVehicleTypeService(context).getAllowedIDsService(Integer.parseInt(allowed_ids2[j])).getAllowed_ids().concat("/");
                        allowed_ids_String.append(allowed_ids2[j]);
                    }
                    if (allowed_ids_String.length() != 0) {
                        allowed_ids_String.setLength(allowed_ids_String.length() - 1);
                    }
                    textViewallowed_Ids.setText(allowed_ids_String.toString());
                }
            } else {
                Log.d("Allowed_ids size:","allowed_ids array is null");
            }
        } catch (JSONException e) {
            e.getMessage();
        }

    }


    /**
     * Each element must be an object with name and time keys, and time is reformatted by
     * MyDateFormat. Lines are built as name, space, time, space, newline. Empty or "null" input,
     * or any exception while parsing, returns the fixed fallback text.
     */
    public String makeJsonArrayCrossingTimeString(String crossingTime){
        StringBuilder crossingTimeMakeString=new StringBuilder();
        if(!crossingTime.equals("") && !crossingTime.equals("null") && crossingTime.length() != 0 ) {
            MyDateFormat myDateFormat = new MyDateFormat(context);
            try {
                JSONArray crossingTimeJsonObjects = new JSONArray(crossingTime);
                for (int m = 0; m < crossingTimeJsonObjects.length(); m++) {
                    JSONObject crossingTimeJsonObj = crossingTimeJsonObjects.getJSONObject(m);
                    String  checkpointName = crossingTimeJsonObj.getString(String.valueOf("name"));
                    String  time = crossingTimeJsonObj.getString(String.valueOf("time"));
                    time = myDateFormat.FormatInnerPageCrossingTime(time);
                    if (checkpointName != null && time != null) {
                        crossingTimeMakeString.append(checkpointName + " " + time + " \n");

                    }
                }if(crossingTimeMakeString.length() != 0){
                    // Cuts the final space and newline, so "A t1 \nB t2 \n" becomes "A t1 \nB t2".
                    crossingTimeMakeString.setLength(crossingTimeMakeString.length() - 2);
                }
            } catch (Exception e) {

                return "غير محدد";
            }
            return crossingTimeMakeString.toString();
        }
        return "غير محدد";
    }

}
