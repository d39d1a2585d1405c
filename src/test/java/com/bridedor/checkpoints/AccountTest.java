/*
 * Drives the account screens through Robolectric, using the request helpers inherited from
 * AppTest: a user subscribes, enters the SMS code, is redirected while logged in, is logged out
 * when the session moves to another device, views and edits the profile, and unsubscribes. Each
 * next screen is built from the intent the previous one started, so extras flow as they do in the
 * app, and waitFor polls until asynchronous replies land. Account state is read back through
 * SharedPrefrences, and each test that signs in uses a phone number no other test uses.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridedor.checkpoints.Fragments.ChangePasswordFragment;
import com.bridedor.checkpoints.activity.ActiveCodeActivity;
import com.bridedor.checkpoints.activity.EditUserProfileActivity;
import com.bridedor.checkpoints.activity.EnterCodeActivity;
import com.bridedor.checkpoints.activity.ForgotPasswordActivity;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.SettingActivity;
import com.bridedor.checkpoints.activity.SignUpActivity;
import com.bridedor.checkpoints.activity.UserProfileActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.service.CitiesService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account jobs: subscribe, activate, stay logged in, forced logout, profile, edit, unsubscribe. */
public class AccountTest extends AppTest {

    /**
     * Casts the view to TextView, so an id that names another kind of view fails with
     * ClassCastException instead of returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces any text already in the field, so typing an empty string clears it, which the
     * empty-name test relies on.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits until the activity starts another one and returns that intent, checking its target. */
    private static Intent started(Activity from, Class<?> target) {
        // Blocks until at least one start request is queued, so a screen that starts its next
        // activity only after a reply is not checked too early.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Skips queued intents for other screens while more remain; for example, with a queue
        // holding another screen and then MapsActivity, it pops the first, finds no match, and
        // pops MapsActivity. If the target never appears, the loop stops at the last intent and
        // the assertion below fails.
        while (!next.getComponent().getClassName().equals(target.getName()) && shadowOf(from).peekNextStartedActivity() != null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private static AlertDialog latestDialog() {
        // Returns the most recently shown alert dialog, so callers use it right after the action
        // that shows one; if no new dialog was shown, an older one comes back.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void subscribingWithNameAndPhoneOpensTheCodeScreenWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_edittext, "ريم");
        type(login, R.id.phone_number_edittext, "0597500001");
        login.findViewById(R.id.login_button).performClick();

        // The code screen is built from the intent login started, so it receives whatever extras
        // login put there, including the phone checked next.
        Intent next = started(login, EnterCodeActivity.class);
        assertEquals("0597500001", next.getStringExtra("phone_number"));
        ActivityController<EnterCodeActivity> code = Robolectric.buildActivity(EnterCodeActivity.class, next).setup();
        assertEquals("تم إرسال رمز التفعيل إلى رقم هاتفك", shadowOf(latestDialog()).getMessage().toString());
        assertEquals("لقد تم ارسال رسالة نصية الى الرقم 0597500001", text(code.get(), R.id.send_to_phone_number));
        code.stop();
    }

    @Test
    public void theSmsCodeActivatesTheAccountAfterAWrongCodeAndAResend() throws Exception {
        String phone = "0597500002";
        // Registers through the API directly instead of the login screen, then builds the intent
        // by hand with the extras login would pass: phone, name and the message data.
        JSONObject sent = post("v4/auth/register", "name", "ريم", "phone", phone);
        Intent intent = new Intent(context, EnterCodeActivity.class).putExtra("phone_number", phone).putExtra("name", "ريم")
                .putExtra("message", sent.getJSONObject("message").getString("data"));
        ActivityController<EnterCodeActivity> controller = Robolectric.buildActivity(EnterCodeActivity.class, intent).setup();
        EnterCodeActivity screen = controller.get();
        View resend = screen.findViewById(R.id.resend_code);

        // The countdown runs each second while the resend button is hidden; the test skips to its end.
        assertFalse(resend.isShown());
        // The pattern [1-5]?[0-9] accepts 0 to 59 (for example 45 or 7), so the wait ends once the
        // timer text has been written with any second count.
        waitFor(() -> text(screen, R.id.resend_code_timer).matches("اعادة ارسال الرمز \\.\\.\\. بعد [1-5]?[0-9] ثواني"));
        // the user leaves to read the SMS and comes back: the countdown goes on
        controller.pause().stop().restart().start().resume();
        Field seconds = EnterCodeActivity.class.getDeclaredField("seconds");
        seconds.setAccessible(true);
        seconds.setInt(screen, 2);
        waitFor(resend::isShown);
        // Read before the resend so the code that was valid earlier can be told apart from the one
        // the resend issues.
        String firstCode = server.lastCode(phone);
        resend.performClick();
        waitFor(() -> " تم اعادة الرمز ".equals(ShadowToast.getTextOfLatestToast()));
        // The timer showing again shows that the resend restarted the countdown.
        assertTrue(screen.findViewById(R.id.resend_code_timer).isShown());

        // Enters a code known to be wrong: the stale first code when the resend issued a new one,
        // or 0000 when it did not.
        type(screen, R.id.edit_text_pin_code, firstCode.equals(server.lastCode(phone)) ? "0000" : firstCode);
        screen.findViewById(R.id.submit_code).performClick();
        waitFor(() -> "رمز التفعيل غير صحيح".equals(ShadowToast.getTextOfLatestToast()));

        // The newest code issued for the phone is the one the screen must accept.
        type(screen, R.id.edit_text_pin_code, server.lastCode(phone));
        screen.findViewById(R.id.submit_code).performClick();
        Intent map = started(screen, MapsActivity.class);
        assertEquals("تم تفعيل حسابك بنجاح", map.getStringExtra("data"));
        // A new SharedPrefrences over the same context reads what the screen saved, so these
        // checks see the stored session rather than screen state.
        SharedPrefrences prefs = new SharedPrefrences(context);
        assertTrue(prefs.CheckAccountLogin());
        assertFalse(prefs.GetToken().isEmpty());
        assertEquals("ريم", prefs.GetUsersInfo().getName());
        assertEquals(phone, prefs.GetUsersInfo().getPhone());
        controller.stop();
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMap() throws Exception {
        // Stores a session before the login screen exists, so its start-up check finds the session
        // and redirects.
        logIn("هادي", "0597500003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        started(login, MapsActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aSessionEndedOnAnotherDeviceLogsTheUserOut() throws Exception {
        logIn("سلمى", "0597500004");
        // the same account activated on another phone: the server holds a new token and device
        post("v4/auth/register", "name", "سلمى", "phone", "0597500004");
        post("v4/verfiy-code", "phone", "0597500004", "code", server.lastCode("0597500004"), "mac_address", "another-phone");

        // the map's device check (mac-address: 0 for the old token) and its refreshes (11, through
        // ApiHelper.HandleResponse: rating, news) each log the user out with a notice
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // count() >= 2 waits for two separate logout notices; stopping at the first would check
        // the stored session before the other path has run.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
                && "لقد تم تسجيل خروجك".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))).count() >= 2);
        SharedPrefrences prefs = new SharedPrefrences(context);
        assertFalse(prefs.CheckAccountLogin());
        assertEquals("", prefs.GetToken());
        confirm(latestDialog());
        started(map, LoginActivity.class);

        // a screen that is opened without a session sends to login as well
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The dialog shown at start must be confirmed before the profile screen starts login.
        confirm(latestDialog());
        started(profile, LoginActivity.class);
    }

    @Test
    public void myProfileShowsTheCountAndRatingTheMapFetched() throws Exception {
        String token = logIn("أحمد", "0599000001");
        // Asks the rating endpoint directly with the same token, which gives the value the profile
        // must show.
        JSONObject rating = post("v3/user/rating", "token", token);
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        SharedPrefrences prefs = new SharedPrefrences(context);
        waitFor(() -> prefs.GetUserApproved() == 2);
        map.findViewById(R.id.user_profile).performClick();

        // The profile is built from the intent the map started, so it carries whatever the map
        // passed it.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, started(map, UserProfileActivity.class)).setup().get();
        assertEquals("أحمد", text(profile, R.id.userprofile_name));
        // The count is shown in Arabic-Indic digits, so the expected text uses ٢ rather than 2.
        assertEquals("٢ خبر", text(profile, R.id.user_numOfNews));
        assertEquals(rating.getString("rating"), text(profile, R.id.user_rating));
    }

    /**
     * Logs in, opens the profile, taps edit and returns the edit screen built from the intent the
     * profile started, so each edit test begins with a saved user.
     */
    private EditUserProfileActivity editProfile(String name, String phone) throws Exception {
        logIn(name, phone);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.edit_user_info).performClick();
        return Robolectric.buildActivity(EditUserProfileActivity.class, started(profile, EditUserProfileActivity.class)).setup().get();
    }

    @Test
    public void editingTheProfileSavesNamePhoneAndCity() throws Exception {
        // The city picker lists rows from the cities table, so the table is filled and waited for
        // before the edit screen opens.
        new CitiesEndPoint(context).RequestCitiesEndPoint(); // as the splash screen does
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
        EditUserProfileActivity edit = editProfile("نور", "0597500005");
        assertEquals("البيانات الشخصية", ((TabLayout) edit.findViewById(R.id.tabs)).getTabAt(0).getText());
        assertEquals("0597500005", text(edit, R.id.input_profile_phone));
        type(edit, R.id.input_profile_name, "نور الهدى");
        type(edit, R.id.input_profile_phone, "0597500006");
        edit.findViewById(R.id.input_profile_city).performClick();
        AlertDialog cities = latestDialog();
        // Picks the first listed city; the assertions below expect it to be the first row
        // GetAllCitiesService returns, so both must use the same order.
        shadowOf(cities).clickOnItem(0);
        edit.findViewById(R.id.update_profile_submit).performClick();
        // The save finishes asynchronously, so the test waits for its success toast before reading
        // the stored values.
        waitFor(() -> "تم تعديل البيانات بنجاح".equals(ShadowToast.getTextOfLatestToast()));

        SharedPrefrences prefs = new SharedPrefrences(context);
        assertEquals("نور الهدى", prefs.GetUsersInfo().getName());
        assertEquals("0597500006", prefs.GetUsersInfo().getPhone());
        Cities first = new CitiesService(context).GetAllCitiesService().get(0);
        assertEquals(first.getName(), text(edit, R.id.input_profile_city));
        assertEquals(first.getId(), prefs.GetUsersInfo().getCity_id());
    }

    @Test
    public void editingTheProfileRefusesAnEmptyName() throws Exception {
        EditUserProfileActivity edit = editProfile("وعد", "0597500007");
        type(edit, R.id.input_profile_name, "");
        edit.findViewById(R.id.update_profile_submit).performClick();
        assertEquals("الرجاء ادخال الأسم بشكل صحيح", ShadowToast.getTextOfLatestToast());
        assertEquals("وعد", new SharedPrefrences(context).GetUsersInfo().getName());
    }

    @Test
    public void editingTheProfileRefusesAPhoneThatIsNotTenDigits() throws Exception {
        EditUserProfileActivity edit = editProfile("وعد", "0597500008");
        // Nine digits, one short of the ten the screen requires.
        type(edit, R.id.input_profile_phone, "059750000");
        edit.findViewById(R.id.update_profile_submit).performClick();
        assertEquals("الرجاء ادخال رقم الهاتف بشكل صحيح", ShadowToast.getTextOfLatestToast());
        assertEquals("0597500008", new SharedPrefrences(context).GetUsersInfo().getPhone());
    }

    @Test
    public void unsubscribingFromTheProfileOrTheSettingsLogsOut() throws Exception {
        logIn("باسل", "0597500009");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.logout).performClick();
        // Two confirmations follow: one before the token is cleared and one after, the second
        // leading to login.
        confirm(latestDialog());
        SharedPrefrences prefs = new SharedPrefrences(context);
        waitFor(() -> prefs.GetToken().isEmpty());
        confirm(latestDialog());
        started(profile, LoginActivity.class);

        String token = logIn("باسل", "0597500009");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.switch_active_subscribe).performClick();
        confirm(latestDialog());
        waitFor(() -> prefs.GetToken().isEmpty());
        assertEquals("لقد تم تسجيل خروجك", shadowOf(latestDialog()).getMessage().toString());
        confirm(latestDialog());
        started(settings, LoginActivity.class);
        // The token from the second login is refused with status 11 once the user has
        // unsubscribed, so the settings path ended the session on the server as well.
        assertEquals(11, post("v3/user/rating", "token", token).getInt("status"));
    }

    @Test
    public void theActiveCodeScreenResendsForTheStoredPhoneAfterARotation() throws Exception {
        logIn("ريم", "0597500011");
        String firstCode = server.lastCode("0597500011");
        // The SIM operator name is set before the screen is built, so the screen's setup already
        // sees it.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("JAWWAL");
        ActivityController<ActiveCodeActivity> controller = Robolectric.buildActivity(ActiveCodeActivity.class).setup();
        controller.recreate(); // the device is rotated
        // The resend button is not looked up by id here; it is taken as the second child of the
        // content view's first child, so reordering that layout breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        waitFor(() -> " تم اعادة الرمز ".equals(ShadowToast.getTextOfLatestToast()));
        // A new code for the phone logIn stored shows that the resend used the saved phone, even
        // after the recreate.
        assertNotEquals(firstCode, server.lastCode("0597500011"));
    }

    @Test
    public void theSignUpScreenFetchesTheCitiesOnceOnlineAfterComingBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the mobile network as disconnected before the screen opens, so the screen starts
        // without a connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        controller.pause().stop(); // hidden while offline
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The screen comes back to the foreground only after the connection is restored; the
        // cities table is then expected to fill.
        controller.restart().start().resume();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
        controller.pause().stop();
    }

    @Test
    public void theOldEmailScreensStillOpen() {
        Robolectric.buildActivity(SignUpActivity.class).setup().stop();
        Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        Robolectric.buildActivity(ActiveCodeActivity.class).setup();
        EditUserProfileActivity host = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        // Adding with a tag and no container still runs the fragment's view creation, so getView
        // can be checked without placing the fragment in the layout.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "password").commitNow();
        assertNotNull(fragment.getView());
    }
}
