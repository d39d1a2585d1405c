/*
 * Lets the user change their password from a form. It first checks both fields with ValidField,
 * then hashes the typed current password with EncryptPassword and compares it with the password
 * stored in SharedPrefrences. Only on a match does it send the new password to
 * ChangePasswordEndPoint with the saved token. Tapping the background container hides the soft
 * keyboard.
 */
package com.bridedor.checkpoints.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.ChangePasswordEndPoint;
import com.bridedor.checkpoints.helper.EncryptPassword;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.Objects;

public class ChangePasswordFragment extends Fragment {

    /**
     * Built in onCreateView. Used only by the submit listener, so onCreateView must run before any
     * click.
     */
    private ChangePasswordEndPoint changePasswordEndPoint;

    private EncryptPassword encryptPassword;

    private ValidField validField;
    private EditText password_new,password;
    private SharedPrefrences sharedPrefrences;

    /**
     * Holds the last typed current password. It is set only when both fields pass validation.
     */
    private String ch_password_st;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_fragment, container,false);

        password_new = view.findViewById(R.id.editText2);
        password = view.findViewById(R.id.editText);
        Button button = view.findViewById(R.id.button3);

        changePasswordEndPoint = new ChangePasswordEndPoint(getContext());

        // requireNonNull makes the fragment fail at once if it has no context when the view is
        // created, instead of failing later in a listener.
        sharedPrefrences = new SharedPrefrences(Objects.requireNonNull(getContext()));

        encryptPassword = new EncryptPassword(getContext());

        validField = new ValidField(getContext());


        ((RelativeLayout) view.findViewById(R.id.relativeLayoutChangePassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the soft keyboard; failures (e.g. no focused view) are ignored
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current password is checked before the new one, so only the first failing
                // field's message is shown.
                if(!validField.ValidPasswordField(password)){
                    validField.ValidMessgae("الرجاء ادخال كلمة المرور ان لا تقل عن 6 احرف");
                }else if(!validField.ValidPasswordField(password_new)){
                    validField.ValidMessgae("الرجاء ادخال كلمة المرور الجديدة");
                }
                else{
                    ch_password_st = password.getText().toString();
                    // The stored password is compared in hashed form, so the typed text must go
                    // through the same GenerateHash before equals. A mismatch falls through to the
                    // toast and sends nothing.
                    if (encryptPassword.GenerateHash(ch_password_st).equals(sharedPrefrences.GetUsersInfo().getPassword())) {
                        String new_password = password_new.getText().toString();
                        // The same new password is passed in both password slots, so the request
                        // never carries two different values. The token is read from preferences
                        // at click time.
                        changePasswordEndPoint.ChangePasswordEngPointRequest("profile",new_password,new_password,sharedPrefrences.GetToken());
                    } else {
                        Toast.makeText(getContext(), "كلمة المرور الحالية خاطئة", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        return view;
    }
}
