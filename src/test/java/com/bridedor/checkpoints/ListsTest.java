/*
 * Exercises the list screens end to end. Each test starts from the splash screen so cities,
 * checkpoints and incident types are stored locally, logs a user in through AppTest, posts any
 * extra data straight to the backend, then opens screens by clicking and following the intent each
 * click queues. Rows are read through their RecyclerView view holders, city filters go through the
 * single-choice dialog, and offline cases mark mobile as disconnected before checking the stored
 * lists and the no-connection toast. Two tests shrink the stored incident types to show that a
 * report whose type is missing gets the fallback title the test name calls unset.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.AnnouncementActivity;
import com.bridedor.checkpoints.activity.AnnouncementInnerPageActivity;
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.IncidentsInnerPageActivity;
import com.bridedor.checkpoints.activity.ListItemNewsActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.MyNewsActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.activity.UserInquiryActivity;
import com.bridedor.checkpoints.activity.UserProfileActivity;
import com.bridedor.checkpoints.activity.UsersNewsActivity;
import com.bridedor.checkpoints.activity.ViewReplyActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The list screens: news, users' reports, announcements, my inquiries, my reports. */
public class ListsTest extends AppTest {

    /** A 1x1 PNG, Base64 as the report form sends images. */
    private static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * The toast text the screens show offline; compared with the latest toast.
     */
    private static final String OFFLINE = "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";

    /** The app's start stores cities, checkpoints and incident types; the user is logged in. */
    private String startLoggedIn(String name, String phone) throws Exception {
        // The splash start downloads into local tables; the wait holds until all three have at
        // least one row, because the list screens take city and type names from them.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0
                && new CheckPointService(context).getRowCount() > 0
                && new IncidentsTypesService(context).getRowCountIncidentsTypesService() > 0);
        return logIn(name, phone);
    }

    /** Another user of the backend, on another device: only the token. */
    private static String otherUser(String name, String phone) throws Exception {
        // Registers and activates a second user under a different device id, so its reports belong
        // to someone other than the logged-in user; only the token is returned and nothing is
        // stored in the app.
        post("v4/auth/register", "name", name, "phone", phone);
        return post("v4/verfiy-code", "phone", phone, "name", name, "code", server.lastCode(phone), "mac_address", "f0e1d2c3b4a59687")
                .getString("token");
    }

    /** A report sent as the app's report form sends it. */
    private static void report(String token, String cityId, String typeId, String traffic, String description, String... images) throws Exception {
        // Images are joined with ",,," into one field; a status of 1 is the success the backend
        // answers with.
        assertEquals(1, post("v3/incident/add2", "token", token, "city_id", cityId, "type_id", typeId, "traffic_status", traffic,
                "description", description, "latitude", "31.7", "longitude", "35.2", "images", String.join(",,,", images)).getInt("status"));
    }

    /**
     * Pops the intent the last click queued, checks it targets the expected screen, and builds
     * that screen from it with its extras.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so callers scroll a row
     * into view before reading it, as newsList does for position 15.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Only the mobile entry is replaced with a disconnected one; that is the offline state these
     * tests rely on.
     */
    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Picks a name in the latest single-choice dialog. */
    private static void choose(String name) {
        // Finds the option by its label and clicks it by index; if no label matches, the error
        // names the missing option.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = dialog.getListView().getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            if (name.equals(names.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /**
     * A finger drags the list down from its top and lets go. The layout then animates its spinner
     * and calls its listener when the animation ends, as the spinner is drawn; the host draws no
     * frames, so that last step is taken here.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // All events share one down time; the moves step y from 30 to 600 in 30 px steps (20
        // moves), far enough past the start at 10 that the release leaves the layout refreshing.
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(layout.isRefreshing());
        // mListener is a private field of the support library's SwipeRefreshLayout; reading it by
        // reflection lets onRefresh be called directly, so this breaks if the field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void newsList() throws Exception {
        startLoggedIn("قارئ", "0599700001");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.listnews_item).performClick();
        ListItemNewsActivity news = follow(profile, ListItemNewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerview_listnews);
        // The first page holds 15 items, newest at row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("تحويلة مرورية 10 في نابلس", rowText(list, 0, R.id.news_title));

        // scrolling to the end loads the next page after the last id
        list.scrollToPosition(14);
        // Reaching the last row shows the load-more footer; idling 3 s lets the delayed next-page
        // request go out, which adds one item (16 in all) and hides the footer.
        shadowOf(Looper.getMainLooper()).idle();
        View loadMore = news.findViewById(R.id.loadmore_layout);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(View.GONE, loadMore.getVisibility());
        list.scrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("أزمة خانقة على حاجز الزعيم", rowText(list, 15, R.id.news_title));

        // pulling the list down from the top reloads the first page
        list.scrollToPosition(0);
        // The list is back at its top, since the layout only starts a refresh when its child
        // cannot scroll further up.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRefreshLayout);
        pullDown(swipe);
        // The refresh replaces the list with the first page, so the count drops back to 15; after
        // 4 more seconds the spinner must have stopped.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("تحويلة مرورية 10 في نابلس", rowText(list, 0, R.id.news_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(swipe.isRefreshing());

        // choosing a city shows its news only
        news.findViewById(R.id.layout_listcities_items).performClick();
        // Picking the city reloads the list with that city's news only: three rows, and the city
        // label shows the name.
        choose("القدس");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("القدس", ((TextView) news.findViewById(R.id.city_listnews)).getText().toString());
        assertEquals("حاجز الزعيم مفتوح مع تفتيش", rowText(list, 0, R.id.news_title));

        // a checkpoint's news opens the checkpoint page, other news the news page
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CheckPointInnerPageActivity checkpointPage = follow(news, CheckPointInnerPageActivity.class);
        TextView checkpointName = checkpointPage.findViewById(R.id.checkpoint_name);
        waitFor(() -> checkpointName.getText().toString().equals("حاجز الزعيم"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsInnerPageActivity newsPage = follow(news, NewsInnerPageActivity.class);
        assertEquals("إغلاق شارع في البلدة القديمة", ((TextView) newsPage.findViewById(R.id.inner_page_news_title)).getText().toString());

        // offline, the news tab shows the stored list
        goOffline();
        // Offline, the news tab shows a toast and the stored list, which holds the three rows of
        // the last load, the city filter.
        newsPage.findViewById(R.id.listnews_item).performClick();
        ListItemNewsActivity offline = follow(newsPage, ListItemNewsActivity.class);
        RecyclerView stored = offline.findViewById(R.id.recyclerview_listnews);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored.getAdapter().getItemCount());
    }

    @Test
    public void usersReportsByCity() throws Exception {
        startLoggedIn("قارئ التقارير", "0599700021");
        // A report from the other user in city 4 with type 1, so the Nablus filter has one more
        // row than the starting data.
        report(otherUser("مراسل", "0599700022"), "4", "1", "h", "ازدحام على مدخل نابلس");

        ListItemNewsActivity news = Robolectric.buildActivity(ListItemNewsActivity.class).setup().get();
        news.findViewById(R.id.users_news_tab).performClick();
        UsersNewsActivity reports = follow(news, UsersNewsActivity.class);
        RecyclerView list = reports.findViewById(R.id.recyclerView_user_news);
        // At least 5, because the starting data plus this report make up the list; the exact count
        // is not fixed.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);

        // Nablus: this report and one of the starting data
        reports.findViewById(R.id.layout_listcities_items).performClick();
        choose("نابلس");
        // Newest first: row 0 is the new report, whose title joins the stored name of type 1 with
        // the city, and it shows its description and reporter; row 1 comes from the starting data.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("نابلس", ((TextView) reports.findViewById(R.id.cities_users_news)).getText().toString());
        assertEquals("ازدحام مروري في نابلس", rowText(list, 0, R.id.users_news_title));
        assertEquals("ازدحام على مدخل نابلس", rowText(list, 0, R.id.users_news_content));
        assertEquals("مراسل", rowText(list, 0, R.id.user_name_adapter));
        assertEquals("حادث سير في نابلس", rowText(list, 1, R.id.users_news_title));

        // Opening a row passes its title, content and reporter name to the incident page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        IncidentsInnerPageActivity page = follow(reports, IncidentsInnerPageActivity.class);
        assertEquals("حادث سير في نابلس", ((TextView) page.findViewById(R.id.incident_title)).getText().toString());
        assertEquals("حادث قرب حوارة", ((TextView) page.findViewById(R.id.incident_content)).getText().toString());
        assertEquals("ليلى", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aReportOfATypeNotStoredHereIsTitledUnset() throws Exception {
        startLoggedIn("قارئ آخر", "0599700031");
        // the incident types stored here are an older list, without road closures (type 3)
        IncidentsTypesService types = new IncidentsTypesService(context);
        // The local types table is emptied and refilled with types 1 and 2 only, while the report
        // below uses type 3.
        types.DeleteIncidentsTypesServcie();
        types.InsertIncidentsTypesService(1, "ازدحام مروري");
        types.InsertIncidentsTypesService(2, "حادث سير");
        report(otherUser("مراسل", "0599700032"), "3", "3", "h", "إغلاق عند مدخل بيت لحم");

        ListItemNewsActivity news = Robolectric.buildActivity(ListItemNewsActivity.class).setup().get();
        news.findViewById(R.id.users_news_tab).performClick();
        UsersNewsActivity reports = follow(news, UsersNewsActivity.class);
        RecyclerView list = reports.findViewById(R.id.recyclerView_user_news);
        // The new report is row 0; its description shows, but its title falls back because type 3
        // is not stored.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        assertEquals("إغلاق عند مدخل بيت لحم", rowText(list, 0, R.id.users_news_content));
        assertEquals("غير محدد", rowText(list, 0, R.id.users_news_title));
    }

    @Test
    public void announcements() throws Exception {
        startLoggedIn("متابع", "0599700041");
        SharedPrefrences prefs = new SharedPrefrences(context);
        prefs.settingsActivityUpdateEnable(); // past the first run's notification settings
        prefs.UpdateAnnouncementStatus(true); // an announcement arrived
        // The map screen is where the announcement button lives; opening the list clears the
        // announcement flag, as the next assert checks.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        map.findViewById(R.id.announcement_fab).performClick();
        AnnouncementActivity announcements = follow(map, AnnouncementActivity.class);
        assertFalse(prefs.GetAnnouncementStatus());
        RecyclerView list = announcements.findViewById(R.id.recyclerViewAnnouncement);
        // Two announcements, newest first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("ميزة جديدة: خطط رحلتك", rowText(list, 0, R.id.announcement_title));
        assertEquals("مرحبا بكم في تطبيق الحواجز", rowText(list, 1, R.id.announcement_title));

        // The click goes to the card inside the row; the inner page fetches its title, and its
        // pager holds one page.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView_announcement).performClick();
        AnnouncementInnerPageActivity page = follow(announcements, AnnouncementInnerPageActivity.class);
        TextView title = page.findViewById(R.id.inner_page_news_title);
        waitFor(() -> title.getText().toString().equals("مرحبا بكم في تطبيق الحواجز"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_newspage)).getAdapter().getCount());

        // offline, the stored list, and a page from what the list holds
        goOffline();
        // Offline, the list comes from the store and the page is built from what the row holds,
        // with the no-connection toast shown.
        map.findViewById(R.id.announcement_fab).performClick();
        AnnouncementActivity stored = follow(map, AnnouncementActivity.class);
        RecyclerView storedList = stored.findViewById(R.id.recyclerViewAnnouncement);
        assertEquals(2, storedList.getAdapter().getItemCount());
        storedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_announcement).performClick();
        AnnouncementInnerPageActivity offlinePage = follow(stored, AnnouncementInnerPageActivity.class);
        assertEquals("ميزة جديدة: خطط رحلتك", ((TextView) offlinePage.findViewById(R.id.inner_page_news_title)).getText().toString());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myInquiriesAndTheirReplies() throws Exception {
        // the starting data holds an answered inquiry of this user
        String token = startLoggedIn("ليلى", "0599000003");
        // A new inquiry on checkpoint 2, unanswered, so the list holds it and the answered one
        // from the starting data.
        assertEquals(1, post("v3/inquiry", "token", token, "checkpoint_id", "2", "inquiry", "كم وقت العبور على حاجز الزعيم؟").getInt("status"));

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.user_inquires).performClick();
        UserInquiryActivity inquiries = follow(profile, UserInquiryActivity.class);
        RecyclerView list = inquiries.findViewById(R.id.recyclerview_inquiry);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The new inquiry is first and shows the list's waiting text; the answered one shows its
        // reply.
        assertEquals("كم وقت العبور على حاجز الزعيم؟", rowText(list, 0, R.id.title_inquiry));
        assertEquals("سيتم الرد قريبآ ...", rowText(list, 0, R.id.reply));
        assertEquals("نعم، الحاجز مفتوح والحركة طبيعية.", rowText(list, 1, R.id.reply));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.inquiry_cardview).performClick();
        ViewReplyActivity answered = follow(inquiries, ViewReplyActivity.class);
        assertEquals("هل حاجز قلنديا مفتوح الآن؟", ((TextView) answered.findViewById(R.id.title_inquiry)).getText().toString());
        assertEquals("نعم، الحاجز مفتوح والحركة طبيعية.", ((TextView) answered.findViewById(R.id.reply)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inquiry_cardview).performClick();
        ViewReplyActivity waiting = follow(inquiries, ViewReplyActivity.class);
        // The reply page's waiting text differs from the list's only in the space before the dots,
        // so each is asserted literally.
        assertEquals("سيتم الرد قريبآ...", ((TextView) waiting.findViewById(R.id.reply)).getText().toString());
    }

    @Test
    public void myReports() throws Exception {
        String token = startLoggedIn("صاحب التقارير", "0599700031");
        // Two reports of this user; the second, sent later with one image, is row 0.
        report(token, "2", "3", "l", "الطريق سالكة عند قلنديا");
        report(token, "1", "1", "h", "ازدحام عند الزعيم", PIXEL);

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.user_incident).performClick();
        MyNewsActivity mine = follow(profile, MyNewsActivity.class);
        RecyclerView list = mine.findViewById(R.id.myNewsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("ازدحام مروري في القدس", rowText(list, 0, R.id.news_title));
        assertEquals("ازدحام عند الزعيم", rowText(list, 0, R.id.news_subject));
        assertEquals("إغلاق طريق في رام الله", rowText(list, 1, R.id.news_title));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        IncidentsInnerPageActivity page = follow(mine, IncidentsInnerPageActivity.class);
        assertEquals("ازدحام عند الزعيم", ((TextView) page.findViewById(R.id.incident_content)).getText().toString());
        // The incident page's pager holds one page for this report, which was sent with one image.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_newspage)).getAdapter().getCount());

        // the incident types stored here are an older list, without road closures (type 3)
        IncidentsTypesService types = new IncidentsTypesService(context);
        // Only type 1 is kept; a freshly built screen titles the type-3 report (row 1) with the
        // fallback, while row 0 keeps its type name.
        types.DeleteIncidentsTypesServcie();
        types.InsertIncidentsTypesService(1, "ازدحام مروري");
        RecyclerView again = Robolectric.buildActivity(MyNewsActivity.class).setup().get().findViewById(R.id.myNewsRecyclerView);
        waitFor(() -> again.getAdapter().getItemCount() == 2);
        assertEquals("غير محدد", rowText(again, 1, R.id.news_title));
    }
}
