package com.bridedor.checkpoints;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
