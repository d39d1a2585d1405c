/*
 * Tests the notification settings and the push key. Each test logs in and then drives either one
 * screen (the switches screen, the per-city checkpoint list, the settings master switch or the
 * map's first opening) or one Firebase service. It checks the subscribed topic set, the stored
 * checkpoint rows, the preferences, or the key the server recorded for the phone. The topic set is
 * read from FirebaseMessaging.getInstance() and cleared before every test, so earlier
 * subscriptions do not count.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.NotificationControlActivity;
import com.bridedor.checkpoints.activity.NotificationsControlAllCitiesActivity;
import com.bridedor.checkpoints.activity.SettingActivity;
import com.bridedor.checkpoints.app.FirebaseMessagingService;
import com.bridedor.checkpoints.app.MyFirebaseInstanceIdService;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.service.CheckpointCitiesService;
import com.bridedor.checkpoints.service.CitiesService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The notification switches (topics, checkpoints by city, master switch) and the push key refresh. */
public class NotificationsTest extends AppTest {

    /**
     * The set is read again after each action, so assertions see the subscriptions made by the
     * clicks.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

    @Before
    public void noTopics() {
        // Clearing here keeps topics from an earlier test out of the equality checks.
        topics.clear();
    }

    @Test
    public void roadsAndAnnouncementSwitchesFollowTheirTopics() throws Exception {
        logIn("مستخدم المفاتيح", "0599200001");
        NotificationControlActivity screen = Robolectric.buildActivity(NotificationControlActivity.class).setup().get();
        Switch roads = screen.findViewById(R.id.roads_notifications_switch);
        Switch announcements = screen.findViewById(R.id.announcement_notification_switch);
        // A new user starts with roads notifications off.
        assertFalse(roads.isChecked());
        // GetCheckPointsByCityId(0, null): a notification row (off) for every checkpoint, no list
        CheckpointCitiesService rows = new CheckpointCitiesService(context);
        // CheckTableisEmpty returns a row count here. The test waits for six rows, then expects
        // row 5 to be inactive.
        waitFor(() -> rows.CheckTableisEmpty() == 6);
        assertEquals(0, rows.GetAllCheckPointCitiesService(5).isActive());

        roads.performClick();
        announcements.performClick();
        // Switching on roads and announcements subscribes the topics custom and announcement.
        // Switching announcements off removes only that topic.
        assertEquals(new HashSet<>(Arrays.asList("custom", "announcement")), topics);
        announcements.performClick();
        assertEquals(new HashSet<>(Arrays.asList("custom")), topics);

        SharedPrefrences prefs = new SharedPrefrences(context);
        // The states are also stored under the preference keys custom and
        // announcement_notification. A newly built screen reads its switches from them.
        assertTrue(prefs.GetStatusOfNotification("custom"));
        assertFalse(prefs.GetStatusOfNotification("announcement_notification"));
        NotificationControlActivity again = Robolectric.buildActivity(NotificationControlActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.roads_notifications_switch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.announcement_notification_switch)).isChecked());
    }

    @Test
    public void aCityOpensToItsCheckpointsEachWithASwitch() throws Exception {
        logIn("مستخدم الحواجز", "0599200002");
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        // The cities are loaded from the server first, and the test waits until four are stored so
        // the city list has rows.
        waitFor(() -> new CitiesService(context).getRowCountCities() == 4);
        NotificationControlActivity control = Robolectric.buildActivity(NotificationControlActivity.class).setup().get();
        control.findViewById(R.id.cities_list_layout).performClick();
        Intent next = shadowOf(control).getNextStartedActivity();
        NotificationsControlAllCitiesActivity screen = Robolectric.buildActivity(NotificationsControlAllCitiesActivity.class, next).setup().get();

        RecyclerView cities = screen.findViewById(R.id.recyclerView_Cities_list);
        // The test waits until four city rows are attached to the RecyclerView.
        waitFor(() -> cities.getChildCount() == 4);
        View ramallah = null;
        // The row is found by its displayed name rather than by position. If none matched,
        // ramallah stays null and the next line throws.
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (((TextView) cities.getChildAt(i).findViewById(R.id.name_of_city_control_adapter)).getText().toString().equals("رام الله")) {
                ramallah = cities.getChildAt(i);
            }
        }
        Switch arrow = ramallah.findViewById(R.id.arrow_down);
        ListView checkpoints = ramallah.findViewById(R.id.listView_checkpoints);
        // The expand control is a Switch. Clicking it fills the nested list with the city's
        // checkpoints, two for this city.
        arrow.performClick();
        waitFor(() -> checkpoints.getChildCount() == 2);
        View qalandia = checkpoints.getChildAt(0);
        assertEquals("حاجز قلنديا", ((TextView) qalandia.findViewById(R.id.textView2)).getText().toString());
        assertEquals("حاجز جبع", ((TextView) checkpoints.getChildAt(1).findViewById(R.id.textView2)).getText().toString());
        assertFalse(((Switch) qalandia.findViewById(R.id.switch2)).isChecked());

        // Turning on the first checkpoint stores row 1 as active and subscribes to the topic "1".
        qalandia.findViewById(R.id.switch2).performClick();
        assertEquals(1, new CheckpointCitiesService(context).GetAllCheckPointCitiesService(1).isActive());
        assertEquals(new HashSet<>(Arrays.asList("1")), topics);

        // closed and opened again, the list comes back with the switch on
        arrow.performClick();
        // Collapsing and expanding again rebuilds the list. Only the first checkpoint must come
        // back switched on.
        arrow.performClick();
        waitFor(() -> checkpoints.getChildCount() == 2 && ((Switch) checkpoints.getChildAt(0).findViewById(R.id.switch2)).isChecked());
        assertFalse(((Switch) checkpoints.getChildAt(1).findViewById(R.id.switch2)).isChecked());
    }

    @Test
    public void theMasterSwitchOffShowsNoPush() throws Exception {
        logIn("مستخدم الإعدادات", "0599200003");
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        waitFor(() -> new CitiesService(context).getRowCountCities() == 4);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch master = settings.findViewById(R.id.switch_active_noti);
        assertTrue(master.isChecked());
        // The master switch starts on. One click turns it off and stores false.
        master.performClick();
        assertFalse(new SharedPrefrences(context).GetNotificationsStatus());

        Intent message = new Intent();
        message.putExtra("click_action", "NewsInnerPageActivity");
        message.putExtra("title", "خبر");
        message.putExtra("body", "نص");
        message.putExtra("obj_id", "2");
        message.putExtra("city_id", "[\"1\"]");
        // A push of the same kind that posts a notification in MapTest must post nothing while the
        // master switch is off.
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void theMapSendsThePushKeyAndOpensTheSwitchesTheFirstTime() throws Exception {
        logIn("مستخدم المفتاح", "0599200004");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // With no first-run flag set, the map subscribes both default topics and stores them as
        // on.
        waitFor(() -> topics.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("custom", "announcement")), topics);
        SharedPrefrences prefs = new SharedPrefrences(context);
        assertTrue(prefs.GetStatusOfNotification("custom") && prefs.GetStatusOfNotification("announcement_notification"));
        Intent next = shadowOf(maps).getNextStartedActivity();
        // Skips other activities the map started until it finds the switches screen. If none was
        // started, next ends null and the assertion throws.
        while (next != null && !next.getComponent().getClassName().equals(NotificationControlActivity.class.getName())) {
            next = shadowOf(maps).getNextStartedActivity();
        }
        assertEquals(NotificationControlActivity.class.getName(), next.getComponent().getClassName());
        // Having started the switches screen, the map finishes itself.
        assertTrue(maps.isFinishing());
        // the key sent is the device's token after the deletion
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.userKey("0599200004"));
    }

    /** Firebase hands the service a new key (here right after login, before the map's refresh). */
    @Test
    public void theServiceSendsARefreshedKey() throws Exception {
        logIn("مستخدم المفتاح الجديد", "0599200005");
        // The token is read first, so the wait compares against the key the service is expected to
        // send.
        String fresh = FirebaseInstanceId.getInstance().getToken();
        // The INSTANCE_ID_EVENT action makes the service handle a key refresh.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        waitFor(() -> fresh.equals(server.userKey("0599200005")) && topics.size() == 2);
        // No activity is open, so the switches screen started by the refresh is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationControlActivity.class.getName(), next.getComponent().getClassName());
    }
}
