package cn.tellazo.task;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.TargetRewardService;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.widget.TipDialog;
import cn.tellazo.bzshparent.ui.MainActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the task screens' tests.
 */
abstract class TaskTestCase extends AppTestCase {

    /** Signs in with the given children, lets Main store them, and taps an entry of the Publish tab. */
    static MainActivity publishTab(String... kids) {
        signIn();
        for (String kid : kids) {
            bindChild(kid);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> DKUserManager.getChild().getListJson().size() == kids.length);
        ((TabHost) main.findViewById(cn.tellazo.bzshparent.R.id.tab_host)).setCurrentTab(1);
        return main;
    }

    /** The signed-in parent's children as the app stores them after loading its child list. */
    static ChildListBody childList() {
        ChildListBody body = new ChildListBody();
        body.setList(JSON.toJSONString(BaseApi.getRetrofit().create(TargetRewardService.class).kidList().blockingFirst().getList()));
        return body;
    }

    /** Runs the looper until no loading dialog shows (the screens' requests have answered). */
    static void settle() {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TipDialog && d.isShowing()));
    }

    /** All texts under a view, "|"-joined, for the shown ones. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A list laid out as on a tall screen, so that its rows are there. */
    static RecyclerView list(Activity a, int recycler) {
        RecyclerView list = a.findViewById(recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static View row(Activity a, int recycler, int i) {
        return list(a, recycler).getChildAt(i);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

}
