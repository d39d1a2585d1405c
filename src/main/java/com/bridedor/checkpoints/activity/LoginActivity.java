/*
 * Shows the name and phone-number sign-in form, or skips it when the stored preferences say an
 * account is already logged in; in that case the map screen opens and this one finishes. Otherwise
 * the stored session is cleared. Tapping the background hides the keyboard. The login button
 * checks that the name is filled and that the phone is filled and valid, then builds a Users
 * object and hands it, with the progress bar, to the registration endpoint's send-code call.
 */
package com.bridedor.checkpoints.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.RegistrationEndPoint;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {
    /**
     * Held as fields so the login button listener can read the entered text and pass the progress
     * bar to the endpoint.
     */
    private EditText username, phone_number;
    private ProgressBar progressBar;
    private ValidField validField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_app);
        Log.e("Login:", "Created");
        username = (EditText) findViewById(R.id.username_edittext);
        phone_number = (EditText) findViewById(R.id.phone_number_edittext);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        Button login_button = (Button) findViewById(R.id.login_button);
        RelativeLayout relative_RelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        SharedPrefrences sharedPrefrences = new SharedPrefrences(LoginActivity.this);
        validField = new ValidField(LoginActivity.this);


        // finish() does not end onCreate, so the rest of this method still runs after the map
        // screen has been started.
        boolean LoggedIn = sharedPrefrences.CheckAccountLogin();
        if (LoggedIn) {
            startActivity(new Intent(LoginActivity.this, MapsActivity.class));
            finish();
        }
        // True exactly when no account is logged in, so the stored session data is cleared before
        // the form is used.
        if (!LoggedIn || !(LoggedIn)) {
            sharedPrefrences.Logout();
        }
        relative_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is null when no view has focus; requireNonNull then
                    // throws, and the empty catch leaves the keyboard as it is.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
        });


        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                // Checks run in order and stop at the first failure. An empty name shows the name
                // message. Otherwise the phone must be non-empty and pass the phone check, and
                // only then is a request sent.
                if (!validField.ValidEmptyField(username)) {
                    validField.ValidMessgae("الرجاء ادخال الأسم بشكل صحيح");
                } else if (!(validField.ValidEmptyField(phone_number) && validField.ValidPhoneNumber(phone_number))) {
                    validField.ValidMessgae("الرجاء ادخال رقم الهاتف بشكل صحيح");
                } else {
                    Users users = new Users();
                    users.setName(username.getText().toString());
                    users.setPhone(phone_number.getText().toString());
                    RegistrationEndPoint registrationEndPoint = new RegistrationEndPoint(LoginActivity.this);
                    registrationEndPoint.SendCodeEndPoint(users, progressBar, false);
                }
            }
        });


    }


    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means the screen is not kept once it is no longer visible.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
