/*
 * Runs the trip screens under Robolectric against the server the tests log into: StartTripActivity
 * with its two city pickers and road list, the confirmation that starts a road, and
 * StartRoadActivity with its checkpoints and end button. pick walks through
 * FromToSearchCityActivity as a user would. rebind binds one view holder to two rows in turn, so a
 * test can see whether state from the first row leaks into the second. Picked cities and the
 * started road live in SharedPrefrences, which some tests write directly to skip the earlier
 * steps.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.FromToSearchCityActivity;
import com.bridedor.checkpoints.activity.StartRoadActivity;
import com.bridedor.checkpoints.activity.StartTripActivity;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CitiesEndPoint;
import com.bridedor.checkpoints.service.CitiesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Trips: plan a trip between two cities, start a road, follow it and end the trip. */
public class TripTest extends AppTest {

    private String traveller(String phone) throws Exception {
        // Logs in with the role string shared by every trip test and returns the session token.
        return logIn("مسافر", phone);
    }

    private static String text(View row, int id) {
        // Reads the text of a view inside a row; throws ClassCastException if the view with that
        // id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** One holder of the list's adapter bound to a row, then reused for another, as scrolling does. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder rebind(RecyclerView list, int first, int second) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // viewType 0 is passed as is, without asking the adapter's getItemViewType.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, first);
        // A second bind over the first is what scrolling does to a recycled holder, so anything
        // the first bind set must be reset by the second.
        adapter.onBindViewHolder(holder, second);
        return holder;
    }

    /** Picks a city in the picker opened by the field, as the user types part of its name. */
    private void pick(StartTripActivity trip, int field, String typed, String title) {
        trip.findViewById(field).performClick();
        // The field opens the picker by an intent, and the picker is built from that same intent,
        // so whatever the intent carries reaches it.
        Intent intent = shadowOf(trip).getNextStartedActivity();
        assertEquals(FromToSearchCityActivity.class.getName(), intent.getComponent().getClassName());
        FromToSearchCityActivity picker = Robolectric.buildActivity(FromToSearchCityActivity.class, intent).setup().get();
        // The toolbar title shows which field the picker fills; each caller passes the title its
        // field should show.
        assertEquals(title, ((TextView) picker.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) picker.findViewById(R.id.searchCity)).setText(typed);
        RecyclerView cities = picker.findViewById(R.id.recyclerview_from_to_search);
        // The typed part of the name must leave exactly one city, so the child at 0 is that city.
        waitFor(() -> cities.getChildCount() == 1);
        cities.getChildAt(0).findViewById(R.id.from_to_cardview).performClick();
        // The picker finishes without a result intent; the pause and resume after both picks is
        // what brings the choices into the trip screen.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void planATripListsTheRoadsBetweenTheTwoCitiesWithTheirCheckpoints() throws Exception {
        traveller("0599300001");
        // Fetches the cities into the local database; the wait below makes sure rows exist before
        // the pickers search them.
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
        ActivityController<StartTripActivity> controller = Robolectric.buildActivity(StartTripActivity.class).setup();
        StartTripActivity trip = controller.get();
        pick(trip, R.id.from_edittext, "القد", "من");
        pick(trip, R.id.to_editext, "رام", "الى");
        // Pausing and resuming is what returning from the pickers does; the fields then show the
        // full names of the cities picked by prefix.
        controller.pause().resume();
        assertEquals("القدس", ((EditText) trip.findViewById(R.id.from_edittext)).getText().toString());
        assertEquals("رام الله", ((EditText) trip.findViewById(R.id.to_editext)).getText().toString());

        RecyclerView roads = trip.findViewById(R.id.recyclerViewStartTrip);
        // Two roads link these two cities; the list fills asynchronously, hence the wait.
        waitFor(() -> roads.getChildCount() == 2);
        View first = roads.getChildAt(0);
        View second = roads.getChildAt(1);
        assertEquals("طريق قلنديا", text(first, R.id.starttrip_roads_name));
        // Checkpoint names are joined with " , " and each is followed by a space, hence the
        // trailing space; the count line puts the number before the word.
        assertEquals("حاجز قلنديا ", text(first, R.id.starttrip_checkpoints_name));
        assertEquals("1 حواجز", text(first, R.id.number_of_checkpoints));
        assertEquals("طريق الزعيم جبع", text(second, R.id.starttrip_roads_name));
        assertEquals("حاجز الزعيم , حاجز جبع ", text(second, R.id.starttrip_checkpoints_name));
        assertEquals("2 حواجز", text(second, R.id.number_of_checkpoints));

        // Opening the second card shows its checkpoint list, whose rows fill in afterwards, hence
        // the wait.
        second.findViewById(R.id.expanded_arrow).performClick();
        ListView checkpoints = second.findViewById(R.id.listView_checkpoints);
        assertEquals(View.VISIBLE, checkpoints.getVisibility());
        waitFor(() -> checkpoints.getChildCount() == 2);
        View zaim = checkpoints.getChildAt(0);
        View jaba = checkpoints.getChildAt(1);
        assertEquals("حاجز الزعيم", text(zaim, R.id.listView_checkpoint_name));
        // Only the start of the time text is fixed. A checkpoint without one, such as the second
        // row here, keeps its row but has the text INVISIBLE rather than GONE.
        assertTrue(text(zaim, R.id.listView_checkpoint_time).startsWith("باتجاه القدس "));
        assertEquals(View.VISIBLE, zaim.findViewById(R.id.listView_checkpoint_time).getVisibility());
        assertEquals("حاجز جبع", text(jaba, R.id.listView_checkpoint_name));
        assertEquals(View.INVISIBLE, jaba.findViewById(R.id.listView_checkpoint_time).getVisibility());
    }

    @Test
    public void startingARoadOpensItAndTheTripScreenThenForwardsToIt() throws Exception {
        traveller("0599300002");
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
        SharedPrefrences prefs = new SharedPrefrences(context);
        // The two names stored are the reverse of the first test's trip, so the second road lists
        // its checkpoints in the opposite order.
        prefs.SaveFromEditText("رام الله");
        prefs.SaveToEditText("القدس");
        StartTripActivity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
        RecyclerView roads = trip.findViewById(R.id.recyclerViewStartTrip);
        waitFor(() -> roads.getChildCount() == 2);
        View second = roads.getChildAt(1);
        assertEquals("حاجز جبع , حاجز الزعيم ", text(second, R.id.starttrip_checkpoints_name));

        // The check_notifications_enabled control on a road card asks for confirmation before
        // starting that road.
        second.findViewById(R.id.check_notifications_enabled).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("بدء الرحلة طريق الزعيم جبع", shadowOf(dialog).getMessage().toString());
        // Confirming starts the road; the screen finishes and opens StartRoadActivity once that
        // completes, hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(trip::isFinishing);
        assertEquals("تم بدء الرحلة", ShadowToast.getTextOfLatestToast());
        assertEquals(StartRoadActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
        // The started road is kept in the preferences as flag 1, road id 2 and the road's name.
        assertEquals(1, prefs.StartedRoad());
        assertEquals(2, prefs.StartRoadId());
        assertEquals("طريق الزعيم جبع", prefs.StartRoadName());

        // With a road started, a newly opened trip screen finishes at once and forwards to
        // StartRoadActivity.
        StartTripActivity again = Robolectric.buildActivity(StartTripActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(StartRoadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartedRoadListsItsCheckpointsAndEndingTheTripGoesBackToPlanning() throws Exception {
        String token = traveller("0599300003");
        // The road is started on the server and in the preferences separately, so
        // StartRoadActivity can be opened directly.
        assertEquals(1, post("v3/road/start", "token", token, "road_id", "2").getInt("status"));
        SharedPrefrences prefs = new SharedPrefrences(context);
        prefs.SaveStartedRoad(1, 2, "طريق الزعيم جبع");
        // opened offline, then back from the background once connected
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is reported disconnected before the screen opens, and the screen then
        // shows its no-connection message where the road name goes.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<StartRoadActivity> controller = Robolectric.buildActivity(StartRoadActivity.class).setup();
        StartRoadActivity road = controller.get();
        assertEquals("عذرآ لا يوجد اتصال في شبكة الانترنت", ((TextView) road.findViewById(R.id.start_road_name)).getText().toString());
        // Stopping, then restarting after reconnecting, is a return from the background; the
        // screen then reloads and shows the road name.
        controller.pause().stop();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        controller.restart().start().resume();
        assertEquals("طريق الزعيم جبع", ((TextView) road.findViewById(R.id.start_road_name)).getText().toString());
        // isShown is true only if the button and every ancestor are visible.
        assertTrue(road.findViewById(R.id.end_trip).isShown());
        RecyclerView checkpoints = road.findViewById(R.id.RecyclerView_StartRoad);
        waitFor(() -> checkpoints.getChildCount() == 2);
        View zaim = checkpoints.getChildAt(0);
        View jaba = checkpoints.getChildAt(1);
        assertEquals("حاجز الزعيم", text(zaim, R.id.road_name));
        assertTrue(text(zaim, R.id.road_average_crossing_time).startsWith("باتجاه القدس "));
        assertEquals(View.VISIBLE, zaim.findViewById(R.id.road_average_crossing_time).getVisibility());
        assertEquals("حاجز جبع", text(jaba, R.id.road_name));
        assertEquals(View.INVISIBLE, jaba.findViewById(R.id.road_average_crossing_time).getVisibility());
        // a row reused after Jaba's shows Zaim's time
        View reused = rebind(checkpoints, 1, 0).itemView;
        // rebind binds position 1 and then position 0, so the second bind must undo the INVISIBLE
        // set by the first.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.road_average_crossing_time).getVisibility());

        // Ending the trip finishes this screen, opens the planning screen and sets the started
        // flag back to 0.
        road.findViewById(R.id.end_trip).performClick();
        waitFor(road::isFinishing);
        Intent planning = shadowOf(road).getNextStartedActivity();
        assertEquals(StartTripActivity.class.getName(), planning.getComponent().getClassName());
        assertEquals(0, prefs.StartedRoad());
        // With the flag cleared, the planning screen built from that intent stays open instead of
        // forwarding as in the previous test.
        assertFalse(Robolectric.buildActivity(StartTripActivity.class, planning).setup().get().isFinishing());
        // After the click, the server's end call is expected to answer status 0, against the
        // status 1 from the start call above.
        assertEquals(0, post("v3/road/end", "token", token).getInt("status"));
    }

    @Test
    public void aReusedCardShowsItsOwnRoadClosedAndOpenable() throws Exception {
        traveller("0599300004");
        new CitiesEndPoint(context).RequestCitiesEndPoint();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0);
        SharedPrefrences prefs = new SharedPrefrences(context);
        prefs.SaveFromEditText("رام الله");
        // This pair of cities gives two roads, the second without checkpoints, which shows a fixed
        // label in place of names.
        prefs.SaveToEditText("نابلس");
        StartTripActivity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
        RecyclerView roads = trip.findViewById(R.id.recyclerViewStartTrip);
        waitFor(() -> roads.getChildCount() == 2);
        assertEquals("غير محدد", text(roads.getChildAt(1), R.id.starttrip_checkpoints_name));

        // the card of Birzeit road (no checkpoints) reused for Huwwara road
        RecyclerView.ViewHolder card = rebind(roads, 1, 0);
        CompoundButton arrow = card.itemView.findViewById(R.id.expanded_arrow);
        ListView checkpoints = card.itemView.findViewById(R.id.listView_checkpoints);
        // The arrow is shown for a road that has checkpoints, even on a card first bound to a road
        // without any.
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        // Advances the main looper one second so the work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, checkpoints.getVisibility());
        // the opened card reused for Birzeit road, then for Huwwara road again
        roads.getAdapter().onBindViewHolder(card, 1);
        // Bound to the road without checkpoints, the card hides its list as GONE.
        assertEquals(View.GONE, checkpoints.getVisibility());
        roads.getAdapter().onBindViewHolder(card, 0);
        // Bound back to the road with checkpoints, the card starts closed (arrow unchecked,
        // rotation 0, list GONE), so the earlier opening does not carry over.
        assertFalse(arrow.isChecked());
        assertEquals(0f, arrow.getRotation(), 0f);
        assertEquals(View.GONE, checkpoints.getVisibility());
    }
}
