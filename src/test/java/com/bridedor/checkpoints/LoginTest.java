/*
 * Drives the login screen under Robolectric: each test fills the name and phone fields, clicks
 * login, and checks that a refusal toast appears and that no next activity was started.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.bridedor.checkpoints.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The login screen's checks on the name and phone. */
public class LoginTest extends AppTest {

    /**
     * Builds the activity through setup(), so its views exist before the fields are filled.
     * performClick calls the listener at once, so any toast or started intent is already recorded
     * when the activity is returned for inspection.
     */
    private LoginActivity subscribe(String name, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edittext)).setText(name);
        ((EditText) login.findViewById(R.id.phone_number_edittext)).setText(phone);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void anEmptyNameIsRefused() {
        LoginActivity login = subscribe("", "0599123456");
        assertEquals("الرجاء ادخال الأسم بشكل صحيح", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPhoneThatIsEmptyOrNotTenDigitsIsRefused() {
        // There are three refused phones: an empty one, one of nine digits, and one of thirteen
        // characters with an international prefix. Each gets a fresh activity, and the progress
        // bar must stay GONE.
        for (String phone : new String[]{"", "059912345", "+970599123456"}) {
            LoginActivity login = subscribe("ريم", phone);
            assertEquals("الرجاء ادخال رقم الهاتف بشكل صحيح", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, login.findViewById(R.id.progressBar2).getVisibility());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }
}
