package cn.tellazo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Runs the app in Robolectric against the backend stand-in, which starts once on a free port
 * before the app's network classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final BackendServer SERVER;

    static {
        try {
            SERVER = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("tellazo.base_url", SERVER.baseUrl());
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the app to start an activity (from any screen or the router), and returns its intent. */
    protected static Intent awaitStarted() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
