/*
 * Wires the bottom-navigation buttons to switch between the app's main screens. Each click goes
 * through NewActivity, which starts the target in a fresh task and finishes the current screen
 * without animation, so the back stack does not grow as the user moves between tabs. The stored
 * Context must be an Activity, because both navigation methods cast it in order to finish it.
 */
package com.bridedor.checkpoints.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.activity.ListItemNewsActivity;
import com.bridedor.checkpoints.activity.MainScreenActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.NotificationControlActivity;
import com.bridedor.checkpoints.activity.StartTripActivity;
import com.bridedor.checkpoints.activity.UserProfileActivity;

public class NavigationButtonClickListener {
    private Context context;

    public NavigationButtonClickListener(Context context) {

        this.context = context;
    }

    /**
     * Click Navigation Buttons Listener
     * @param mapBtn button
     * @param newsMenu button
     * @param profileBtn button
     * @param notifyControlBtn button
     * @param startTripBtn button
     */
    public void ClickNavigtionButtonsListener(Button mapBtn, Button newsMenu, Button profileBtn, Button notifyControlBtn, Button startTripBtn) {



        // Each listener only names its target class, and all launch behaviour lives in
        // NewActivity.
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewActivity(MapsActivity.class);
            }
        });

        newsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewActivity(ListItemNewsActivity.class);
            }
        });

        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewActivity(UserProfileActivity.class);

            }
        });

        notifyControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewActivity(NotificationControlActivity.class);
            }
        });


        startTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewActivity(StartTripActivity.class);
            }
        });
    }


    /**
     * to create a new activity and terminate from the current
     * @param targetMethod new Activity
     */
    public void NewActivity(Class<?> targetMethod) {

        Intent i = new Intent(context, targetMethod);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the target
        // starts, so pressing back leaves the app instead of returning to the previous tab.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Finishing the current screen and then overriding the transition with 0, 0 removes the
        // switch animation, so the screens appear to swap in place.
        context.startActivity(i);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);

    }

    public void BacktoMainScreen() {
        // Unlike NewActivity, no flags are set here, so the main screen starts on top of the
        // existing task while the current screen is finished.
        Intent i = new Intent(context, MainScreenActivity.class);
        context.startActivity(i);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
