/*
 * Exercises the page that manages one child's phone, which is opened with the child's uuid. Most
 * tests sign in, bind a child, feed the backend server what the phone would report, open the page,
 * and poll with await until its texts show the server's answer. The histogram test works offline,
 * on static arrays that the view reads. The lock test opens the page twice to prove that the
 * server kept the change.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse;
import cn.tellazo.bzshparent.ui.ChildClientManagerActivity;
import cn.tellazo.bzshparent.ui.ChildMapActivity;
import cn.tellazo.bzshparent.ui.WishPoolActivity;
import cn.tellazo.bzshparent.widght.HistogramView;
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
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
        // Relies on the server listing uncategorized apps in report order, so categories[i] goes
        // to the i-th reported app; with 1, 2 and 3, each of the three lists gets one app.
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
        // Today's use is 30 + 60 = 90 minutes, and the 50 minutes dated yesterday make 140 in all.
        // The asserted average of 20 equals that total over seven days.
        SERVER.reportUsage(kid, "背单词", 30, null);
        SERVER.reportUsage(kid, "王者", 60, null);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        SERVER.reportUsage(kid, "王者", 50, yesterday);

        ChildClientManagerActivity page = open(kid);
        await(() -> "小明".equals(text(page, R.id.tv_name)));
        assertEquals("今日可玩手机总时长：120分钟", text(page, R.id.tv_today_total_time));
        // Remaining time is the 120-minute allowance minus today's 90 minutes, which gives 30;
        // yesterday's 50 are not subtracted.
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

        // An answer whose daily use-time list has no day at all shows the page as well.
        IndexChildManagerResponse answer = api("GET", "app/index/" + kid, null).toJavaObject(IndexChildManagerResponse.class);
        // Passed straight to refreshView with an empty list, bypassing the server, to cover an
        // answer with no day in it.
        answer.setUseTimeList(new ArrayList<>());
        page.refreshView(answer);
        assertEquals(View.VISIBLE, page.findViewById(R.id.column).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistogramDrawsItsBarsToScaleAndATapPicksTheBarUnderIt() {
        // The view reads these static fields, so they are set before it is built and stay set for
        // later tests in the same run. aniProgress is a copy of progress, and text starts at all
        // zeros, so the tap's mark shows alone.
        HistogramView.xWeeks = new String[]{"一", "二", "三", "四", "五"};
        HistogramView.ySteps = new String[]{"1000", "500", "250", "0"};
        HistogramView.progress = new int[]{1000, 500, 0, 0, 0};
        HistogramView.aniProgress = HistogramView.progress.clone();
        HistogramView.text = new int[5];
        HistogramView chart = new HistogramView(RuntimeEnvironment.getApplication());
        // Exact measure and layout at 330 by 250 fix the pixel positions that the assertions below
        // read.
        chart.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 330, 250);
        Bitmap drawn = Bitmap.createBitmap(330, 250, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        // At density 1: slots of 50px (bars at 50-80, 100-130, ...), bars stand on y 200 and the
        // largest value reaches y 10.
        assertEquals(0xFF979797, drawn.getPixel(65, 50));
        // The 500 bar rises half of the 190px span, to y 105. So at x 115 (inside 100-130), y 50
        // is empty and y 150 is bar colour.
        assertEquals(0, drawn.getPixel(115, 50));
        assertEquals(0xFF979797, drawn.getPixel(115, 150));

        // x 115 lies in the second slot, so only index 1 of text is marked.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 115, 150, 0));
        assertArrayEquals(new int[]{0, 1, 0, 0, 0}, HistogramView.text);
    }

    @Test
    public void eachEntryOpensItsScreenForThatChild() {
        signIn();
        String kid = bindChild("小明");
        ChildClientManagerActivity page = open(kid);
        // These are parallel arrays: entries[i] must open screens[i], and each screen is handed
        // the child as kid_uuid.
        int[] entries = {R.id.timeManagerLayout, R.id.applicationManagerLayout, R.id.studyManagerLayout, R.id.pocketMoneyLayout};
        Class<?>[] screens = {TimeManagerActivity.class, ApplicationManagerActivity.class, StudyManagerActivity.class, PocketMoneyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(page, entries[i]);
            assertEquals(kid, opened(screens[i]).getStringExtra("kid_uuid"));
        }
        // These two entries are only checked for the screen they open.
        click(page, R.id.childRewardLayout);
        opened(WishPoolActivity.class);
        click(page, R.id.taskListLayout);
        opened(TaskHallActivity.class);

        click(page, R.id.iv_location);
        // Without location permission, the tap goes to blankj's UtilsTransActivity instead of the
        // map. Once both permissions are granted, the same tap opens the map with the child as
        // uuid.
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
        // Waiting for the unlocked state first makes the tap toggle from a known state.
        await(() -> "当前模式：未禁用".equals(text(page, R.id.tv_model)));
        click(page, R.id.iv_banned);
        await(() -> "当前模式：已禁用".equals(text(page, R.id.tv_model)));

        // A fresh page loads the lock from the server, which proves the change was stored and not
        // only drawn.
        ChildClientManagerActivity again = open(kid);
        await(() -> "当前模式：已禁用".equals(text(again, R.id.tv_model)));
        click(again, R.id.iv_banned);
        await(() -> "当前模式：未禁用".equals(text(again, R.id.tv_model)));
        // Read back from the server directly after unlocking.
        assertEquals("0", api("GET", "app/index/" + kid, null).getString("is_banned"));
    }
}
