/*
 * Collects sign-up fields, checks them in a fixed order and sends a Users object to SignUpEndPoint
 * with the auth/register path. The city field opens a picker filled from the local cities table,
 * and the chosen name is turned back into an id before sending. When the local cities, checkpoints
 * or incident types table is empty, a Timer polls the network; once it finds a connection, it
 * requests all three lists and cancels itself. Polling stops in onStop and starts again in
 * onRestart if a table is still empty. StartCheckNetworkHandler, CreateCitiesCheckPointsTable and
 * StopTimerTask share the timer and timerTask fields.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.endpoint.CheckPointEndPoint;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsTypeEndPoint;
import com.bridedor.checkpoints.endpoint.SignUpEndPoint;
import com.bridedor.checkpoints.helper.CheckNetworkStatus;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SignUpActivity extends AppCompatActivity
{
    private EditText city,username,password,re_password,email,phone;
    private SignUpEndPoint signUpEndPoint;
    private ValidField validField;
    private PopUpDialog popUpDialog;
    private CitiesService citiesService;
    /**
     * Public and static, so the last city list loaded for the picker can be reached outside this
     * activity; it is replaced on each tap of the city field.
     */
    public static ArrayList<Cities> arrayList;
    private Activity mActivity;
    /**
     * The application context, passed together with the activity to the city picker.
     */
    private Context mContext;
    private CheckNetworkStatus checkNetworkStatus;
    private CitiesEndPoint citiesEndPoint;
    private CheckPointEndPoint checkPointEndPoint;
    private IncidentsTypeEndPoint incidentsTypeEndPoint;
    /**
     * Null whenever polling is not running; StopTimerTask cancels and clears it, and
     * StartCheckNetworkHandler makes a new one.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar          = findViewById(R.id.toolbar);
        Button SignupButton      = findViewById(R.id.signup_submit);
        city                     = findViewById(R.id.input_signup_city);
        username                 = findViewById(R.id.input_signup_name);
        password                 = findViewById(R.id.input_signup_password);
        re_password              = findViewById(R.id.input_signup_re_password);
        email                    = findViewById(R.id.input_signup_email);
        phone                    = findViewById(R.id.input_signup_phone);
        LinearLayout linearLayout= findViewById(R.id.sign_up_layout);

        setSupportActionBar(toolbar);

        mContext                = this.getApplicationContext();
        mActivity               = this;
        popUpDialog             = new PopUpDialog(this);
        validField              = new ValidField(this);
        signUpEndPoint          = new SignUpEndPoint(this);
        citiesService           = new CitiesService(this);
        checkNetworkStatus      = new CheckNetworkStatus(this);
        citiesEndPoint          = new CitiesEndPoint(this);
        checkPointEndPoint      = new CheckPointEndPoint(this);
        incidentsTypeEndPoint   = new IncidentsTypeEndPoint(this);

        CheckPointService checkPointService = new CheckPointService(this);
        IncidentsTypesService incidentsTypesService = new IncidentsTypesService(this);

        // One empty table is enough to start polling, because the request step fetches all three
        // lists together.
        if (citiesService.getRowCountCities() == 0 || checkPointService.getRowCount() == 0
                || incidentsTypesService.getRowCountIncidentsTypesService() == 0)
        {
            StartCheckNetworkHandler();
        }

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Reloaded from the local table on each tap, so cities saved by the polling
                // requests appear without reopening the screen.
                arrayList =  citiesService.GetAllCitiesService() ;
                popUpDialog.ShowDialog(mActivity,mContext,city,arrayList);
            }
        });

        SignupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run top to bottom and only the first failing one shows its message; the
                // request is sent only when all of them pass. The name fails when it is empty or
                // when CheckRegexPatternFieldText returns true for it.
                if(!validField.ValidEmptyField(username) || validField.CheckRegexPatternFieldText(username))
                {
                    validField.ValidMessgae("الرجاء ادخال الأسم بشكل صحيح");
                }
                else if(!validField.ValidPasswordField(password))
                {
                    validField.ValidMessgae("الرجاء ادخال كلمة المرور ان لا تقل عن 6 احرف");
                }
                else if(!validField.ValidPasswordField(re_password) || !password.getText().toString().equals(re_password.getText().toString()))
                {
                    validField.ValidMessgae("الرجاء اعادة كتابة كلمة المرور بشكل صحيح");
                }
                else if(!validField.ValidEmptyField(email) || !validField.CheckRegexPatternEmail(email))
                {
                    validField.ValidMessgae("الرجاء ادخال البريد الالكتروني بشكل صحيح");
                }
                else if(!validField.ValidPhoneNumber(phone))
                {
                    validField.ValidMessgae("الرجاء ادخال رقم الهاتف بشكل صحيح");
                }
                else if(!validField.ValidEmptyField(city))
                {
                    validField.ValidMessgae("الرجاء ادخال المدينة");
                }
                else
                {
                    Users users = new Users();
                    users.setEmail(email.getText().toString());
                    users.setName(username.getText().toString());
                    users.setPassword(password.getText().toString());
                    users.setPhone(phone.getText().toString());
                    // The city is sent as the id found by its displayed name, so the text must
                    // match a row in the local cities table.
                    users.setCity_id(citiesService.CitiesByName(city.getText().toString()));
                    users.setUser_key(FirebaseInstanceId.getInstance().getToken());
                    // getToken can return null before a Firebase token exists; the key is then
                    // sent as an empty string instead of null.
                    if(users.getUser_key() == null || users.getUser_key().equals(""))
                        users.setUser_key("");
                    TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Operator code and service id depend on the SIM's mobile operator
                    if(telephonyManager.getSimOperatorName().equals("Wataniya Mobile"))
                    {
                        users.setOpertatorCode(58);
                        users.setServiceId(4056);
                    }

                    // The three name checks are independent exact matches. The first two names set
                    // the same pair of values, and a SIM name matching none of them leaves both
                    // fields unset.
                    if(telephonyManager.getSimOperatorName().equals("Ooredoo"))
                    {
                        users.setOpertatorCode(58);
                        users.setServiceId(4056);
                    }

                    if(telephonyManager.getSimOperatorName().equals("JAWWAL"))
                    {
                        users.setOpertatorCode(59);
                        users.setServiceId(4061);
                    }

                    signUpEndPoint.RequestSignUP(users,"auth/register");
                }
            }
        });

        // Taps on the background layout hide the soft keyboard. If no view has focus,
        // getCurrentFocus returns null, requireNonNull throws, and the empty catch leaves the
        // keyboard as it is.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                }catch (Exception e){}
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels polling when the screen is hidden, so no requests start from a screen that is
        // not visible; onRestart starts it again while a local table is still empty.
        StopTimerTask();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // New service objects are made here because the ones used in onCreate were local
        // variables.
        if (citiesService.getRowCountCities() == 0 || new CheckPointService(this).getRowCount() == 0
                || new IncidentsTypesService(this).getRowCountIncidentsTypesService() == 0)
        {
            StartCheckNetworkHandler();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs each time the screen becomes visible, so the no-connection toast appears again on
        // every return while offline.
        if(!checkNetworkStatus.isConnected())
        {
            Toast.makeText(this,"لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    public void StartCheckNetworkHandler()
    {
        // A cancelled Timer cannot be reused, so each start makes a new one.
        timer = new Timer();
        // Must run before schedule because it assigns the timerTask that is scheduled; a TimerTask
        // can be scheduled only once, so each timer gets a fresh one.
        CreateCitiesCheckPointsTable();
        // The first check runs after 1000 ms and then every 2000 ms. For example, if a connection
        // appears at 4 s, the task runs at 1, 3 and 5 s, and the requests start at 5 s.
        timer.schedule(timerTask,1000,2000);
    }

    // Polls until a connection is available, then fetches the local data once
    public void CreateCitiesCheckPointsTable()
    {
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // A run that finds no connection does nothing and waits for the next period.
                if(checkNetworkStatus.isConnected())
                {
                    // The endpoints are created in onCreate; these checks only rebuild one that is
                    // null.
                    if(checkPointEndPoint == null)
                        checkPointEndPoint = new CheckPointEndPoint(SignUpActivity.this);

                    if(incidentsTypeEndPoint == null)
                        incidentsTypeEndPoint = new IncidentsTypeEndPoint(SignUpActivity.this);

                    if(citiesEndPoint==null)
                        citiesEndPoint = new CitiesEndPoint(SignUpActivity.this);

                    checkPointEndPoint.RequestCheckPointEndPoint("checkpoints");
                    citiesEndPoint.RequestCitiesEndPoint();
                    incidentsTypeEndPoint.GetIncidentsType();

                    // Cancels the timer from its own thread after one round of requests, so each
                    // start requests the lists once.
                    StopTimerTask();
                }
            }
        };
    }
    public void StopTimerTask()
    {
        // Once timer is null, further calls do nothing; for example, onStop after the task has
        // already stopped itself.
        if(timer != null )
        {
            timer.cancel();
            timer = null;
        }
    }

}
