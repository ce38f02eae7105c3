package cn.tellazo.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.TargetRewardServiceFactory;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.widget.wheelview.WheelView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Steps shared by the tests of a child's settings screens (time, apps, study, pocket money).
 */
public abstract class ChildSettingsTestCase extends AppTestCase {

    /** Caches the kid list as the app's login does (C1 → DKUserManager). */
    static void cacheKids() {
        AtomicBoolean done = new AtomicBoolean();
        TargetRewardServiceFactory.kidList().subscribe(l -> {
            ChildListBody body = new ChildListBody();
            body.setList(JSON.toJSONString(l.getList()));
            DKUserManager.updateChildList(body);
            done.set(true);
        });
        await(done::get);
    }

    /** Follows a route as the app does and starts the screen it names. */
    static <T extends Activity> T open(Postcard route) {
        route.navigation();
        return launch(awaitStarted());
    }

    static <T extends Activity> T open(String path) {
        return open(ARouter.getInstance().build(path));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the toast, then clears it, so the next wait needs a new one. */
    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** A call to the stand-in as the signed-in parent, outside the app; returns the body. */
    static String call(String verb, String path, String form) {
        try {
            boolean get = "GET".equals(verb);
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path + (get ? "?" + form : "")).openConnection();
            c.setRequestMethod(verb);
            c.setRequestProperty("Authorization", "Bearer " + DKUserManager.getAccessToken());
            if (!get) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog fragment a tap opened, with its view. */
    static View fragmentView(FragmentActivity a) {
        ShadowLooper.idleMainLooper();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        return ((DialogFragment) all.get(all.size() - 1)).requireView();
    }

    /** Turns the three wheels of a time dialog and confirms. */
    static void pickTime(FragmentActivity a, int limit, int hours, int minutes) {
        View v = fragmentView(a);
        ((WheelView) v.findViewById(R.id.wv_year)).setCurrentItem(limit);
        ((WheelView) v.findViewById(R.id.wv_month)).setCurrentItem(hours);
        ((WheelView) v.findViewById(R.id.wv_day)).setCurrentItem(minutes);
        v.findViewById(R.id.tv_finish).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list whose view with the given id shows a text starting with prefix, or null. */
    static View row(RecyclerView list, int id, String prefix) {
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, -1_000_000);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getText().toString().startsWith(prefix)) {
                    return list.getChildAt(i);
                }
            }
            if (!list.canScrollVertically(1)) {
                return null;
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
    }
}
