/*
 * Drives the settings hub's information screens under Robolectric against the backend that AppTest
 * starts. fromHub builds the hub, clicks a row and builds the target screen from the intent that
 * click queued, so each screen starts the way the hub launches it. online sets both mobile and
 * wifi network info in the connectivity shadow. The contact test checks the screen against the
 * values stored in SharedPrefrences and the backend's contact-us answer, then checks its links,
 * the call row, the map and the offline toast. The text test lets the splash screen store four
 * setting texts, then checks that screens show the stored copy offline and refresh it online.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.Aboutactivity;
import com.bridedor.checkpoints.activity.ContactUsActivity;
import com.bridedor.checkpoints.activity.MainScreenActivity;
import com.bridedor.checkpoints.activity.PrivacyPolicyActivity;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.activity.TermsOfUseActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Contact us, privacy policy, terms of use and about, reached from the settings hub. */
public class InfoTest extends AppTest {

    /**
     * Runs every task queued on the main looper, where the screens' callbacks and Volley responses
     * are delivered; it is used after steps that post work instead of doing it at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen from its row in the settings hub. */
    private static <T extends Activity> T fromHub(int row, Class<T> screen) {
        // setup() takes the hub through create, start and resume, so its row listeners are wired
        // before the click.
        MainScreenActivity hub = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        hub.findViewById(row).performClick();
        // getNextStartedActivity pops the queued intent, so each click is matched with its own
        // intent; the assert fails at once if the row opens another screen.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands its extras to the target, as a real launch
        // would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Takes the device off line (offline) or back on line, as the connectivity service reports it. */
    private void online(boolean connected) {
        // Both mobile and wifi entries get the same state, so the app sees that state whichever of
        // the two types it queries.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void contactUsShowsTheStoredContactRefreshesItOpensTheLinksCallsAndMarksTheOffice() throws Exception {
        // The backend's current contact settings, fetched directly, are the values the screen must
        // end up storing and showing.
        JSONObject contact = post("v3/setting/contact-us").getJSONObject("setting");
        SharedPrefrences prefs = new SharedPrefrences(context);
        // Seeds a stored contact that differs from the server's, so the first visit can be shown
        // to display the store before any answer arrives.
        prefs.SaveContactUsSharedPrefrences("old@checkpoints.example", "022000000", "", "https://old.example/f", "https://old.example/t", "https://old.example/g");

        ContactUsActivity contactUs = fromHub(R.id.contact_us_event, ContactUsActivity.class);
        // Right after setup the email field already holds the stored value; the network answer has
        // not been delivered yet.
        assertEquals("old@checkpoints.example", text(contactUs, R.id.contactusemail));
        // The screen's refresh writes the server's values to the store; waitFor polls it while
        // idling the looper, for up to 15 s.
        waitFor(() -> prefs.GetSettingvalues().getEmail().equals(contact.optString("email")));
        assertEquals(contact.getString("phone"), prefs.GetSettingvalues().getPhone());

        // A second visit reads the refreshed store, so its fields now show the server's email and
        // phone.
        contactUs = fromHub(R.id.contact_us_event, ContactUsActivity.class);
        assertEquals(contact.getString("email"), text(contactUs, R.id.contactusemail));
        assertEquals(contact.getString("phone"), text(contactUs, R.id.contactusphone));

        // The three link views and the URLs the backend gave for them are paired by index; each
        // click must start an ACTION_VIEW intent carrying exactly that URL.
        int[] links = {R.id.facebook, R.id.twitter, R.id.google};
        String[] urls = {contact.getString("facebook"), contact.getString("twitter"), contact.getString("google")};
        for (int i = 0; i < links.length; i++) {
            contactUs.findViewById(links[i]).performClick();
            Intent browser = shadowOf(contactUs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
        }

        // The first tap on the call row requests CALL_PHONE instead of dialing; the shadow records
        // the request and queues the permission activity, which the next line pops.
        contactUs.findViewById(R.id.call_phone_container).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contactUs).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(contactUs).getNextStartedActivity().getAction());
        // Granting on the application shadow, then replaying onRequestPermissionsResult with the
        // recorded request code, acts as the user accepting; the screen must then start
        // ACTION_CALL with "tel:" plus the server's phone.
        shadowOf(contactUs.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contactUs.onRequestPermissionsResult(shadowOf(contactUs).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contactUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + contact.getString("phone"), call.getDataString());

        // The map arrives asynchronously; idling before and after getMapAsync lets the fragment's
        // own callback and this one run, so map[0] is set before use. The one-element array lets
        // the lambda assign it.
        idle();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) contactUs.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        // Exactly one marker is expected, with its title and position checked to 1e-7 degrees, and
        // the camera at zoom 18.
        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Sample Office", markers.get(0).getTitle());
        assertEquals(31.9243842, markers.get(0).getPosition().latitude, 1e-7);
        assertEquals(35.207667, markers.get(0).getPosition().longitude, 1e-7);
        assertEquals(18.0f, map[0].getCameraPosition().zoom, 0f);

        // Offline, a link tap starts nothing (the queue is empty, so null) and shows the
        // no-connection toast instead.
        online(false);
        contactUs.findViewById(R.id.facebook).performClick();
        assertNull(shadowOf(contactUs).getNextStartedActivity());
        assertEquals("لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The privacy screen loads its text Base64-encoded, so it is decoded as UTF-8 before
     * comparison; the other screens load plain data, read by shown.
     */
    private static String shownBase64(WebView webView) {
        return new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private static String shown(WebView webView) {
        return shadowOf(webView).getLastLoadData().data;
    }

    /** The two pages of the about screen (app, developer), as the pager builds them. */
    private static WebView[] aboutPages(Aboutactivity about) {
        // The pager creates its page fragments only once laid out; measuring it at 1080x1500,
        // laying it out and idling makes both pages exist. Each fragment's section_number
        // argument, 1 or 2, picks its slot in the array.
        ViewPager pager = about.findViewById(R.id.container);
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1500, android.view.View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        idle();
        WebView[] pages = new WebView[2];
        for (android.support.v4.app.Fragment page : about.getSupportFragmentManager().getFragments()) {
            pages[page.getArguments().getInt("section_number") - 1] = (WebView) page.getView();
        }
        return pages;
    }

    /** Opens the three screens from the hub; what their web views show: privacy, terms, about app, about developer. */
    private static String[] shownTexts() {
        // Each call builds fresh activities, so every visit reads the store anew and may start a
        // refresh of its own.
        PrivacyPolicyActivity privacy = fromHub(R.id.privacy_policy_layout, PrivacyPolicyActivity.class);
        TermsOfUseActivity terms = fromHub(R.id.termsofuse_layout, TermsOfUseActivity.class);
        WebView[] about = aboutPages(fromHub(R.id.about_layout, Aboutactivity.class));
        // The order matches keys in the test: privacy, terms, about app, about developer.
        return new String[]{shownBase64(privacy.findViewById(R.id.section_label_privacy)), shown(terms.findViewById(R.id.section_label_terms)),
                shown(about[0]), shown(about[1])};
    }

    @Test
    public void privacyTermsAndAboutShowTheTextsTheStartStoredAndRefreshThem() throws Exception {
        // The expected texts come straight from the backend, one per key; stored holds only when
        // all four stored copies equal them.
        String[] keys = {"privacy", "terms", "about_app", "about_developer"};
        String[] texts = new String[4];
        for (int i = 0; i < 4; i++) {
            texts[i] = post("v3/setting/" + keys[i]).getString("setting");
        }
        SharedPrefrences prefs = new SharedPrefrences(context);
        BooleanSupplier stored = () -> {
            for (int i = 0; i < 4; i++) {
                if (!prefs.GetContentSettings(keys[i]).equals(texts[i])) return false;
            }
            return true;
        };
        // The splash screen's start fetches and stores the setting texts; waiting for stored gives
        // the offline visits something to show.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(stored);
        // Off line the screens show the copy stored before (no refresh of theirs is left in flight);
        // on line they store the server's for the next visit.
        online(false);
        assertArrayEquals(texts, shownTexts());
        // Overwriting the store with different texts, then checking the screens show them, proves
        // they read the store and not some earlier copy.
        String[] old = {"<p>نص قديم 1</p>", "<p>نص قديم 2</p>", "<p>نص قديم 3</p>", "<p>نص قديم 4</p>"};
        for (int i = 0; i < 4; i++) {
            prefs.SaveSetting(old[i], keys[i]);
        }
        assertArrayEquals(old, shownTexts());
        // After idling, about_app still holds the old text, so the offline visits wrote nothing
        // over it.
        idle();
        assertEquals(old[2], prefs.GetContentSettings("about_app"));
        online(true);
        // This online visit starts the refreshes; its result is discarded because the screens draw
        // the store before answers land. Once the store matches the server again, a further visit
        // shows the server's texts.
        shownTexts();
        waitFor(stored);
        assertArrayEquals(texts, shownTexts());
    }
}
