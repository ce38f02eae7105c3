package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.ui.MainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The children's screens: each test starts on a fresh application, and can call the stand-in as
 * the signed-in parent (what other screens of the app would send).
 */
public abstract class ChildrenTestCase extends AppTestCase {

    /**
     * ARouter, Glide, the bus and the cached preferences live once per process: point them at
     * this test's application.
     */
    @Before
    public void freshApplication() throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        forgetShared();
    }

    /** Leaves none of this test's state to the next one, and lets its application init ARouter again. */
    @After
    public void leaveNoState() throws ReflectiveOperationException {
        forgetShared();
        for (String router : new String[]{"ARouter", "_ARouter"}) {
            Field init = Class.forName("com.alibaba.android.arouter.launcher." + router).getDeclaredField("hasInit");
            init.setAccessible(true);
            init.set(null, false);
        }
    }

    private static void forgetShared() throws ReflectiveOperationException {
        Glide.tearDown();
        Field prefs = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
        Field channels = LiveDataBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(LiveDataBus.get())).clear();
    }

    /** Main with its first-use prompts already answered. */
    protected static MainActivity main() {
        SPUtils.getInstance().put("is_first", false);
        SPUtils.getInstance().put("is_first_login", false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the next screen, checks that it is the given one and returns its intent. */
    protected static Intent opened(Class<?> screen) {
        Intent next = awaitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, also of toasts that bring their own view (blankj's ToastUtils). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            TextView message = toast.getView().findViewById(android.R.id.message);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    protected static JSONObject api(String verb, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setRequestMethod(verb);
            c.setRequestProperty("Authorization", "Bearer " + DKUserManager.getAccessToken());
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
