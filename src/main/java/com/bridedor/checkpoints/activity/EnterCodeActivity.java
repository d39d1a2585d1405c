/*
 * Verification-code screen. It reads message, phone_number and name from the intent extras, shows
 * the message in a dialog that only its button closes, and sends the typed code with phone and
 * name through EnterActiveCodeEndPoint. A java.util.Timer ticks once per second and posts to the
 * UI thread to count `seconds` down; at 1 it swaps the countdown label for a resend button. The
 * resend button sends phone and name through ResendCodeEndPoint and brings the countdown back.
 * onStop cancels the timer and onRestart schedules a new one.
 */
package com.bridedor.checkpoints.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.endpoint.EnterActiveCodeEndPoint;
import com.bridedor.checkpoints.endpoint.ResendCodeEndPoint;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EnterCodeActivity extends AppCompatActivity {

    /**
     * Public and static so code outside this class can reach the four digit views; each onCreate
     * overwrites them with the current screen's views.
     */
    @SuppressLint("StaticFieldLeak")
    public static EditText code_zero;
    @SuppressLint("StaticFieldLeak")
    public static EditText code_tow;
    @SuppressLint("StaticFieldLeak")
    public static EditText code_three;
    @SuppressLint("StaticFieldLeak")
    public static EditText code_one;
    /**
     * The code that gets sent is read from this single field, not from the four digit views.
     */
    private EditText editText_pin_code;
    private ValidField validField;
    private ProgressBar progressBar;
    private TextView resend_code_timer;
    private Button resend_code_button;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counter in seconds; it starts at 59 and is reset to 59 once resend is
     * offered.
     */
    private int seconds = 59;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView send_phone = findViewById(R.id.send_to_phone_number);
        code_one = findViewById(R.id.code_one);
        code_tow = findViewById(R.id.code_tow);
        code_three = findViewById(R.id.code_three);
        code_zero = findViewById(R.id.code_zero);

        editText_pin_code = findViewById(R.id.edit_text_pin_code);

        resend_code_timer = findViewById(R.id.resend_code_timer);
        resend_code_button = findViewById(R.id.resend_code);
        resend_code_button.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar3);

        RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
        validField = new ValidField(this);
        // requireNonNull throws when the screen starts without extras, so the starter must supply
        // message, phone_number and name.
        String message = Objects.requireNonNull(getIntent().getExtras()).getString("message");
        RegisterDialog(message);
        Button enter_active_button = findViewById(R.id.submit_code);
        String phone_number = Objects.requireNonNull(getIntent().getExtras()).getString("phone_number");
        // Not null-checked here; it relies on the extras check above having passed.
        String name = getIntent().getExtras().getString("name");

        send_phone.setText("لقد تم ارسال رسالة نصية الى الرقم " + phone_number);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        /*Resend Code Process*/
        ResendCodeProcess();
        enter_active_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the keyboard needs a focused view; with none, requireNonNull throws and
                // the catch ignores it.
                try {
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) {

                }
                // The request goes out only when ValidEmptyField accepts the field; the progress
                // bar is handed to the endpoint with the data.
                if (validField.ValidEmptyField(editText_pin_code)) {
                    String activeCode = editText_pin_code.getText().toString();
                    new EnterActiveCodeEndPoint(EnterCodeActivity.this).EnterCodeWithPhoneActiveEndPoint(phone_number, name, activeCode, progressBar);

                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) {

                }
            }
        });

        resend_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button restarts the countdown, since ticks only count while it is
                // hidden and seconds was already reset to 59.
                resend_code_button.setVisibility(View.GONE);
                resend_code_timer.setVisibility(View.VISIBLE);
                ResendCodeEndPoint resendCodeEndPoint = new ResendCodeEndPoint(EnterCodeActivity.this);
                // The resend request carries a Users object with only name and phone set.
                Users user = new Users();
                user.setName(name);
                user.setPhone(phone_number);
                resendCodeEndPoint.ResendCodeRequest(user);
            }
        });
    }

    /**
     * The first tick comes one second after scheduling and then one each second, on the timer's
     * own thread.
     */
    private void ResendCodeProcess() {
        timer = new Timer();
        TimerProcess();
        timer.schedule(timerTask, 1000, 1000);
    }


    /**
     * Builds a new TimerTask on each call, because a TimerTask can be scheduled only once and
     * onRestart schedules again.
     */
    private void TimerProcess() {

        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From 59 the label reads 58 after the first tick; the 58th tick brings
                        // seconds to 1 and the 59th shows the button and resets to 59. While the
                        // button shows, the count holds and the hidden label keeps being set.
                        if (!resend_code_button.isShown()) {
                            if (seconds == 1) {
                                resend_code_button.setVisibility(View.VISIBLE);
                                resend_code_timer.setVisibility(View.GONE);
                                seconds = 59;
                            } else if (seconds == 0) {
                            } else {
                                seconds--;
                            }
                        }
                        updateTimer(seconds);

                    }
                });
            }
        };
    }

    @SuppressLint("SetTextI18n")
    private void updateTimer(int secondsLeft) {
        resend_code_timer.setText("اعادة ارسال الرمز ... بعد " + secondsLeft + " ثواني");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and finishActivity then opens LoginActivity.
        super.onBackPressed();
        finishActivity();
    }
    private void finishActivity(){
        // The toolbar arrow and the back key both lead to LoginActivity rather than to the screen
        // that opened this one.
        startActivity(new Intent(EnterCodeActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * The timer is cancelled while the screen is hidden; onRestart starts it again, so the
     * countdown goes on after coming back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and onRestart makes
            // a new Timer.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ResendCodeProcess();
    }

    private void RegisterDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EnterCodeActivity.this,R.style.AlertDialogStyle);
        builder.setMessage(message);
        builder.setTitle("");
        // Not cancelable, so only the positive button closes the dialog.
        builder.setCancelable(false);
        builder.create();
        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void printLog(String log) {
        Log.e(this.getClass().getSimpleName(), log);
    }
}
