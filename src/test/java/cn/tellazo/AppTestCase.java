package cn.tellazo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    private static int accounts;

    /**
     * Registers a new account on the stand-in (code, then register) and stores the answer as
     * the app's login does; returns the signed-in user's answer.
     */
    protected static UserResponseBody signIn() {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000 + accounts++) % 100_000_000L);
        post("app/send/code/send-out", "mobile=" + mobile + "&sms_type=pass");
        UserResponseBody body = JSON.parseObject(post("app/user/register", "mobile=" + mobile
                + "&password=secret1&sms_type=pass&code=" + SERVER.lastCode(mobile))).getObject("info", UserResponseBody.class);
        DKUserManager.updateUserInfo(body.getUserInfo());
        DKUserManager.updateUserToken(body.getToken());
        return body;
    }

    /** The child's phone binds to the signed-in parent's code; returns the child's uuid. */
    protected static String bindChild(String name) {
        return SERVER.bindChild("parent_" + DKUserManager.getUserInfo().getUuid(), name);
    }

    /** A field of the stand-in's in-memory state, for a test that reads it or breaks it for a moment. */
    protected static Object serverState(String name) {
        try {
            Field state = BackendServer.class.getDeclaredField("state");
            state.setAccessible(true);
            Object s = state.get(SERVER);
            Field field = s.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A plain form POST to the stand-in, outside the app; returns the body. */
    protected static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Screens opened by a test are closed after it, so they do not answer later tests' events. */
    @After
    public void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).destroy();
        }
        OPENED.clear();
    }

    /** Starts the activity an intent names, as the system would. */
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            OPENED.add(controller);
            return controller.get();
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
