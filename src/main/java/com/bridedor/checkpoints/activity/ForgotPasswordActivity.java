/*
 * Password-reset screen. The user types an email address into one field; SubmitForgotPassword,
 * which has the shape of a layout onClick handler, checks it with ValidField and passes it to
 * ForgotPasswordEndPoint with the path "auth/forget?". Tapping the background hides the keyboard,
 * and the toolbar arrow and the back key just finish the screen.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.endpoint.ForgotPasswordEndPoint;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.Objects;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText email;
    private ValidField validField;
    /**
     * Built once in onCreate and reused for every submit.
     */
    private ForgotPasswordEndPoint forgotPasswordEndPoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_forgot_password);
       Toolbar toolbar=findViewById(R.id.toolbar);
       RelativeLayout relativeLayout=findViewById(R.id.relativeLayout);
       email=findViewById(R.id.input_forgotpassword);
       validField=new ValidField(this);
       forgotPasswordEndPoint=new ForgotPasswordEndPoint(this);
       setSupportActionBar(toolbar);
       toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                finish();
           }
       });
       /*Hide Keyboard onClick Any Where*/
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no focused view, requireNonNull throws and the empty catch swallows it, so
                // the tap does nothing.
                try {
                    ((InputMethodManager) Objects.requireNonNull(ForgotPasswordActivity.this).getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Objects.requireNonNull(Objects.requireNonNull(ForgotPasswordActivity.this).getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) {

                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    public void SubmitForgotPassword(View view) {
        // The error shows when either check fails; otherwise the text is sent as entered.
        if(!validField.CheckRegexPatternEmail(email) || !validField.ValidEmptyField(email)){
            // One toast covers both failures, an empty field or text that fails the email pattern.
            Toast.makeText(this,"الرجاء ادخال البريد الالكتروني بشكل صحيح",Toast.LENGTH_SHORT).show();
        }else{
            String email_text=email.getText().toString();
            // The path and the address go to the endpoint as separate arguments.
            forgotPasswordEndPoint.ForgotPasswordRequest("auth/forget?",email_text);
        }

    }
}
