/*
 * Shows the signed-in user's profile (name, email, phone, city) filled in from SharedPrefrences
 * and sends edits through UserProfileEndPoint. The city field is not typed. Tapping it loads all
 * cities from CitiesService and lets PopUpDialog write the chosen name into the field. On submit,
 * that name is turned back into a city ID through CitiesService. The name and phone are validated
 * first, and the request is sent with the token read when the view was created.
 */
package com.bridedor.checkpoints.Fragments;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.UserProfileEndPoint;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.ArrayList;
import java.util.Objects;

public class UserProfileFragment extends Fragment {

    private EditText phone, city, email, Username;

    private PopUpDialog popUpDialog;

    CitiesService citiesService;

    private UserProfileEndPoint userProfileEndPoint;

    /**
     * Static, so it is shared by every instance of this fragment. It is replaced with a fresh list
     * on each tap of the city field.
     */
    public static ArrayList<Cities> arrayList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_user_profile, container,false);
        SharedPrefrences sharedPrefrences = new SharedPrefrences(Objects.requireNonNull(getContext()));

        Username = view.findViewById(R.id.input_profile_name);
        email = view.findViewById(R.id.input_profile_email);
        phone = view.findViewById(R.id.input_profile_phone);
        city = view.findViewById(R.id.input_profile_city);

        Button submitbtn = view.findViewById(R.id.update_profile_submit);

        popUpDialog = new PopUpDialog(getContext());
        citiesService = new CitiesService(getContext());
        userProfileEndPoint = new UserProfileEndPoint(getContext());

        // GetUsersInfo is called again for each field. Every field is filled from the stored user
        // record.
        Username.setText(sharedPrefrences.GetUsersInfo().getName());
        email.setText(sharedPrefrences.GetUsersInfo().getEmail());
        phone.setText(sharedPrefrences.GetUsersInfo().getPhone());

        Username.setFocusable(true);

        email.setFocusableInTouchMode(true);
        phone.setFocusableInTouchMode(true);


        // The city is picked from a dialog, not typed
        city.setFocusable(false);
        // The stored city ID is shown as its name. Submit depends on that name mapping back to an
        // ID through CitiesByName.
        city.setText(citiesService.GetCityNameByID(sharedPrefrences.GetUsersInfo().getCity_id()));
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is fetched on every tap, not cached, so the dialog always reflects
                // what CitiesService returns at that moment.
                arrayList = citiesService.GetAllCitiesService();
                popUpDialog.ShowDialog(getActivity(),getContext(),city,arrayList);
            }
        });


        ((LinearLayout) view.findViewById(R.id.update_userprofile_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the soft keyboard; failures (e.g. no focused view) are ignored
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(Objects.requireNonNull(getActivity()).getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception e) {
                }

            }
        });


        // The token is read once, when the view is created. It is final so the anonymous listener
        // can capture it, which means a token changed later is not seen by this view.
        final String token =sharedPrefrences.GetToken();
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidField validField = new ValidField(getContext());
                if (!validField.ValidEmptyField(Username)) {
                    validField.ValidMessgae("الرجاء ادخال الأسم بشكل صحيح");
                } else if (!validField.ValidPhoneNumber(phone)) {
                    validField.ValidMessgae("الرجاء ادخال رقم الهاتف بشكل صحيح");
                }
                else {

                    // Only name, phone and city are copied into the request. The email field is
                    // shown and editable but is not put into Users.
                    Users users = new Users();
                    users.setName(Username.getText().toString());
                    users.setPhone(phone.getText().toString());
                    // The city ID comes from the displayed name, not from a stored ID. If the text
                    // matches no city, the request carries whatever CitiesByName returns for it.
                    users.setCity_id(citiesService.CitiesByName(city.getText().toString()));
                    userProfileEndPoint.UsersEndPoint(users, "profile", token);
                }
            }
        });

        // Clears focus after setup so that no field starts out focused when the view is shown.
        view.clearFocus();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
