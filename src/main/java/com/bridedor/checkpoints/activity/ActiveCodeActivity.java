/*
 * Lets the user ask the server to resend an activation code for the phone number stored in
 * SharedPrefrences, or abandon activation and return to LoginActivity. AcceptActiveCode and
 * CancelActiveCode are click handlers that take a View. The telephony manager, preferences and
 * ResendCodeEndPoint they use are created once in onCreate. Leaving by cancel or back clears the
 * task before opening login, and onDestroy calls Logout on the stored preferences.
 */
package com.bridedor.checkpoints.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.ResendCodeEndPoint;
import com.bridedor.checkpoints.model.Users;

public class ActiveCodeActivity extends AppCompatActivity {


    private SharedPrefrences sharedPrefrences;
    private ResendCodeEndPoint resendCodeEndPoint;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_code);

        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        sharedPrefrences = new SharedPrefrences(this);
        resendCodeEndPoint = new ResendCodeEndPoint(this);

    }

    /**
     * Sends the request only when the SIM operator name exactly equals one of three strings. Each
     * match builds a Users object holding only the stored phone and passes it to
     * ResendCodeRequest. Any other operator name only shows a toast. The first toast is shown
     * before the check, so it appears in every case.
     */
    public void AcceptActiveCode(View view) {

        Toast.makeText(this,"يرجى الانتظار سيتم ارسال كود التفعيل الخاص بك",Toast.LENGTH_SHORT).show();

        Users users = new Users();

        // Recreates the preferences if the field is unset, because GetUsersInfo is read from it
        // below.
        if(sharedPrefrences == null){
            sharedPrefrences = new SharedPrefrences(this);
        }
        if (telephonyManager.getSimOperatorName().equals("Wataniya Mobile")) {

            users.setPhone(sharedPrefrences.GetUsersInfo().getPhone());
            resendCodeEndPoint.ResendCodeRequest(users);
        } else if (telephonyManager.getSimOperatorName().equals("JAWWAL")) {

            users.setPhone(sharedPrefrences.GetUsersInfo().getPhone());
            resendCodeEndPoint.ResendCodeRequest(users);

        } else if (telephonyManager.getSimOperatorName().equals("Ooredoo")) {

            users.setPhone(sharedPrefrences.GetUsersInfo().getPhone());
            resendCodeEndPoint.ResendCodeRequest(users);
        } else if (!telephonyManager.getSimOperatorName().equals("JAWWAL") && !telephonyManager.getSimOperatorName().equals("Wataniya Mobile")
                && !telephonyManager.getSimOperatorName().equals("Ooredoo")) {
            Toast.makeText(this,"يرجى التحقق من شريحة الجوال",Toast.LENGTH_SHORT).show();
        }

    }

    public void CancelActiveCode(View view) {
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and everything below it, so
        // pressing back from the login screen cannot return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(0, 0);

    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * This also runs after the finish() calls in the cancel and back paths, so every destruction
     * of this screen calls Logout, except one for a configuration change such as a rotation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations())
            sharedPrefrences.Logout();
    }
}
