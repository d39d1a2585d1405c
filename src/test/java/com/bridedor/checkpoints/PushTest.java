/*
 * Drives the app's Firebase messaging service with push payloads built as intent extras, and
 * checks what each click_action produces: a posted notification whose tap opens a given screen, a
 * logout, or nothing when the message's city is turned off. Each test logs in through AppTest
 * first, and the tests whose messages carry city_id also download the cities. The tap helper reads
 * the newest notification from Robolectric's shadow NotificationManager, checks which activity its
 * content intent names, and builds that activity from the same intent. Page checks then go through
 * waitFor, because the pages load their item asynchronously.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.AnnouncementInnerPageActivity;
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.CitiesSettingActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.activity.ViewReplyActivity;
import com.bridedor.checkpoints.app.FirebaseMessagingService;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.service.CitiesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages as the server sends them (data: click_action, title, body, obj_id, city_id). */
public class PushTest extends AppTest {

    /**
     * The request finishes asynchronously, so the test blocks until the local city table holds at
     * least one row.
     */
    private void loadCities() {
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
    }

    /**
     * Reads the arguments as alternating key and value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static void push(String... keysAndValues) {
        Intent intent = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Creating the service and sending one start command with the extras hands it the message
        // without a real push connection.
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        // Lists every notification currently posted, as tracked by the shadow of the system
        // NotificationManager.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification shown last and opens the screen it names. */
    private <T extends Activity> T tap(Class<T> page) {
        // Index 0 of the shadow list; this throws if nothing was posted. The shadow of the
        // PendingIntent exposes the Intent it wraps.
        Intent intent = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // Checking the target class first makes a wrong click_action mapping fail here rather than
        // in the page assertions.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Building the page from the notification's own intent passes it the extras the service
        // attached.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newsAndCheckpointMessagesOpenTheirPages() throws Exception {
        logIn("مستخدم الإشعارات", "0599100001");
        loadCities();

        // The title carries HTML bold tags, which the next assertion expects stripped. city_id is
        // sent as a JSON array written as a string.
        push("click_action", "NewsInnerPageActivity", "title", "خبر <b>جديد</b>", "body", "إغلاق شارع", "obj_id", "2", "city_id", "[\"1\"]");
        assertEquals("خبر جديد", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the screen was woken for it, and is let sleep again
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        NewsInnerPageActivity news = tap(NewsInnerPageActivity.class);
        // The title the page shows comes from the loaded item, not from the push body.
        waitFor(() -> text(news, R.id.inner_page_news_title).equals("إغلاق شارع في البلدة القديمة"));

        // This message names two cities, and its checkpoint name comes back from the title.
        push("click_action", "CheckPointInnerPageActivity", "title", "حاجز الزعيم", "body", "أزمة", "obj_id", "1", "city_id", "[\"1\",\"2\"]");
        CheckPointInnerPageActivity checkpoint = tap(CheckPointInnerPageActivity.class);
        waitFor(() -> text(checkpoint, R.id.inner_page_news_title).equals("أزمة خانقة على حاجز الزعيم"));
        assertEquals("حاجز الزعيم", text(checkpoint, R.id.checkpoint_name));
    }

    @Test
    public void announcementAndReplyMessagesOpenTheirPages() throws Exception {
        logIn("مستخدم الإعلانات", "0599100002");

        // The click_action value here differs from the class that opens; tap asserts the class.
        push("click_action", "AnnouncementsInnerPageActivity", "title", "إعلان", "body", "نص", "obj_id", "1");
        // Receiving an announcement sets a flag in SharedPrefrences.
        assertTrue(new SharedPrefrences(context).GetAnnouncementStatus());
        AnnouncementInnerPageActivity announcement = tap(AnnouncementInnerPageActivity.class);
        waitFor(() -> text(announcement, R.id.inner_page_news_title).equals("مرحبا بكم في تطبيق الحواجز"));

        // The reply screen shows the push's own title and body, with the italic tags removed, so
        // no waitFor is needed.
        push("click_action", "UserInquiryActivity", "title", "استفسار عن حاجز قلنديا", "body", "الحاجز <i>مفتوح</i> الآن", "obj_id", "7");
        ViewReplyActivity reply = tap(ViewReplyActivity.class);
        assertEquals("الحاجز مفتوح الآن", text(reply, R.id.reply));
        assertEquals("استفسار عن حاجز قلنديا", text(reply, R.id.title_inquiry));
    }

    @Test
    public void theUserStatusMessageLogsOut() throws Exception {
        logIn("مستخدم موقوف", "0599100003");
        // The click_action value ends in a U+200E left-to-right mark, and the test sends it
        // exactly so. Title and body are empty.
        push("click_action", "user_status\u200e", "title", "", "body", "", "obj_id", "0");
        SharedPrefrences prefs = new SharedPrefrences(context);
        // The message clears the stored token and the login state, and posts no notification.
        assertEquals("", prefs.GetToken());
        assertFalse(prefs.CheckAccountLogin());
        assertTrue(notifications().isEmpty());
    }

    /** CitiesSettingActivity (the older notifications tab) turns a city off; its news then shows nothing. */
    @Test
    public void aMessageForACityTurnedOffShowsNothing() throws Exception {
        logIn("مستخدم المدن", "0599100004");
        loadCities();
        // Turning on the specific-city switch fills the city list below.
        CitiesSettingActivity settings = Robolectric.buildActivity(CitiesSettingActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.SpecificCitySwitch)).performClick();
        RecyclerView cities = settings.findViewById(R.id.recyclerViewCitiesSetting);
        // The loop below only finds a city whose row is already a laid-out child, so it waits for
        // all four.
        waitFor(() -> cities.getChildCount() == 4);
        for (int i = 0; i < cities.getChildCount(); i++) {
            // Rows are matched by their displayed city name, and only that row's switch is
            // toggled.
            if (((TextView) cities.getChildAt(i).findViewById(R.id.textView2)).getText().toString().equals("القدس")) {
                cities.getChildAt(i).findViewById(R.id.switch2).performClick();
            }
        }
        assertEquals("تم الغاء تفعيل الأشعارات لمدينة القدس", ShadowToast.getTextOfLatestToast());
        // A message for city 1 alone shows nothing once that city is off.
        push("click_action", "NewsInnerPageActivity", "title", "خبر", "body", "نص", "obj_id", "2", "city_id", "[\"1\"]");
        assertTrue(notifications().isEmpty());
        // A message for cities 1 and 2 still posts one notification.
        push("click_action", "NewsInnerPageActivity", "title", "خبر", "body", "نص", "obj_id", "4", "city_id", "[\"1\",\"2\"]");
        assertEquals(1, notifications().size());
    }
}
