/*
 * Shared base for endpoint callers: it turns a Volley error into a user-facing message and logs
 * the user out on certain server status codes. Subclasses supply ShowToast. ErrorResponse and
 * HandleResponse are concrete and independent of each other.
 */
package com.bridedor.checkpoints.endpoint.remote;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.PopUpDialog;

public abstract class ApiHelper {


    public abstract void ShowToast(String message, Context context);

    /**
     * In Volley, NoConnectionError extends NetworkError, so it gets the first message. Any type
     * not listed, such as a plain VolleyError, returns null.
     */
    public String ErrorResponse(VolleyError volleyError){

        String message = null;

        if (volleyError instanceof NetworkError) {
            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

        } else if (volleyError instanceof ServerError) {
            message = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";

        } else if (volleyError instanceof AuthFailureError) {
            message = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

        } else if (volleyError instanceof ParseError) {
            message = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";

        } else if (volleyError instanceof TimeoutError) {
            message = "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
        }

        return message;

    }

    /**
     * Statuses 11, 13 and 10 each clear the session and redirect to LoginActivity; every other
     * status, including success codes, does nothing. context must be an Activity because LogOutMap
     * casts it.
     */
    public void HandleResponse(int status , Context context){

        if (status == 11) {

            LogOutMap(context);

        } else if (status == 13) {

            LogOutMap(context);
        } else if (status == 10) {

            LogOutMap(context);
        }

    }

    /**
     * Clears the stored session before showing the dialog, so the login screen starts with no
     * saved user.
     */
    private void LogOutMap(Context context) {

        SharedPrefrences sharedPrefrences = new SharedPrefrences(context);
        sharedPrefrences.Logout();
        PopUpDialog popUpDialog = new PopUpDialog(context);
        popUpDialog.RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context, (Activity) context, LoginActivity.class);

    }


}
