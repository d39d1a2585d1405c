/*
 * Drives the map screen's tracking services by hand. openTheMapAt logs in, places the device and
 * opens the splash and map screens. follow does Android's part: it drains Robolectric's started-
 * and stopped-service queues into running and publishes that set to ActivityManager. tick runs one
 * service's timerTask field directly, idles the main looper, then calls follow again. Shared state
 * lives in running, token, the app's preferences and database, and the server reached through
 * post. After anything that starts or stops a service, follow must run before the next tick, or
 * running is stale and tick reaches an old instance or none.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.activity.TestServiceAverageCrossingTime;
import com.bridedor.checkpoints.Test.MapsActivityTest;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.app.Controller;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.mangers.SubmitCrossingTimeValuesService;
import com.bridedor.checkpoints.mangers.TrackingCrossingWayService;
import com.bridedor.checkpoints.mangers.TrackingLocationService;
import com.bridedor.checkpoints.mangers.TrackingTimerService;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CrossingwayServcie;
import com.bridedor.checkpoints.service.TrackingCrossingTimeService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Crossing-time tracking: the map screen starts the tracking services, which follow the device
 * through a checkpoint (Huwwara: radius 300 m, entrance 9 in the south, entrance 10 towards Nablus,
 * crossway 6 from 9 to 10, 00:08:00 in the stand-in's data) and send the time it took.
 * The services' java.util.Timer threads are not used: each timer task is run here, one tick at a
 * time, and each service the app starts or stops is created or destroyed as Android would.
 */
public class TrackingTest extends AppTest {

    /**
     * Each fix is about 120 m from the centre (32.1590, 35.2560), inside the 300 m radius: 0.001°
     * of latitude is about 111 m, and 0.0005° or 0.0006° of longitude at this latitude is about 47
     * m or 57 m.
     */
    private static final double[] SOUTH_ENTRANCE = {32.1580, 35.2555};
    private static final double[] NABLUS_ENTRANCE = {32.1600, 35.2566};

    /**
     * One controller per service class, kept in start order; a class is in here while, as last
     * seen by follow, the app has started it and not yet stopped it.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /**
     * Session token from logIn, reused by crosswayTimeOnTheServer.
     */
    private String token;

    /** A logged-in user, standing at the given place, opens the app; the map screen starts the services. */
    private void openTheMapAt(String phone, double[] place) throws Exception {
        // Logs in under the given phone and keeps the returned token for the server queries later
        // in the test.
        token = logIn("سائق", phone);
        new SharedPrefrences(context).settingsActivityUpdateEnable();
        // Both location permissions are granted before any screen opens, so the location requests
        // made from then on are permitted.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers a package named com.android.vending, the Play Store's package name, with the
        // shadow package manager, so a lookup of it finds it installed.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(playStore);
        // The fix is set before the screens open, so the first location they get is already at
        // place.
        moveTo(place);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Six checkpoint rows show that the splash download finished; MapsActivity is opened only
        // after that.
        waitFor(() -> new CheckPointService(context).getRowCount() == 6);
        Robolectric.buildActivity(MapsActivity.class).setup();
        // Waits until the crossway from entrance 9 to entrance 10 resolves to id 6, the id the
        // tests later look up on the server.
        waitFor(() -> new CrossingwayServcie(context).GetCrossingwayServcieById(9, 10) == 6);
        // Creates the services MapsActivity asked for, so the two assertions below find them in
        // running.
        follow();
        assertTrue(running.containsKey(TrackingLocationService.class));
        assertTrue(running.containsKey(SubmitCrossingTimeValuesService.class));
    }

    private void moveTo(double[] place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        // The fix has 5 m accuracy and the current time, and simulateLocation delivers it to the
        // listeners registered for the GPS provider.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Android's part: each service the app started is created (its timer task built as its start
     * command builds it), each it stopped is destroyed, and the running ones are what
     * ActivityManager reports.
     */
    private void follow() throws Exception {
        // Repeats until a whole pass drains nothing, because creating or destroying one service
        // can start or stop another after the pass began.
        boolean changed = true;
        while (changed) {
            changed = false;
            // The loop's update clause sets changed after each intent drained, including intents
            // that are skipped.
            for (Intent started; (started = shadowOf((Application) context).getNextStartedService()) != null; changed = true) {
                if (started.getComponent() == null) {
                    continue; // not one of the app's services (the Facebook SDK asks Play services for the advertising id)
                }
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // A second start intent for a class already running is drained without building a
                // new instance, as Android delivers it to the existing service.
                if (!running.containsKey(type)) {
                    ServiceController<? extends Service> service = Robolectric.buildService(type, started).create();
                    running.put(type, service);
                    if (service.get() instanceof TrackingTimerService) {
                        // its onCreate schedules its own Timer; tick() runs that task instead
                        ((TrackingTimerService) service.get()).StopTimerTask();
                    } else {
                        // Invoking initializeTimerTask builds the timerTask field that tick later
                        // reads; setAccessible lets the call through when the method is not
                        // public.
                        Method initialize = type.getDeclaredMethod("initializeTimerTask");
                        initialize.setAccessible(true);
                        initialize.invoke(service.get());
                    }
                }
            }
            for (Intent stopped; (stopped = shadowOf((Application) context).getNextStoppedService()) != null; changed = true) {
                // remove returns null for a service stopped but never created here, or stopped
                // twice; in that case nothing is destroyed.
                ServiceController<? extends Service> service = running.remove(Class.forName(stopped.getComponent().getClassName()));
                if (service != null) {
                    service.destroy();
                }
            }
        }
        // Once the queues settle, ActivityManager's running-service list is replaced by one entry
        // per class in running, so a query for running services sees exactly what follow tracks.
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> type : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, type);
            infos.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** One run of a running service's timer task, then what it handed to the main thread and to Android. */
    private void tick(Class<? extends Service> type, int times) throws Exception {
        // The field is read from whatever instance running holds at each pass; type must be in
        // running, or running.get returns null and the call on it throws NullPointerException.
        Field task = type.getDeclaredField("timerTask");
        task.setAccessible(true);
        for (int i = 0; i < times; i++) {
            ((TimerTask) task.get(running.get(type).get())).run();
            // idle runs whatever the task posted to the main thread before follow looks for
            // services that the tick started or stopped.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** The location service's ticks: one checkpoint a tick, so seven go once past all six. */
    private void trackAllCheckpoints() throws Exception {
        // Two calls in a row make two full passes, which
        // onlyInsideTheCheckpointsRadiusAreItsEntrancesWatched relies on.
        tick(TrackingLocationService.class, 7);
    }

    /** A place the given number of metres north of Huwwara's centre (32.1590, 35.2560). */
    private static double[] northOfHuwwara(int metres) {
        // 111195 m is the length of one degree of latitude on a 6371 km sphere, so metres divide
        // into degrees. 350 m gives 32.1590 + 0.00315 = 32.16215, outside the 300 m radius; 250 m
        // gives 32.16125, inside it.
        return new double[]{32.1590 + metres / 111195.0, 35.2560};
    }

    /**
     * Asks the server for the crossways under this token and returns the time of the one with the
     * given id, or null when none matches.
     */
    private String crosswayTimeOnTheServer(int id) throws Exception {
        JSONArray crossways = post("v3/crossway/crossing", "token", token).getJSONArray("crossways");
        for (int i = 0; i < crossways.length(); i++) {
            JSONObject crossway = crossways.getJSONObject(i);
            if (crossway.getInt("id") == id) {
                return crossway.getString("time");
            }
        }
        return null;
    }

    @Test
    public void aTripThroughACheckpointSendsItsCrossingTime() throws Exception {
        openTheMapAt("0599200001", SOUTH_ENTRANCE);
        AverageCrossingTimeSharedPreferences av = new AverageCrossingTimeSharedPreferences(context);

        // Seven location ticks pass all six checkpoints while the device stands at the south
        // entrance, and that starts the crossway service.
        trackAllCheckpoints();
        assertTrue(running.containsKey(TrackingCrossingWayService.class));
        // Two crossway ticks record entrance 9 and start the timer service.
        tick(TrackingCrossingWayService.class, 2);
        assertEquals(9, av.GetEntranceId("entrance"));
        assertTrue(running.containsKey(TrackingTimerService.class));

        // Sixty timer ticks count 00:01:00, the time later sent.
        tick(TrackingTimerService.class, 60);
        moveTo(NABLUS_ENTRANCE);
        // The new fix goes through two location ticks, then two crossway ticks record exit 10.
        tick(TrackingLocationService.class, 2);
        tick(TrackingCrossingWayService.class, 2);
        assertEquals(10, av.GetEntranceId("exit"));

        // One submit tick sends the crossing; the crossway and timer services are stopped, and
        // follow destroys them.
        tick(SubmitCrossingTimeValuesService.class, 1);
        assertFalse(running.containsKey(TrackingCrossingWayService.class));
        assertFalse(running.containsKey(TrackingTimerService.class));
        // the stand-in's time for crossway 6 becomes the average of its 00:08:00 and the 00:01:00 sent
        waitFor(() -> {
            try {
                // Polled because the server's answer arrives asynchronously; the old time is
                // checked against so the wait ends only once the average is applied.
                return !"00:08:00".equals(crosswayTimeOnTheServer(6));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // (00:08:00 + 00:01:00) / 2 = (480 s + 60 s) / 2 = 270 s = 00:04:30.
        assertEquals("00:04:30", crosswayTimeOnTheServer(6));
        // The stored crossing row is deleted once the server has accepted it.
        waitFor(() -> new TrackingCrossingTimeService(context).RowCountCrossingWayService() == 0);
    }

    @Test
    public void aCrossingTimeTheServerRefusesStaysStoredToBeSentAgain() throws Exception {
        openTheMapAt("0599200009", SOUTH_ENTRANCE);
        trackAllCheckpoints();
        // Same trip as the first test (entrance 9, 60 timer ticks, exit 10), so one crossing row
        // is stored before the submit tick.
        tick(TrackingCrossingWayService.class, 2);
        tick(TrackingTimerService.class, 60);
        moveTo(NABLUS_ENTRANCE);
        tick(TrackingLocationService.class, 2);
        tick(TrackingCrossingWayService.class, 2);
        // meanwhile the account was activated on another phone, so the server refuses this phone's token
        post("v4/auth/register", "name", "سائق", "phone", "0599200009");
        post("v4/verfiy-code", "phone", "0599200009", "name", "سائق", "code", server.lastCode("0599200009"), "mac_address", "another phone");
        boolean[] answered = {false};
        // Set when any request to crossway/crossingtime finishes, whatever the answer; an array
        // holds the flag because the lambda can only capture effectively final locals, and |=
        // keeps it true once set.
        Controller.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0] |= request.getUrl().endsWith("crossway/crossingtime"));

        tick(SubmitCrossingTimeValuesService.class, 1);
        // The wait is on the answer, not on the row count, because the row is there both before
        // and after a refused send.
        waitFor(() -> answered[0]);
        assertEquals(1, new TrackingCrossingTimeService(context).RowCountCrossingWayService());
    }

    @Test
    public void theLocationServiceLetsGoOfTheGpsWhenItIsDestroyed() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Built directly, outside follow and without a start command, so only onCreate runs.
        ServiceController<TrackingLocationService> service = Robolectric.buildService(TrackingLocationService.class).create();
        // GoogleApiClient.connect posts onConnected to the main looper; idling runs it, after
        // which a GPS request is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        service.destroy();
        // Destroying the service must remove every GPS request it made.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void theServicesTimersEndWithTheServices() throws Exception {
        for (Class<? extends Service> type : Arrays.asList(TrackingLocationService.class, TrackingCrossingWayService.class, SubmitCrossingTimeValuesService.class)) {
            // Threads alive before this service are excluded, so only Timer threads started during
            // its run are checked.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            // Android starts a service again while it runs (a second start command), then stops it
            Robolectric.buildService(type).create().startCommand(0, 1).startCommand(0, 2).destroy();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // java.util.Timer names its threads Timer-0, Timer-1 and so on.
                if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                    // A cancelled Timer's thread ends on its own shortly after, so it is joined
                    // for up to two seconds before being checked.
                    thread.join(2000);
                    // The message names the service whose Timer thread outlived it.
                    assertFalse(type.getSimpleName(), thread.isAlive());
                }
            }
        }
    }

    @Test
    public void onlyInsideTheCheckpointsRadiusAreItsEntrancesWatched() throws Exception {
        openTheMapAt("0599200002", northOfHuwwara(350));
        // Two full passes at 350 m show that staying outside the radius never starts the crossway
        // service, not only that it had no time to.
        trackAllCheckpoints();
        trackAllCheckpoints();
        assertFalse(running.containsKey(TrackingCrossingWayService.class));

        // At 250 m the device is inside the 300 m radius, and one pass starts the crossway
        // service.
        moveTo(northOfHuwwara(250));
        trackAllCheckpoints();
        assertTrue(running.containsKey(TrackingCrossingWayService.class));
    }

    @Test
    public void turningBackAtTheEntranceRecordsNoCrossing() throws Exception {
        openTheMapAt("0599200003", SOUTH_ENTRANCE);
        AverageCrossingTimeSharedPreferences av = new AverageCrossingTimeSharedPreferences(context);
        trackAllCheckpoints();
        // Three crossway ticks with no move from the south entrance leave entrance and exit both
        // at 9.
        tick(TrackingCrossingWayService.class, 3);
        tick(TrackingTimerService.class, 30);
        assertEquals(9, av.GetEntranceId("entrance"));
        assertEquals(9, av.GetEntranceId("exit"));

        // A crossing whose exit equals its entrance is not stored, and the timer's 30 s stay in
        // the preferences.
        tick(SubmitCrossingTimeValuesService.class, 1);
        assertEquals(0, new TrackingCrossingTimeService(context).RowCountCrossingWayService());
        assertEquals(30, av.GetNumberOfSeconds());

        // This fix is about 0.005° of latitude (556 m) and 0.002° of longitude (188 m) from the
        // centre, about 587 m, well outside the radius. Two location ticks there stop both
        // services and reset entrance, exit and time to 0.
        moveTo(new double[]{32.1540, 35.2540});
        tick(TrackingLocationService.class, 2);
        assertFalse(running.containsKey(TrackingCrossingWayService.class));
        assertFalse(running.containsKey(TrackingTimerService.class));
        assertEquals(0, av.GetEntranceId("entrance"));
        assertEquals(0, av.GetEntranceId("exit"));
        assertEquals(0, av.GetNumberOfSeconds());
        // With everything reset, a further submit tick still stores nothing.
        tick(SubmitCrossingTimeValuesService.class, 1);
        assertEquals(0, new TrackingCrossingTimeService(context).RowCountCrossingWayService());
    }

    @Test
    public void theTimerCountsSixtySecondsToTheMinuteAndSixtyMinutesToTheHour() throws Exception {
        // Started through the context, so follow creates it the way a start from the app would.
        context.startService(new Intent(context, TrackingTimerService.class));
        follow();
        AverageCrossingTimeSharedPreferences av = new AverageCrossingTimeSharedPreferences(context);
        // Fifty-nine ticks give 0:0:59; the sixtieth carries the seconds into one minute.
        tick(TrackingTimerService.class, 59);
        assertArrayEquals(new int[]{0, 0, 59}, new int[]{av.GetNumberOfHours(), av.GetNumberOfMinutes(), av.GetNumberOfSeconds()});
        tick(TrackingTimerService.class, 1);
        assertArrayEquals(new int[]{0, 1, 0}, new int[]{av.GetNumberOfHours(), av.GetNumberOfMinutes(), av.GetNumberOfSeconds()});
        // the count lives in the preferences: a timer that has run for 00:59:59
        av.SaveTime(59, 59, 0);
        // From 00:59:59 one tick carries twice: seconds to 0, minutes to 0, hours to 1.
        tick(TrackingTimerService.class, 1);
        assertArrayEquals(new int[]{1, 0, 0}, new int[]{av.GetNumberOfHours(), av.GetNumberOfMinutes(), av.GetNumberOfSeconds()});
    }

    private static long timerThreads() {
        // Counts live threads named Timer- across the whole JVM, so threads left by earlier tests
        // are part of any baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theDiagnosticScreensEndTheirTimerThreadsWhenClosed() throws Exception {
        // The baseline is taken first because Timer threads from earlier tests may still be alive.
        long before = timerThreads();
        // the services screen, back from its map screen (which ends as it stops), closed by cancel
        ActivityController<TestServiceAverageCrossingTime> services = Robolectric.buildActivity(TestServiceAverageCrossingTime.class).setup();
        // button2 starts MapsActivityTest, and the intent it sent is used below to build that
        // screen.
        services.get().findViewById(R.id.button2).performClick();
        ActivityController<MapsActivityTest> map = Robolectric.buildActivity(MapsActivityTest.class, shadowOf(services.get()).getNextStartedActivity());
        // The order below is Android's for opening a screen on top and coming back: the lower
        // screen pauses and the upper sets up; on return the upper pauses, the lower resumes, and
        // the upper stops and is destroyed.
        services.pause();
        map.setup();
        // Runs the map screen's work posted to the main thread, such as GoogleApiClient's
        // onConnected, before that screen is left.
        shadowOf(Looper.getMainLooper()).idle();
        map.pause();
        services.resume();
        map.stop().destroy();
        // cancel_test closes the services screen, which must then end the Timer threads started
        // from it.
        services.get().findViewById(R.id.cancel_test).performClick();
        services.pause().stop().destroy();
        // Passes once the count of live Timer threads is back at or below the baseline.
        waitFor(() -> timerThreads() <= before);
    }
}
