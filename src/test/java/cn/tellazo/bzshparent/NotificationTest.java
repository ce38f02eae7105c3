/*
 * Tests the notification screen reached from the home bell, and provides static helpers that other
 * tests reuse. asParent sends raw form requests to SERVER with the stored access token, earnGold
 * chains posting a task, the child's submission and the parent's check, and row lays a
 * RecyclerView out so a position has a view. The tests seed one message of each routed type, check
 * the two badges and where each type leads, then open rows and compare badges and the bell icon
 * with the server's counts from unread. The last test checks a notice's detail screen against its
 * list entity.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.bzshparent.adapter.NotificationAdapter;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.NotificationInfoActivity;
import cn.tellazo.bzshparent.ui.SystemNotificationActivity;
import cn.tellazo.bzshparent.ui.WishListDetailsActivity;
import cn.tellazo.task.ui.TaskHallDetailActivity;
import cn.tellazo.user.ui.PocketMoneyActivity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The bell's screen: notices and system messages, their badges, routing by type, and a notice's
 * detail.
 */
public class NotificationTest extends AppTestCase {

    /** A form request as the signed-in parent, outside the screens; returns the answer. */
    public static String asParent(String verb, String path, String form) {
        try {
            // The path is appended to baseUrl as is, so callers pass it without a leading slash.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setRequestMethod(verb);
            // The token is read at call time, so signIn must have happened before any call.
            c.setRequestProperty("Authorization", "Bearer " + DKUserManager.getAccessToken());
            // GET callers pass "" because enabling output on HttpURLConnection turns the request
            // into a POST.
            if (!form.isEmpty()) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above the body is read from the error stream, so error answers
            // come back as text instead of raising an IOException.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O failures become AssertionError, which fails the test without callers declaring
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** The kid earns gold by a task the parent posts and passes; returns the task's uuid. */
    public static String earnGold(String kid, int gold) {
        // Posts a task worth gold for the one child, using the kid_uuid[] array-style form field.
        asParent("POST", "app/take", "title=扫地&gold=" + gold + "&kid_uuid[]=" + kid);
        // Takes entry 0 of page 1 as the task just posted, so the newest task must be listed
        // first.
        String task = JSON.parseObject(asParent("GET", "app/take?page_index=1&page_size=10", ""))
                .getJSONArray("list").getJSONObject(0).getString("uuid");
        // The child submits the task with a text and no images. The check with status=2 is the
        // step this helper uses to pass it.
        SERVER.submitTask(task, "扫完了", Collections.emptyList());
        asParent("POST", "app/take/check", "uuid=" + task + "&status=2");
        return task;
    }

    /** Lays the list out and returns the row at a position. */
    public static View row(RecyclerView list, int position) {
        // Measures the list at exactly 1080 by 20000 pixels and lays it out, so view holders are
        // bound for every row that fits. A position outside that area has no view holder, and the
        // itemView access throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's unread counts, notices/messages. */
    private static String unread() {
        // number_1 counts unread notices and number_2 unread messages. For example, "0/1" means no
        // unread notice and one unread message. getIntValue reads a missing key as 0.
        com.alibaba.fastjson.JSONObject n = JSON.parseObject(asParent("POST", "app/message/count", ""));
        return n.getIntValue("number_1") + "/" + n.getIntValue("number_2");
    }

    private static SystemNotificationActivity openFromHomeBell() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.notificationIcon);
        return launch(awaitStarted());
    }

    private static List<NotificationEntity> rows(SystemNotificationActivity screen) {
        RecyclerView list = screen.findViewById(R.id.notification_list);
        return ((NotificationAdapter) list.getAdapter()).getData();
    }

    /** Taps the first row of a type and returns the screen it opens. */
    private static Intent tap(SystemNotificationActivity screen, String type) {
        // The rows are re-read on each pass and the first row with a matching type wins. If no row
        // matches, the loop ends and an AssertionError is thrown.
        for (int i = 0; i < rows(screen).size(); i++) {
            if (type.equals(rows(screen).get(i).getType())) {
                row(screen.findViewById(R.id.notification_list), i).performClick();
                return awaitStarted();
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static String text(SystemNotificationActivity screen, int id) {
        TextView view = screen.findViewById(id);
        // A hidden badge reads as "", so an empty string means the badge is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void eachSystemMessageOpensWhatItIsAbout() {
        // After sign-in, these steps give one system message of each routed type: binding, a
        // passed task, a wish, and a pocket-money request made after the gold switch with type=1.
        signIn();
        String kid = bindChild("小明");
        String task = earnGold(kid, 5);
        String wish = SERVER.makeWish(kid, "乐高", "想要一套乐高", Collections.emptyList());
        asParent("POST", "app/gold/gold-switch", "type=1");
        SERVER.askPocketMoney(kid, 5);

        SystemNotificationActivity screen = openFromHomeBell();
        // The notice badge shows 2 and the message badge 4. Opening the message list must then
        // show those four rows.
        await(() -> "2".equals(text(screen, R.id.tv_system_public_number)));
        assertEquals("4", text(screen, R.id.tv_system_message_number));
        click(screen, R.id.system_message_layout);
        await(() -> rows(screen).size() == 4);

        // Keeps the uuid of the last type "0" row. This is the uuid NotificationInfoActivity is
        // expected to receive.
        String bindMessage = null;
        for (NotificationEntity m : rows(screen)) {
            bindMessage = "0".equals(m.getType()) ? m.getUuid() : bindMessage;
        }
        assertRoute(tap(screen, "0"), NotificationInfoActivity.class, "uuid", bindMessage);
        assertRoute(tap(screen, "1"), TaskHallDetailActivity.class, "uuid", task);
        assertRoute(tap(screen, "2"), WishListDetailsActivity.class, "uuid", wish);
        // Type "3" passes the child under kid_uuid, while the other types pass uuid.
        assertRoute(tap(screen, "3"), PocketMoneyActivity.class, "kid_uuid", kid);
    }

    private static void assertRoute(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void openingRowsClearsTheBadgesAndTheBells() {
        signIn();
        bindChild("小红");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView bell = main.findViewById(R.id.notificationIcon);
        // Before any message is read, the bell shows the drawable ic_xiaoxi. After the screen
        // closes, it shows the mipmap resource of the same name, which has a different id.
        await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_xiaoxi);
        click(main, R.id.notificationIcon);
        SystemNotificationActivity screen = launch(awaitStarted());
        await(() -> rows(screen).size() == 2);

        // Opening both notice rows marks them read. After that the server counts 0/1, with only
        // the binding message unread.
        for (int i = 0; i < 2; i++) {
            row(screen.findViewById(R.id.notification_list), i).performClick();
            awaitStarted();
        }
        await(() -> unread().equals("0/1"));
        click(screen, R.id.system_message_layout);
        // The message list then holds that one row. Its badge reads "1", and the notice badge is
        // hidden because no notice is unread.
        await(() -> rows(screen).size() == 1 && "1".equals(text(screen, R.id.tv_system_message_number))
                && "".equals(text(screen, R.id.tv_system_public_number)));
        row(screen.findViewById(R.id.notification_list), 0).performClick();
        awaitStarted();
        await(() -> unread().equals("0/0"));
        // Once the last message is opened the count is 0/0. Switching back to notices must hide
        // the message badge as well.
        click(screen, R.id.system_public_layout);
        await(() -> "".equals(text(screen, R.id.tv_system_message_number)));

        // Going back finishes the screen, and the home bell changes to the mipmap ic_xiaoxi.
        screen.onBackPressed();
        await(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.ic_xiaoxi);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNoticeShowsItsTitleTimeAndBody() {
        signIn();
        SystemNotificationActivity screen = openFromHomeBell();
        await(() -> rows(screen).size() == 2);
        NotificationInfoActivity info = launch(tap(screen, "0"));
        TextView title = info.findViewById(R.id.tv_notification_title);
        await(() -> title.getText().length() > 0);
        // tap opened the first row of type "0". Comparing with row 0 therefore assumes that row 0
        // is that notice.
        NotificationEntity notice = rows(screen).get(0);
        assertEquals(notice.getTitle(), title.getText().toString());
        assertEquals(notice.getCreateTime(), ((TextView) info.findViewById(R.id.tv_notification_time)).getText().toString());
        // The body is loaded into a WebView through loadDataWithBaseURL, so the check only
        // requires that the loaded data contains the notice content.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.tv_notification_content))
                .getLastLoadDataWithBaseURL().data.contains(notice.getContent()));
    }
}
