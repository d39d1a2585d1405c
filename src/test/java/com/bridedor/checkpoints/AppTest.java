package com.bridedor.checkpoints;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.AndroidDeviceId;
import com.bridedor.checkpoints.model.Users;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the backend stand-in runs once for the test JVM, and the app is pointed
 * at it before any request is built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    protected Context context;

    @Before
    public void startBackend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("checkpoints.host", "http://127.0.0.1:" + server.port());
        }
        context = RuntimeEnvironment.getApplication();
        // Every device has an ANDROID_ID (the app sends it as mac_address); Robolectric leaves it unset.
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f2a9c1e7b6d5a40");
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A POST to the backend stand-in, as the app sends it; returns the JSON answer. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/v2/api/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A user subscribed and activated on the backend, stored in the app as EnterActiveCodeEndPoint
     * stores it; for the jobs that start behind the login. Returns the token.
     */
    protected String logIn(String name, String phone) throws Exception {
        post("v4/auth/register", "name", name, "phone", phone);
        JSONObject activated = post("v4/verfiy-code", "phone", phone, "name", name, "code", server.lastCode(phone), "mac_address", new AndroidDeviceId(context).DeviceId());
        SharedPrefrences prefs = new SharedPrefrences(context);
        prefs.StayConnected(true);
        prefs.SaveToken(activated.getString("token"));
        prefs.OnOffNotification(true);
        Users users = new Users();
        users.setName(name);
        users.setPhone(phone);
        users.setCity_id(0);
        prefs.SaveUserInfo(users);
        return activated.getString("token");
    }
}
