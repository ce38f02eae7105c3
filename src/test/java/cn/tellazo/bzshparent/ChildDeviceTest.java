package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.tellazo.bzshparent.ui.ChildClientManagerActivity;
import cn.tellazo.bzshparent.ui.ChildMapActivity;
import cn.tellazo.bzshparent.ui.WishPoolActivity;
import cn.tellazo.task.ui.TaskHallActivity;
import cn.tellazo.user.ui.ApplicationManagerActivity;
import cn.tellazo.user.ui.PocketMoneyActivity;
import cn.tellazo.user.ui.StudyManagerActivity;
import cn.tellazo.user.ui.TimeManagerActivity;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.UtilsTransActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * A child's device page: what the phone reported, the entries for that child, and the lock.
 */
public class ChildDeviceTest extends ChildrenTestCase {

    private static ChildClientManagerActivity open(String kid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildClientManagerActivity.class).putExtra("uuid", kid);
        return Robolectric.buildActivity(ChildClientManagerActivity.class, intent).setup().get();
    }

    /** Sorts the phone's apps into study (1), game (2) and free (3), as the app manager does. */
    private static void sortApps(String kid, String... categories) {
        JSONArray apps = api("POST", "app/index/app-list", "kid_uuid=" + kid).getJSONArray("uncategorized_list");
        for (int i = 0; i < categories.length; i++) {
            api("POST", "app/index/app-category-update", "category_id=" + categories[i]
                    + "&uuid_arr[]=" + apps.getJSONObject(i).getString("uuid"));
        }
    }

    @Test
    public void theDevicePageShowsWhatThePhoneReported() {
        signIn();
        String kid = bindChild("小明");
        SERVER.reportApps(kid, Arrays.asList("背单词", "王者", "相机"));
        sortApps(kid, "1", "2", "3");
        SERVER.reportUsage(kid, "背单词", 30, null);
        SERVER.reportUsage(kid, "王者", 60, null);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        SERVER.reportUsage(kid, "王者", 50, yesterday);

        ChildClientManagerActivity page = open(kid);
        await(() -> "小明".equals(text(page, R.id.tv_name)));
        assertEquals("今日可玩手机总时长：120分钟", text(page, R.id.tv_today_total_time));
        assertEquals("剩余30分钟", text(page, R.id.tv_today_use_time));
        assertEquals("平均每日使用手机时间：20分钟", text(page, R.id.use_time_Tag));
        assertEquals("当前模式：未禁用", text(page, R.id.tv_model));
        assertEquals(1, rows(page, R.id.studyList));
        assertEquals(1, rows(page, R.id.gameList));
        assertEquals(1, rows(page, R.id.spaceList));
        assertEquals(View.VISIBLE, page.findViewById(R.id.column).getVisibility());
    }

    @Test
    public void aChildWithNoUsageYetStillOpens() {
        signIn();
        String kid = bindChild("小新");
        ChildClientManagerActivity page = open(kid);
        await(() -> "小新".equals(text(page, R.id.tv_name)));
        assertEquals("平均每日使用手机时间：0分钟", text(page, R.id.use_time_Tag));
        assertEquals(0, rows(page, R.id.gameList));
    }

    @Test
    public void eachEntryOpensItsScreenForThatChild() {
        signIn();
        String kid = bindChild("小明");
        ChildClientManagerActivity page = open(kid);
        int[] entries = {R.id.timeManagerLayout, R.id.applicationManagerLayout, R.id.studyManagerLayout, R.id.pocketMoneyLayout};
        Class<?>[] screens = {TimeManagerActivity.class, ApplicationManagerActivity.class, StudyManagerActivity.class, PocketMoneyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(page, entries[i]);
            assertEquals(kid, opened(screens[i]).getStringExtra("kid_uuid"));
        }
        click(page, R.id.childRewardLayout);
        opened(WishPoolActivity.class);
        click(page, R.id.taskListLayout);
        opened(TaskHallActivity.class);

        click(page, R.id.iv_location);
        opened(UtilsTransActivity.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        click(page, R.id.iv_location);
        assertEquals(kid, opened(ChildMapActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void theLockSwitchesAndTheServerKeepsIt() {
        signIn();
        String kid = bindChild("小明");
        ChildClientManagerActivity page = open(kid);
        await(() -> "当前模式：未禁用".equals(text(page, R.id.tv_model)));
        click(page, R.id.iv_banned);
        await(() -> "当前模式：已禁用".equals(text(page, R.id.tv_model)));

        ChildClientManagerActivity again = open(kid);
        await(() -> "当前模式：已禁用".equals(text(again, R.id.tv_model)));
        click(again, R.id.iv_banned);
        await(() -> "当前模式：未禁用".equals(text(again, R.id.tv_model)));
        assertEquals("0", api("GET", "app/index/" + kid, null).getString("is_banned"));
    }
}
