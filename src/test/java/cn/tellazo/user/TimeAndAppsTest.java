/*
 * Drives the time manager and app manager screens under Robolectric, then checks the server's copy
 * of what was saved. Tests bind a child, have SERVER report the child's apps, open a screen by
 * route and wait on its asynchronous loads. On the app screen, appScreen, pickAllUncategorized and
 * chooseCategory run in that order. They enter pick mode, expand the uncategorized group, select
 * all of it, then choose a category in a dialog. Several tests unbind the child mid-flow to see
 * failure toasts, a resend offer and reload retries that stop.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.user.ui.ApplicationManagerActivity;
import cn.tellazo.user.ui.ApplicationManagerSettingActivity;
import cn.tellazo.user.ui.TimeManagerActivity;
import cn.tellazo.user.ui.TimeManagerSettingActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Issue 13: a child's time modes and apps, driven through the screens.
 */
public class TimeAndAppsTest extends ChildSettingsTestCase {

    /**
     * The list of app groups; clicking a group header expands it to show its apps.
     */
    static RecyclerView apps(Activity a) {
        return a.findViewById(R.id.studyApplicationList);
    }

    /** A kid with the given apps reported by its phone, and the app screen opened from Me. */
    static ApplicationManagerActivity appScreen(String kid, String... apps) {
        // The child's phone reports the apps; the tests show they start uncategorized.
        SERVER.reportApps(kid, Arrays.asList(apps));
        cacheKids();
        ApplicationManagerActivity a = open("/user/ApplicationManagerActivity");
        // An adapter appears after the first load; on a failed load it stays null.
        await(() -> apps(a).getAdapter() != null);
        return a;
    }

    /** Enters pick mode, opens the uncategorized group and selects all of it. */
    static void pickAllUncategorized(ApplicationManagerActivity a) {
        // The label turning to 取消 (cancel) proves that pick mode is on.
        click(a, R.id.settingCategory);
        assertEquals("取消", text(a, R.id.settingCategoryBtn));
        // The click goes to the header's rl_parent_item. 未分类 matches a label that carries a count,
        // such as 未分类(1).
        row(apps(a), R.id.parent_item_text, "未分类").findViewById(R.id.rl_parent_item).performClick();
        // iv_pick selects every app of the open group, up to 50.
        click(a, R.id.iv_pick);
    }

    /**
     * category is a view id in the category dialog; 0 clicks none and confirms as is.
     */
    static void chooseCategory(int category) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (category != 0) {
            // Needs the category dialog to be the latest dialog shown.
            d.findViewById(category).performClick();
        }
        d.findViewById(R.id.deter).performClick();
    }

    @Test
    public void switchesTheChildsTimeMode() {
        signIn();
        String kid = bindChild("小明");
        cacheKids();
        TimeManagerActivity a = open("/user/TimeManagerActivity");
        // Work mode is selected from the start, with 120 minutes for games and controlled apps.
        await(() -> text(a, R.id.workModelDesc).equals("游戏及管控类 使用时长:120分钟"));
        assertTrue(a.findViewById(R.id.workModelLayout).isSelected());
        // The explanation is loaded into the WebView as data, so the wait is on the last
        // loadDataWithBaseURL call.
        await(() -> Shadows.shadowOf((WebView) a.findViewById(R.id.richTextView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf((WebView) a.findViewById(R.id.richTextView)).getLastLoadDataWithBaseURL().data.contains("用机时间说明"));

        click(a, R.id.sleepModelLayout);
        // In this confirmation the button labeled 确定 (OK) is the dialog's cancel view, so that is
        // the one clicked to confirm.
        RxDialogSureCancel confirm = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("确定", confirm.getCancelView().getText().toString());
        confirm.getCancelView().performClick();
        awaitToast("切换时间模式成功");
        assertTrue(a.findViewById(R.id.sleepModelLayout).isSelected());
        // The switch to sleep mode is stored as holiday_switch on and work_switch off.
        assertEquals("on", SERVER.kidInfo(kid).getString("holiday_switch"));
        assertEquals("off", SERVER.kidInfo(kid).getString("work_switch"));
    }

    @Test
    public void withoutChildrenTheTimeScreenCloses() {
        signIn();
        cacheKids();
        TimeManagerActivity a = open("/user/TimeManagerActivity");
        // Without a bound child, the screen toasts and finishes.
        awaitToast("没有绑定孩子！");
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsATimeModeAndShowsItAgain() {
        signIn();
        String kid = bindChild("小明");
        // kid_uuid names the child, so no cached children are needed.
        TimeManagerActivity a = open(ARouter.getInstance().build("/user/TimeManagerActivity").withString("kid_uuid", kid));
        await(() -> text(a, R.id.workModelDesc).endsWith("120分钟"));
        click(a, R.id.workModelSetting);
        // The setting screen's intent is kept so it can be relaunched at the end.
        Intent setting = awaitStarted();
        TimeManagerSettingActivity s = launch(setting);
        await(() -> text(s, R.id.tv_game_time).equals("120分钟"));
        assertEquals("工作日模式", text(s, R.id.basic_title_text));

        ((RecyclerView) s.findViewById(R.id.beforeDawn)).getChildAt(0).performClick();
        // The click above picks beforeDawn's first item, which is saved below as time_1 = 1.
        click(s, R.id.rl_setting_game_time);
        // Picks 1 h 30 min, shown and saved as 90 minutes.
        pickTime(s, 0, 1, 30);
        click(s, R.id.rl_setting_rest_time);
        // This pick leaves the rest reminder off: it is shown as 不提醒 and saved as rest_time 0.
        pickTime(s, 0, 0, 14);
        assertEquals("90分钟", text(s, R.id.tv_game_time));
        assertEquals("不提醒", text(s, R.id.tv_sleep_time));

        s.onBackPressed();
        // On leaving with changes, a dialog asks to apply them, and its 是 (yes) button is the
        // cancel view.
        RxDialogSureCancel ask = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("是", ask.getCancelView().getText().toString());
        ask.getCancelView().performClick();
        awaitToast("新的设置应用成功!");
        assertTrue(s.isFinishing());
        JSONObject saved = JSON.parseObject(call("GET", "app/time-switch", "kid_uuid=" + kid + "&type=work"));
        assertEquals("90", saved.getString("game_time"));
        assertEquals("0", saved.getString("rest_time"));
        assertEquals("1", saved.getString("time_1"));
        // The time screen still open underneath updates its summary to 90 minutes.
        await(() -> text(a, R.id.workModelDesc).equals("游戏及管控类 使用时长:90分钟"));

        // Relaunching from the kept intent shows every saved value again, the beforeDawn choice
        // included.
        TimeManagerSettingActivity again = launch(setting);
        await(() -> text(again, R.id.tv_game_time).equals("90分钟"));
        assertEquals("不提醒", text(again, R.id.tv_sleep_time));
        assertTrue(((RecyclerView) again.findViewById(R.id.beforeDawn)).getChildAt(0).isSelected());
    }

    @Test
    public void showsTheChildsAppsByCategory() {
        signIn();
        ApplicationManagerActivity a = appScreen(bindChild("小明"), "微信", "王者荣耀");
        RecyclerView list = apps(a);
        // row matches part of a label: 学习 finds the study group header, whose full label carries
        // its count of 0.
        assertEquals("学习教育类(0)", text(row(list, R.id.parent_item_text, "学习"), R.id.parent_item_text));
        // Expands the uncategorized group, which holds the 2 reported apps.
        row(list, R.id.parent_item_text, "未分类(2)").findViewById(R.id.rl_parent_item).performClick();
        assertNotNull(row(list, R.id.appName, "王者荣耀"));
        // 6 rows fit the 4 group headers these tests use (study, game, no-control, uncategorized)
        // plus the 2 expanded apps.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedListShowsTheErrorOnce() {
        signIn();
        // The unknown kid makes the first load fail.
        ApplicationManagerActivity a = open(ARouter.getInstance().build("/user/ApplicationManagerActivity").withString("kid_uuid", "gone"));
        await(() -> "刷新失败:孩子不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The error is toasted once, without repeats.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(null, apps(a).getAdapter());
        // With no list loaded, pick mode does not open.
        click(a, R.id.settingCategory);
        assertEquals(View.GONE, a.findViewById(R.id.pickLayout).getVisibility());
    }

    @Test
    public void sortsPickedAppsIntoACategory() {
        signIn();
        ApplicationManagerActivity a = appScreen(bindChild("小明"), "微信", "王者荣耀", "英语趣配音");
        click(a, R.id.settingCategory);
        row(apps(a), R.id.parent_item_text, "未分类").findViewById(R.id.rl_parent_item).performClick();
        // An app picked by hand counts once when all are picked.
        row(apps(a), R.id.appName, "微信").performClick();
        // The counter updates through the main looper, so the looper is run before reading it.
        ShadowLooper.idleMainLooper();
        assertEquals("1/50", text(a, R.id.tv_select_tag));
        click(a, R.id.iv_pick);
        // Select-all gives 3/50, not 4/50: the app picked by hand is not counted twice.
        assertEquals("3/50", text(a, R.id.tv_select_tag));
        assertEquals("设置分类", text(a, R.id.settingCategoryBtn));

        click(a, R.id.settingCategoryBtn);
        chooseCategory(R.id.tv_study_category);
        awaitToast("发送成功");
        // After the send the list reloads, with all three under study and none left uncategorized.
        await(() -> row(apps(a), R.id.parent_item_text, "学习教育类(3)") != null);
        assertNotNull(row(apps(a), R.id.parent_item_text, "未分类(0)"));
    }

    @Test
    public void withoutACategoryNothingIsSent() {
        signIn();
        ApplicationManagerActivity a = appScreen(bindChild("小明"), "微信");
        pickAllUncategorized(a);
        click(a, R.id.settingCategoryBtn);
        // Confirming with no category is refused and the dialog stays open.
        chooseCategory(0);
        awaitToast("请选择分类!");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void atMostFiftyAppsArePicked() {
        signIn();
        // 55 apps, 5 more than the pick limit, named 应用100 to 应用154.
        String[] names = new String[55];
        for (int i = 0; i < names.length; i++) {
            names[i] = "应用" + (100 + i);
        }
        ApplicationManagerActivity a = appScreen(bindChild("小明"), names);
        pickAllUncategorized(a);
        assertEquals("50/50", text(a, R.id.tv_select_tag));
        RecyclerView list = apps(a);
        // Scrolls so that the last app's row, 应用154, is bound and can be clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View last = row(list, R.id.appName, "应用154");
        assertFalse(last.isSelected());
        // A 51st pick is refused: the row stays unselected and the counter stays at 50.
        last.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(last.isSelected());
        assertEquals("50/50", text(a, R.id.tv_select_tag));

        click(a, R.id.settingCategoryBtn);
        chooseCategory(R.id.tv_game_category);
        awaitToast("发送成功");
        // Only the 50 picked apps move to games; 55 - 50 = 5 stay uncategorized.
        await(() -> row(apps(a), R.id.parent_item_text, "游戏及管控类(50)") != null);
        assertNotNull(row(apps(a), R.id.parent_item_text, "未分类(5)"));
    }

    @Test
    public void aFailedSendOffersToResend() {
        signIn();
        String kid = bindChild("小明");
        ApplicationManagerActivity a = appScreen(kid, "微信");
        pickAllUncategorized(a);
        // Unbinding the child makes the server refuse the send.
        call("POST", "app/user/delete-child", "uuid=" + kid);
        click(a, R.id.settingCategoryBtn);
        chooseCategory(R.id.tv_no_control_category);
        // The failure is toasted, and a dialog offers 重新发送 (resend) on its cancel view.
        awaitToast("发送失败:应用不存在");
        RxDialogSureCancel resend = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("重新发送", resend.getCancelView().getText().toString());

        // Binding the same kid_uuid again lets the resend succeed.
        post("device/bind", "parent=parent_" + DKUserManager.getUserInfo().getUuid() + "&kid_uuid=" + kid);
        resend.getCancelView().performClick();
        awaitToast("发送成功");
        await(() -> row(apps(a), R.id.parent_item_text, "无需管控类(1)") != null);
    }

    @Test
    public void aRefreshThatKeepsFailingStops() throws Exception {
        signIn();
        String kid = bindChild("小明");
        ApplicationManagerActivity a = appScreen(kid, "微信");
        // The app's uuid is needed to poll the server's copy of it below.
        String app = JSON.parseObject(call("POST", "app/index/app-list", "kid_uuid=" + kid))
                .getJSONArray("uncategorized_list").getJSONObject(0).getString("uuid");
        pickAllUncategorized(a);
        click(a, R.id.settingCategoryBtn);
        chooseCategory(R.id.tv_study_category);
        // The child is unbound after the server took the change and before the app reloads.
        while (!call("POST", "app/index/app-info", "uuid=" + app).contains("\"category_id\":\"1\"")) {
            Thread.sleep(20);
        }
        // The poll above ensures the server stored the change first, so only the reload that
        // follows meets the unbound child.
        call("POST", "app/user/delete-child", "uuid=" + kid);
        // Task by task, the loading dialog stays up while the reload is retried.
        long end = System.currentTimeMillis() + 20_000;
        // Runs the main looper one task at a time, for at most 20 s of real time, until the
        // timeout toast. The server answers on another thread, so the sleeps give it time.
        while (!"刷新失败:超时".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.shadowMainLooper().runOneTask();
            // Checked after each task: once the send's success toast is out, the latest dialog
            // must still be showing.
            assertTrue(!"发送成功".equals(ShadowToast.getTextOfLatestToast()) || ShadowDialog.getLatestDialog().isShowing());
        }
        awaitToast("刷新失败:超时");
        // Counts toasts at the timeout. 25 rounds of 20 ms, about half a second, must add none, so
        // the retries have stopped.
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void limitsAndBansOneApp() {
        signIn();
        String kid = bindChild("小明");
        ApplicationManagerActivity a = appScreen(kid, "王者荣耀");
        row(apps(a), R.id.parent_item_text, "未分类").findViewById(R.id.rl_parent_item).performClick();
        // Clicking an app starts its setting screen with its app_uuid.
        row(apps(a), R.id.appName, "王者荣耀").performClick();
        Intent intent = awaitStarted();
        ApplicationManagerSettingActivity s = launch(intent);
        // A newly reported app has no limit and no category.
        await(() -> text(s, R.id.tv_use_time).equals("不限制"));
        assertEquals("未分类", text(s, R.id.tv_category));

        click(s, R.id.tv_use_time);
        // 1 h 30 min is shown as 1小时30分钟 and saved as use_time 90.
        pickTime(s, 0, 1, 30);
        awaitToast("修改成功!");
        assertEquals("1小时30分钟", text(s, R.id.tv_use_time));
        String app = intent.getStringExtra("app_uuid");
        assertTrue(call("POST", "app/index/app-info", "uuid=" + app).contains("\"use_time\":\"90\""));

        // Reopened, the ban switch keeps the saved limit.
        ShadowToast.reset();
        // Toasts were cleared just above, so the success toast awaited next can only come from the
        // ban switch.
        ApplicationManagerSettingActivity again = launch(intent);
        await(() -> text(again, R.id.tv_use_time).equals("1小时30分钟"));
        click(again, R.id.iv_switch);
        awaitToast("修改成功!");
        JSONObject info = JSON.parseObject(call("POST", "app/index/app-info", "uuid=" + app));
        assertEquals("1", info.getString("is_banned"));
        // Banning keeps the 90-minute limit saved before.
        assertEquals("90", info.getString("use_time"));
    }
}
