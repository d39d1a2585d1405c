/*
 * Opens the splash screen under Robolectric and waits until the cities, checkpoints and
 * incident-type tables have rows and the settings content is stored. It then moves the paused main
 * looper's clock five seconds forward to see the hand-over to login. Each content check compares a
 * key against what GetContentSettings returns for a key never stored, so it passes only once a
 * real value has replaced that default.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The program's start: the splash screen downloads the starting data, then hands over to login. */
public class StartTest extends AppTest {

    @Test
    public void splashStoresTheStartingDataAndOpensLoginAfterFiveSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SharedPrefrences prefs = new SharedPrefrences(context);
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0
                && new CheckPointService(context).getRowCount() > 0
                && new IncidentsTypesService(context).getRowCountIncidentsTypesService() > 0
                && !prefs.GetContentSettings("about_developer").equals(prefs.GetContentSettings("missing"))
                && !prefs.GetSettingvalues().getEmail().equals(prefs.GetContentSettings("missing")));
        // The wait polled only about_developer and the email, so privacy, terms and about_app must
        // also be stored by the time those two are.
        for (String key : new String[]{"privacy", "terms", "about_app"}) {
            assertNotEquals(prefs.GetContentSettings("missing"), prefs.GetContentSettings(key));
        }
        // Robolectric's main looper is paused, so the delayed hand-over has not run yet even
        // though the data has arrived.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Moving the looper clock five seconds runs the delayed start of login; with less time
        // getNextStartedActivity stays null and next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
