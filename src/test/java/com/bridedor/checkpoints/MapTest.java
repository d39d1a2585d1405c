/*
 * Tests the map screen and the pages it opens under Robolectric. Each test logs in as a user with
 * its own phone, builds the map activity and waits for markers whose tags are News or Incidents
 * objects, then taps, filters or opens them. The helpers chain together. openMap logs in and
 * builds the activity, and mapOf fetches the GoogleMap through the map fragment. waitForMarkers
 * compares marker tags with the expected title lists, and marker finds one marker by its text.
 * openInfoWindow and openPage turn an info-window tap into the started intent and the page built
 * from it.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.AnnouncementActivity;
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.activity.ViewImageNewsSliderActivity;
import com.bridedor.checkpoints.app.FirebaseMessagingService;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.BottomSheetFilterNewsTypeDialog;
import com.bridedor.checkpoints.helper.MyDateFormat;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.IncidentsTypesService;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The map of the latest news and users' reports, and the news, checkpoint and report pages it opens. */
public class MapTest extends AppTest {

    /** A logged-in user, past the first-run notification screen, opens the map. */
    private ActivityController<MapsActivity> openMap(String phone) throws Exception {
        // logIn comes from AppTest. Every test passes a different phone number.
        logIn("مستخدم الخريطة", phone);
        // Set before the build. NotificationsTest shows that, without this flag, a first opening
        // of the map starts the notification switches screen and finishes itself.
        new SharedPrefrences(context).settingsActivityUpdateEnable();
        // setup() runs create, start and resume. The controller is returned rather than the
        // activity, so a test can drive later lifecycle steps such as pause, restart or destroy.
        return Robolectric.buildActivity(MapsActivity.class).setup();
    }

    /** The map the activity got through onMapReady. */
    private static GoogleMap mapOf(MapsActivity maps) {
        // A one-element array lets the lambda store the map, because a local captured by a lambda
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync may deliver its callback later, so the helper waits until the callback has
        // stored the map.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The latest news of each city, by title: at a checkpoint, and at a custom place on a road. */
    private static final List<String> CHECKPOINT_NEWS = Arrays.asList("أزمة خانقة على حاجز الزعيم", "حاجز الزعيم مفتوح مع تفتيش",
            "حركة سلسة على حاجز قلنديا", "إغلاق حاجز الكونتينر");
    /**
     * The six titles of CHECKPOINT_NEWS and ROAD_NEWS together are the news markers expected for
     * all cities. Latest items with no place get no marker, as filteringTheMapByNewsType notes.
     */
    private static final List<String> ROAD_NEWS = Arrays.asList("إغلاق شارع في البلدة القديمة", "أعمال صيانة على مدخل نابلس الجنوبي");

    /** The approved users' reports of the starting data; reports that other tests send are approved too. */
    private static final List<String> REPORTS = Arrays.asList("ازدحام عند مدخل حاجز الزعيم", "حادث بسيط قرب شارع صلاح الدين",
            "الطريق سالكة عند دوار المنارة", "حادث قرب حوارة");

    /** Waits until the map shows just these news items (by title), and these reports among its reports (none if empty). */
    private static void waitForMarkers(GoogleMap map, List<String> news, List<String> reports) {
        // The condition is rechecked until it holds. News titles must match as sorted lists, so a
        // missing or extra news marker keeps it false. Reports need only include the expected
        // ones, since other tests may add approved reports. An empty expected list instead
        // requires no report marker at all.
        waitFor(() -> {
            // Each marker's tag holds the model object it was drawn for. Tags of any other type
            // pass neither filter below.
            List<Object> tags = map.getMarkers().stream().map(Marker::getTag).collect(Collectors.toList());
            List<String> shownReports = tags.stream().filter(t -> t instanceof Incidents).map(t -> ((Incidents) t).getDescription()).collect(Collectors.toList());
            return tags.stream().filter(t -> t instanceof News).map(t -> ((News) t).getTitle()).sorted().collect(Collectors.toList())
                    .equals(news.stream().sorted().collect(Collectors.toList()))
                    && shownReports.containsAll(reports) && (!reports.isEmpty() || shownReports.isEmpty());
        });
    }

    /**
     * Copies into a new list, so neither constant list is changed. Lists from Arrays.asList are
     * also fixed-size.
     */
    private static List<String> all(List<String> first, List<String> second) {
        List<String> both = new ArrayList<>(first);
        both.addAll(second);
        return both;
    }

    /**
     * Matches News tags by title and casts every other tag to Incidents to match by description.
     * get() throws when no marker matches, which fails the test.
     */
    private static Marker marker(GoogleMap map, String text) {
        return map.getMarkers().stream().filter(m -> m.getTag() instanceof News ? ((News) m.getTag()).getTitle().equals(text)
                : ((Incidents) m.getTag()).getDescription().equals(text)).findFirst().get();
    }

    /** Taps the marker's info window and returns the page it opens. */
    private static Intent openInfoWindow(MapsActivity maps, GoogleMap map, Marker marker) {
        // The info window is shown first so that it exists. Then the click listener the activity
        // registered is called directly, as a tap on the window would.
        marker.showInfoWindow();
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        // This is the next intent the map started, or null if it started none.
        return shadowOf(maps).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theMapShowsTheLatestNewsAndReportsAndOpensTheirPages() throws Exception {
        // Marks an announcement as unseen before the map opens, so the button starts with the
        // announcement icon.
        new SharedPrefrences(context).UpdateAnnouncementStatus(true);
        ActivityController<MapsActivity> controller = openMap("0599100001");
        MapsActivity maps = controller.get();
        GoogleMap map = mapOf(maps);
        // getCreatedFromResId gives the drawable resource that the button's background was loaded
        // from.
        assertEquals(R.drawable.announcment, shadowOf(maps.findViewById(R.id.announcement_fab).getBackground()).getCreatedFromResId());
        // seen: the announcements list clears the mark, and back on the map the icon shows none
        maps.findViewById(R.id.announcement_fab).performClick();
        // The announcements screen is built from the intent the button's click started.
        Robolectric.buildActivity(AnnouncementActivity.class, shadowOf(maps).getNextStartedActivity()).setup();
        // A full stop-and-return cycle on the same activity. The assertion after it expects the
        // icon to have changed by the time resume finishes.
        controller.pause().stop().restart().start().resume();
        assertEquals(R.drawable.no_announcment, shadowOf(maps.findViewById(R.id.announcement_fab).getBackground()).getCreatedFromResId());

        // all cities: the four checkpoint news, the two road news and the approved reports
        waitForMarkers(map, all(CHECKPOINT_NEWS, ROAD_NEWS), REPORTS);
        // The camera is expected to be centred on the bounding box of every marker. This rebuilds
        // that box from the marker positions and compares its centre within 1e-9 degrees.
        LatLngBounds.Builder all = new LatLngBounds.Builder();
        map.getMarkers().forEach(m -> all.include(m.getPosition()));
        LatLng centre = all.build().getCenter();
        assertEquals(centre.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(centre.longitude, map.getCameraPosition().target.longitude, 1e-9);

        // A report's info window fills its title, traffic status and sender-name views from the
        // report.
        Marker report = marker(map, "ازدحام عند مدخل حاجز الزعيم");
        report.showInfoWindow();
        View window = report.getInfoWindowView();
        assertEquals("ازدحام مروري في القدس", text(window, R.id.incident_title));
        assertEquals("أزمة سير خانقة", text(window, R.id.traffic_status));
        assertEquals("أحمد", text(window, R.id.userprofile_name));

        // A news marker's window shows the title and subject. trim() allows whitespace around the
        // subject text.
        Marker roadNews = marker(map, "إغلاق شارع في البلدة القديمة");
        roadNews.showInfoWindow();
        assertEquals("إغلاق شارع في البلدة القديمة", text(roadNews.getInfoWindowView(), R.id.news_title));
        assertEquals("إغلاق مؤقت قرب باب العامود.", text(roadNews.getInfoWindowView(), R.id.news_subject).trim());

        // The news page receives the title as an extra, and the report page receives the
        // description.
        Intent page = openInfoWindow(maps, map, roadNews);
        assertEquals(NewsInnerPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("إغلاق شارع في البلدة القديمة", page.getStringExtra("title"));
        page = openInfoWindow(maps, map, report);
        assertEquals(IncidentsInnerPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ازدحام عند مدخل حاجز الزعيم", page.getStringExtra("description"));
    }

    @Test
    public void choosingACityReloadsTheMapForIt() throws Exception {
        MapsActivity maps = openMap("0599100002").get();
        GoogleMap map = mapOf(maps);
        waitForMarkers(map, all(CHECKPOINT_NEWS, ROAD_NEWS), REPORTS);

        // Opens the city picker. Item 0 is the all-cities entry, and position 2 is the city the
        // test chooses through clickOnItem.
        maps.findViewById(R.id.cities_list_items).performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("جميع المدن", cities.getListView().getAdapter().getItem(0));
        assertEquals("رام الله", cities.getListView().getAdapter().getItem(2));
        shadowOf(cities).clickOnItem(2);

        // Ramallah: the Qalandia news and the reports from there; its report sent with no place gets no marker
        waitForMarkers(map, Arrays.asList("حركة سلسة على حاجز قلنديا"), Arrays.asList("الطريق سالكة عند دوار المنارة"));
        // Every report marker left on the map must carry city id 2.
        assertTrue(map.getMarkers().stream().filter(m -> m.getTag() instanceof Incidents).allMatch(m -> ((Incidents) m.getTag()).getCity_id() == 2));
        assertEquals("رام الله", ((TextView) maps.findViewById(R.id.city_listnews)).getText().toString());
        // The choice is also stored in the shared preferences as the current city.
        assertEquals("رام الله", new SharedPrefrences(context).getCurrentCity());
        // The filter keeps the chosen city, so only the users' reports of that city remain and no
        // news.
        filter(maps, R.id.users_news_button);
        waitForMarkers(map, Arrays.asList(), Arrays.asList("الطريق سالكة عند دوار المنارة"));
    }

    /** Opens the news-type filter on the map and taps one of its choices. */
    private static void filter(MapsActivity maps, int choice) {
        // The sheet is a fragment found by its tag. The helper waits for it to be added and, after
        // the tap, for it to be removed, so the next call starts from a closed sheet.
        maps.findViewById(R.id.filter_news).performClick();
        waitFor(() -> maps.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Filter Fragment") != null);
        BottomSheetFilterNewsTypeDialog sheet = (BottomSheetFilterNewsTypeDialog) maps.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Filter Fragment");
        sheet.getView().findViewById(choice).performClick();
        waitFor(() -> maps.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Filter Fragment") == null);
    }

    @Test
    public void filteringTheMapByNewsType() throws Exception {
        MapsActivity maps = openMap("0599100003").get();
        GoogleMap map = mapOf(maps);
        waitForMarkers(map, all(CHECKPOINT_NEWS, ROAD_NEWS), REPORTS);

        filter(maps, R.id.users_news_button);
        // Each filter choice replaces the previous one rather than adding to it: first users'
        // reports alone, then road news alone, then checkpoint news alone, then everything again.
        waitForMarkers(map, Arrays.asList(), REPORTS);
        // the latest news also hold a road item and a checkpoint item of Nablus with no place: no marker for them
        filter(maps, R.id.roads_news_layout);
        waitForMarkers(map, ROAD_NEWS, Arrays.asList());
        filter(maps, R.id.checkpoint_news_button);
        waitForMarkers(map, CHECKPOINT_NEWS, Arrays.asList());
        filter(maps, R.id.all_map_news);
        waitForMarkers(map, all(CHECKPOINT_NEWS, ROAD_NEWS), REPORTS);
    }

    // ---- the pages opened from the map ----

    /** Opens the map for a new user and waits for all the latest news and reports. */
    private MapsActivity mapWithAllNews(String phone) throws Exception {
        MapsActivity maps = openMap(phone).get();
        // Every page test starts from a fully loaded map, so the marker it taps is sure to exist.
        waitForMarkers(mapOf(maps), all(CHECKPOINT_NEWS, ROAD_NEWS), REPORTS);
        return maps;
    }

    /** Taps the info window of the marker with this title or report text, and opens its page. */
    private static <T extends Activity> T openPage(MapsActivity maps, String text, Class<T> page) {
        GoogleMap map = mapOf(maps);
        Intent intent = openInfoWindow(maps, map, marker(map, text));
        // Fails early if the info window opened a page of another class than the one asked for.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the exact intent the map started, so it gets the map's extras.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Unlike text(View, int), this trims the text, because page views may carry whitespace
        // around it.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** Taps the first image of the page's image pager, and opens the full-screen viewer. */
    private static ViewImageNewsSliderActivity tapImage(Activity page) {
        ViewPager pager = page.findViewById(R.id.viewpager_newspage);
        // Only the pager's first child is tapped, so the page needs at least one laid-out image.
        // The viewer is then built from the intent that click started.
        pager.getChildAt(0).findViewById(R.id.image_item).performClick();
        return Robolectric.buildActivity(ViewImageNewsSliderActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private static int pages(Activity page, int pager) {
        // Counts the adapter's pages rather than the laid-out children, so images not yet shown
        // are counted too.
        return ((ViewPager) page.findViewById(pager)).getAdapter().getCount();
    }

    @Test
    public void aRoadNewsItemFromTheMapShowsItsImageFullScreen() throws Exception {
        NewsInnerPageActivity page = openPage(mapWithAllNews("0599100011"), "إغلاق شارع في البلدة القديمة", NewsInnerPageActivity.class);
        assertEquals("إغلاق شارع في البلدة القديمة", text(page, R.id.inner_page_news_title));
        // The expected date comes from the app's own MyDateFormat, so the test follows whatever
        // format it produces.
        assertEquals(new MyDateFormat(context).GetFormatDate("2024-05-02 09:00:00"), text(page, R.id.date_news));
        assertEquals("إغلاق مؤقت قرب باب العامود.", text(page, R.id.inner_page_content));
        assertEquals(1, pages(page, R.id.viewpager_newspage));
        // With a single image, the right arrow is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.right_nav).getVisibility());
        ImageView image = ((ViewPager) page.findViewById(R.id.viewpager_newspage)).getChildAt(0).findViewById(R.id.image_item);
        // The image is loaded after the page opens, so the test waits until a drawable is set.
        waitFor(() -> image.getDrawable() != null);

        ViewImageNewsSliderActivity viewer = tapImage(page);
        assertEquals(1, pages(viewer, R.id.image_slider_pager));
        // The viewer's images sit in a static list. Only the end of the thumbnail path is checked,
        // so the host part does not matter.
        assertTrue(ViewImageNewsSliderActivity.imagesArrayListviewslider.get(0).getThumb().endsWith("/v2/uploads/news3.png"));
        viewer.findViewById(R.id.cancel_viewimage_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aNewsNotificationOpensTheItemFromTheServer() throws Exception {
        mapWithAllNews("0599100012");
        // A push payload as extras: the target page, a title, a body, the item id, and the city
        // ids as JSON array text.
        Intent message = new Intent().putExtra("click_action", "NewsInnerPageActivity").putExtra("title", "خبر جديد")
                .putExtra("body", "أزمة خانقة").putExtra("obj_id", "1").putExtra("city_id", "[\"1\"]");
        // startCommand hands the message intent to the service, and the service posts the
        // notification read next.
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is a PendingIntent. Its shadow returns the Intent it
        // wraps, which is what a tap would start.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        NewsInnerPageActivity page = Robolectric.buildActivity(NewsInnerPageActivity.class, tapped).setup().get();
        // The page fills from item 1's data after it opens, so the test waits for the title rather
        // than reading it at once.
        waitFor(() -> text(page, R.id.inner_page_news_title).equals("أزمة خانقة على حاجز الزعيم"));
        assertEquals("ازدحام شديد باتجاه القدس صباح اليوم.", text(page, R.id.inner_page_content));
        assertEquals(2, pages(page, R.id.viewpager_newspage));
        page.findViewById(R.id.right_nav).performClick();
        // There are two images, and the right arrow moves the pager from item 0 to item 1.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_newspage)).getCurrentItem());
    }

    @Test
    public void aCheckpointNewsItemShowsTheCheckpointItsCrossingTimesAndTheNews() throws Exception {
        MapsActivity maps = mapWithAllNews("0599100013");
        // a driver has just sent the crossing time towards Jerusalem (the 00:10:00 it already has)
        post("v3/crossway/crossingtime", "token", new SharedPrefrences(context).GetToken(), "crossway_id", "3", "time", "00:10:00");
        CheckPointInnerPageActivity page = openPage(maps, "حاجز الزعيم مفتوح مع تفتيش", CheckPointInnerPageActivity.class);
        // The checkpoint details arrive after the page opens, hence the wait on its name.
        waitFor(() -> text(page, R.id.checkpoint_name).equals("حاجز الزعيم"));
        assertEquals("مفتوح مع تدقيق أمني", text(page, R.id.checkpointStatus));
        assertEquals("حاجز الزعيم مفتوح مع تفتيش", text(page, R.id.inner_page_news_title));

        TabLayout tabs = page.findViewById(R.id.tabs);
        // Tab 0 shows the checkpoint info and hides the news title. Tab 1 reverses both.
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, page.findViewById(R.id.checkpoints_info).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.inner_page_news_title).getVisibility());
        ListView entrances = page.findViewById(R.id.entrance_litsview);
        assertEquals(1, entrances.getAdapter().getCount());
        // Builds the first row through the adapter and clicks its layout, which opens a dialog for
        // that entrance.
        View row = entrances.getAdapter().getView(0, null, entrances);
        assertEquals("باتجاه القدس", ((TextView) row.findViewById(R.id.entrance_name)).getText().toString());
        row.findViewById(R.id.entrance_layout).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("باتجاه القدس", ((TextView) about.findViewById(R.id.entrance_name_dialog)).getText().toString());
        String time = ((TextView) about.findViewById(R.id.entrance_time_dialog)).getText().toString();
        // Only a word for minutes, singular or plural, is required, since the exact wording varies
        // with the value.
        assertTrue(time, time.contains("دقائق") || time.contains("دقيقة"));
        String updated = ((TextView) about.findViewById(R.id.entrance_updated_at_dialog)).getText().toString();
        assertTrue(updated, updated.contains("ثانية"));

        tabs.getTabAt(1).select();
        assertEquals(View.GONE, page.findViewById(R.id.checkpoints_info).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.inner_page_news_title).getVisibility());
    }

    @Test
    public void onAWifiOnlyTabletTheMapLoads() throws Exception {
        // a tablet without a mobile radio has no mobile network info; it is online through wifi
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile entry reproduces a device with no mobile network info. The map must
        // still load through the connected wifi entry.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // There is no further assertion: waitForMarkers checks that every expected marker
        // appeared.
        mapWithAllNews("0599100017");
    }

    @Test
    public void theMapLetsGoOfTheGpsWhenItCloses() throws Exception {
        // The location permissions are granted so that the map registers for GPS updates.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MapsActivity> map = openMap("0599100018");
        // Idling the main looper runs the posted work, so the location request is in place before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        map.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Still exactly one GPS request after pausing and resuming, so coming back does not add a
        // second one.
        assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        map.pause().stop().destroy();
        // After destroy, no GPS request is left.
        assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void offlineTheCheckpointPageShowsWhatTheMapHolds() throws Exception {
        MapsActivity maps = mapWithAllNews("0599100014");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected only after the markers have loaded. The
        // page opened next must then work from what the map already holds.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        CheckPointInnerPageActivity page = openPage(maps, "أزمة خانقة على حاجز الزعيم", CheckPointInnerPageActivity.class);
        assertEquals("حاجز الزعيم", text(page, R.id.checkpoint_name));
        assertEquals("مفتوح مع تدقيق أمني", text(page, R.id.checkpointStatus));
        assertEquals("ازدحام شديد باتجاه القدس صباح اليوم.", text(page, R.id.inner_page_content));
        assertEquals(2, pages(page, R.id.viewpager_newspage));
        // Offline, the crossing-times layout stays INVISIBLE, while the name, status, content and
        // both images still show.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.list_crossing_time_layout).getVisibility());
    }

    @Test
    public void aUsersReportShowsItsImagesOrTheNoImagePicture() throws Exception {
        MapsActivity maps = mapWithAllNews("0599100015");
        IncidentsInnerPageActivity page = openPage(maps, "حادث بسيط قرب شارع صلاح الدين", IncidentsInnerPageActivity.class);
        assertEquals("حادث سير في القدس", text(page, R.id.incident_title));
        assertEquals("سامي", text(page, R.id.user_name));
        assertEquals("حادث بسيط قرب شارع صلاح الدين", text(page, R.id.incident_content));
        assertEquals(2, pages(page, R.id.viewpager_newspage));
        // The full-screen viewer gets the same two images as the report page.
        assertEquals(2, pages(tapImage(page), R.id.image_slider_pager));

        IncidentsInnerPageActivity withoutImages = openPage(maps, "الطريق سالكة عند دوار المنارة", IncidentsInnerPageActivity.class);
        assertEquals("إغلاق طريق في رام الله", text(withoutImages, R.id.incident_title));
        // A report with no images hides the image frame but still shows the sender's info.
        assertEquals(View.GONE, withoutImages.findViewById(R.id.frame_layout).getVisibility());
        assertEquals(View.VISIBLE, withoutImages.findViewById(R.id.user_info_container).getVisibility());

        // a report whose type the phone has not stored (its city stored): no half title
        new IncidentsTypesService(context).DeleteIncidentsTypesServcie();
        IncidentsInnerPageActivity typeUnknown = openPage(maps, "حادث بسيط قرب شارع صلاح الدين", IncidentsInnerPageActivity.class);
        assertEquals("العنوان غير محدد", text(typeUnknown, R.id.incident_title));
        Marker marker = marker(mapOf(maps), "حادث بسيط قرب شارع صلاح الدين");
        assertEquals("غير محدد", text(marker.getInfoWindowView(), R.id.incident_title));
    }

    /** Taps the page's share button and picks one of the share dialog's choices. */
    private static void share(Activity page, int choice) {
        page.findViewById(R.id.shareDialog).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("فيسبوك", dialog.getListView().getAdapter().getItem(0));
        assertEquals("تطبيقات الأخرى", dialog.getListView().getAdapter().getItem(1));
        // performItemClick on the list's shadow runs the dialog's item listener for that position.
        shadowOf(dialog.getListView()).performItemClick(choice);
    }

    @Test
    public void sharingANewsItemOrAReport() throws Exception {
        // the program's start, with the Facebook SDK not yet started (no news page opened before)
        Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        ((Application) context).onCreate();
        MapsActivity maps = mapWithAllNews("0599100016");
        IncidentsInnerPageActivity report = openPage(maps, "ازدحام عند مدخل حاجز الزعيم", IncidentsInnerPageActivity.class);
        // granted at install on a phone, as a normal permission
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        share(report, 0);
        // Choice 0 starts the Facebook SDK's own activity.
        Intent facebook = shadowOf(report).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        NewsInnerPageActivity news = openPage(maps, "إغلاق شارع في البلدة القديمة", NewsInnerPageActivity.class);
        share(news, 1);
        // Choice 1 starts a system chooser, read here from the application's shadow.
        Intent chooser = shadowOf(news.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. Its text must begin with the
        // news subject and end with the app's store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("إغلاق مؤقت قرب باب العامود.") && shared.endsWith("https://play.google.com/store/apps/details?id=com.bridedor.checkpoints"));
    }
}
