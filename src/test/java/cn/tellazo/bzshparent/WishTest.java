/*
 * Drives the parent app's wish screens under Robolectric against the HTTP server reached through
 * SERVER, checking what the screens show and what the server stores afterwards. Each test first
 * builds its data on the server: wishes are made for a child, then agreed, exchanged, fulfilled or
 * refused with PUT requests. It then opens a screen with open or pool, taps views, and waits with
 * await, settle or idle before asserting. Screens started through open are recorded in opened and
 * destroyed after each test. api signs every request with the parent's token, so it works only
 * after parentWithAChild has run.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.ui.WishAgreeActivity;
import cn.tellazo.bzshparent.ui.WishListDetailsActivity;
import cn.tellazo.bzshparent.ui.WishPoolActivity;
import cn.tellazo.bzshparent.ui.WishPoolSearchActivity;
import cn.tellazo.bzshparent.ui.WishPoolSearchHistoryActivity;
import cn.tellazo.bzshparent.ui.WishRejectActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wish pool (B20–B26) on wishes the child's phone makes: browse, approve, reject, fulfil,
 * withdraw, details and search, and what each status allows.
 */
public class WishTest extends AppTestCase {

    /**
     * Access token of the signed-in parent; api sends it as a Bearer header on every request.
     */
    private String token;
    /**
     * Uuid of the first bound child, 小明; most tests make their wishes for this child.
     */
    private String kid;

    /**
     * Controllers for each screen started through open, plus the pool built by hand in the last
     * test, kept in start order so closeOpened can destroy them newest first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before each test: sign in, bind one child, then cache the child list; cacheKids comes
     * after bindChild so the cached list includes the new child.
     */
    @Before
    public void parentWithAChild() {
        token = signIn().getToken().getAccessToken();
        kid = bindChild("小明");
        cacheKids();
    }

    /**
     * One child gets 100 waiting wishes and a second child one exchanged wish, so the counters
     * pass 99 and the list needs more than one page of 10.
     */
    @Test
    public void poolShowsTabsCountsChildrenAndPages() throws InterruptedException {
        // A second child is bound and the cache refreshed, so the child filter has two entries.
        String second = bindChild("小红");
        cacheKids();
        for (int i = 0; i < 100; i++) {
            SERVER.makeWish(kid, "心愿" + i, "", null);
        }
        // Exchanging needs gold, which exchanged earns first; the wish then waits to be fulfilled
        // and is the only row of the pending-implement tab.
        String waiting = exchanged(second, "书包", "5");
        WishPoolActivity pool = pool();
        RecyclerView list = pool.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // Counters above 99 show "...": here 100 wishes wait for review, and tv_wish_all_number
        // counts 101 wishes in all.
        assertEquals("...", text(pool, R.id.tv_system_public_number));
        assertEquals("1", text(pool, R.id.tv_target_realized_number));
        // No wish is agreed but not yet exchanged, and a zero count is hidden rather than shown as
        // 0.
        assertEquals(View.GONE, pool.findViewById(R.id.tv_target_all_number).getVisibility());
        assertEquals("...", text(pool, R.id.tv_wish_all_number));
        // A tab tapped while the previous tab's answer is on its way: that answer is dropped.
        pool.findViewById(R.id.cl_wish_pending_verify).performClick();
        pool.findViewById(R.id.cl_wish_all).performClick();
        settle();
        // The sleep gives the dropped answer time to arrive, and idling the main looper then
        // delivers anything queued, so a late answer that replaced the rows would show here.
        Thread.sleep(300);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) pool.findViewById(R.id.sr_refresh)).autoLoadMore();
        // Load more appends page 2 to page 1, so 10 rows become 20.
        await(() -> list.getAdapter().getItemCount() == 20);
        // A tab starts again at page 1.
        click(pool, R.id.cl_wish_pending_Implements);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // 全部 first; a tap lists the children, a child's tap filters by that child.
        RecyclerView kids = pool.findViewById(R.id.recyclerView_user);
        assertEquals("全部", text(row(kids, 0), R.id.tv_name));
        row(kids, 0).performClick();
        // After the tap the list holds the two bound children.
        assertEquals(2, kids.getAdapter().getItemCount());
        row(kids, 1).performClick();
        settle();
        // The picked child moves to the first row, and the counters follow the filter: 小红 has one
        // wish in all.
        assertEquals("小红", text(row(kids, 0), R.id.tv_name));
        assertEquals("1", text(pool, R.id.tv_wish_all_number));
        click(pool, R.id.cl_wish_all);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the only row opens the details screen for that wish, with its uuid passed as the
        // "uuid" extra.
        row(list, 0).findViewById(R.id.item_layout).performClick();
        Intent details = awaitStarted();
        assertEquals(WishListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(waiting, details.getStringExtra("uuid"));
    }

    /**
     * Makes one wish in each of the six statuses, created in the order s0, s1, s2, s3, s5, s4; the
     * pool lists them newest first, which is why s4 leads the expected rows.
     */
    @Test
    public void eachStatusOffersItsOwnActions() {
        SERVER.makeWish(kid, "s0", "", null);
        agreed(kid, "s1", "1");
        exchanged(kid, "s2", "1");
        // status=3 marks an exchanged wish as fulfilled, status=5 with a reason refuses a waiting
        // wish, and status=4 with cancel withdraws an exchanged one.
        api("PUT", "app/wish/" + exchanged(kid, "s3", "1"), "status=3");
        api("PUT", "app/wish/" + SERVER.makeWish(kid, "s5", "", null), "status=5&reason=no");
        api("PUT", "app/wish/" + exchanged(kid, "s4", "1"), "status=4&cancel=no");
        RecyclerView list = pool().findViewById(R.id.recyclerView);
        // Each entry is title, status label, then the two buttons' labels, with "-" for a hidden
        // button; only the waiting and the exchanged wish keep buttons.
        String[] expected = {"s4 已取消 - -", "s5 未通过 - -", "s3 已实现 - -", "s2 待实现 已实现 撤回协商",
                "s1 待兑换 - -", "s0 待审核 同意 不同意"};
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(expected[i], text(row, R.id.tv_content) + " " + text(row, R.id.tv_status) + " "
                    + button(row, R.id.item_tv_confirm) + " " + button(row, R.id.item_tv_update));
        }
    }

    /**
     * Approves from the pool row: the agree screen stores status 1 with the entered gold and
     * remark, then closes, and the pool reloads.
     */
    @Test
    public void approvingGivesTheWishItsGold() {
        String uuid = SERVER.makeWish(kid, "乐高", "", null);
        WishPoolActivity pool = pool();
        row(pool.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_tv_confirm).performClick();
        WishAgreeActivity agree = open(awaitStarted());
        ((EditText) agree.findViewById(R.id.et_number)).setText("30");
        ((EditText) agree.findViewById(R.id.et_content)).setText("考试进步了");
        // The counter's first number is the remark's length, five characters.
        assertEquals("5/30", text(agree, R.id.tv_content_size));
        click(agree, R.id.tv_confirm);
        await(agree::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject wish = wish(uuid);
        assertEquals("1 30 考试进步了", wish.getString("status") + " " + wish.getString("gold") + " " + wish.getString("remark"));
        // Wish_refresh reloads the pool: the wish now counts under 心愿单.
        await(() -> "1".equals(text(pool, R.id.tv_target_all_number)));
    }

    /**
     * The confirm button follows the gold field: it is disabled while the field is empty, enabled
     * once it holds a value, and disabled again when cleared.
     */
    @Test
    public void approvingNeedsGold() {
        String uuid = SERVER.makeWish(kid, "乐高", "", null);
        WishAgreeActivity agree = open(new Intent(RuntimeEnvironment.getApplication(), WishAgreeActivity.class)
                .putExtra("uuid", uuid));
        EditText gold = agree.findViewById(R.id.et_number);
        View confirm = agree.findViewById(R.id.tv_confirm);
        assertFalse(confirm.isEnabled());
        gold.setText("5");
        assertTrue(confirm.isEnabled());
        gold.setText("");
        assertFalse(confirm.isEnabled());
        // Even when tapped with the field empty, nothing is sent: a toast names the missing gold,
        // the screen stays open and the wish stays at status 0.
        click(agree, R.id.tv_confirm);
        assertEquals("金币数量不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(agree.isFinishing());
        assertEquals("0", wish(uuid).getString("status"));
    }

    /**
     * Refuses a waiting wish with a reason and one picture; the server stores status 5, the reason
     * and one entry in reason_img.
     */
    @Test
    public void rejectingSendsTheReasonAndPictures() throws IOException {
        String uuid = SERVER.makeWish(kid, "游戏机", "", null);
        WishPoolActivity pool = pool();
        row(pool.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_tv_update).performClick();
        WishRejectActivity reject = open(awaitStarted());
        assertFalse(reject.findViewById(R.id.tv_confirm).isEnabled());
        ((EditText) reject.findViewById(R.id.et_content)).setText("太贵了");
        assertTrue(reject.findViewById(R.id.tv_confirm).isEnabled());

        // The add tile → album → the picked file is uploaded and shown before the add tile.
        RecyclerView photos = reject.findViewById(R.id.photoList);
        // Row 0 of the empty photo list is the add tile; it opens a dialog whose tv_photo choice
        // starts the album for a result.
        row(photos, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        File picture = File.createTempFile("reason", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The album result is answered to the same intent that was started, and it carries the
        // file path under "select_result".
        Shadows.shadowOf(reject).receiveResult(Shadows.shadowOf(reject).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                        new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // Two rows means the uploaded picture plus the add tile behind it; the label counts one
        // picture out of nine.
        await(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals("上传图片 (1/9)", text(reject, R.id.tv_img_size));

        click(reject, R.id.tv_confirm);
        await(reject::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject wish = wish(uuid);
        assertEquals("5 太贵了", wish.getString("status") + " " + wish.getString("reason"));
        assertEquals(1, wish.getJSONArray("reason_img").size());
    }

    /**
     * Fulfils an exchanged wish from its row in the pending-implement tab, after a confirmation
     * dialog.
     */
    @Test
    public void fulfillingFromTheRow() {
        String uuid = exchanged(kid, "滑板", "8");
        WishPoolActivity pool = pool();
        click(pool, R.id.cl_wish_pending_Implements);
        settle();
        row(pool.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_tv_confirm).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您已经兑现承诺，为孩子实现这个愿望了吗？", text(ask.findViewById(R.id.tv_tips)));
        // deter is the dialog's confirm button; the request it sends sets status 3.
        ask.findViewById(R.id.deter).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", wish(uuid).getString("status"));
        settle();
        // With its only wish fulfilled, the pending-implement count is zero, so its number is
        // hidden.
        assertEquals(View.GONE, pool.findViewById(R.id.tv_target_realized_number).getVisibility());
    }

    /**
     * The exchanged wish cost 8 gold, all the gold the kid had earned; withdrawing it with a
     * reason sets status 4 and gives the 8 back.
     */
    @Test
    public void withdrawingNeedsAReasonAndRefundsTheGold() {
        String uuid = exchanged(kid, "滑板", "8");
        WishPoolActivity pool = pool();
        RecyclerView list = pool.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.item_tv_update).performClick();
        // Confirming the withdraw dialog with an empty reason only shows a toast, and the status
        // stays 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        idle();
        assertEquals("撤回的原因不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("2", wish(uuid).getString("status"));

        row(list, 0).findViewById(R.id.item_tv_update).performClick();
        Dialog recall = ShadowDialog.getLatestDialog();
        ((EditText) recall.findViewById(R.id.et_content)).setText("下次再说");
        recall.findViewById(R.id.deter).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject wish = wish(uuid);
        assertEquals("4 下次再说", wish.getString("status") + " " + wish.getString("cancel"));
        // The kid earned 8, spent 8 on the exchange and got 8 refunded, so it is back at 8.
        assertEquals("8", SERVER.kidInfo(kid).getString("gold"));
    }

    /**
     * The details screen loads a waiting wish with a description and one picture, then changes its
     * status and buttons when the wish moves on.
     */
    @Test
    public void detailsShowTheWishAndActByStatus() {
        String uuid = SERVER.makeWish(kid, "自行车", "要红色的", Collections.singletonList(SERVER.baseUrl() + "static/a.png"));
        WishListDetailsActivity details = open(new Intent(RuntimeEnvironment.getApplication(),
                WishListDetailsActivity.class).putExtra("uuid", uuid));
        settle();
        assertEquals("小明", text(details, R.id.tv_name));
        // A wish whose gold is not yet set shows "--" after the title.
        assertTrue(text(details, R.id.tv_title_title).startsWith("自行车  --"));
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) details.findViewById(R.id.tv_content));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("要红色的"));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycler_icon)).getAdapter().getItemCount());
        assertEquals("待审核 同意 不同意", text(details, R.id.tv_status) + " " + button(details, R.id.button_confirm)
                + " " + button(details, R.id.button_update));
        click(details, R.id.button_confirm);
        assertEquals(WishAgreeActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Agreed and exchanged meanwhile: Wish_refresh reloads.
        giveGold(kid, 7);
        // With 7 gold already earned, the wish is agreed at 7 and then exchanged on the server
        // alone; the open screen learns of this only through the bus message below.
        api("PUT", "app/wish/" + uuid, "status=1&gold=7");
        SERVER.exchangeWish(uuid);
        // A value posted on the app-wide "Wish_refresh" channel tells the open details screen to
        // reload.
        LiveDataBus.get().with("Wish_refresh", String.class).postValue("1");
        idle();
        settle();
        assertEquals("待实现 已实现 撤回协商", text(details, R.id.tv_status) + " " + button(details, R.id.button_confirm)
                + " " + button(details, R.id.button_update));
        assertTrue(text(details, R.id.tv_title_title).startsWith("自行车  7"));
        // The request-time line now starts with the approval prefix.
        assertTrue(text(details, R.id.tv_request_time).startsWith("通过：20"));

        // Withdrawing checks the trimmed reason and keeps the dialog open.
        click(details, R.id.button_update);
        Dialog recall = ShadowDialog.getLatestDialog();
        ((EditText) recall.findViewById(R.id.et_content)).setText("  ");
        recall.findViewById(R.id.deter).performClick();
        assertEquals("撤回的原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(recall.isShowing());
        recall.dismiss();

        // Fulfilling from the details means confirm, then deter in the dialog; the bottom action
        // bar hides once the wish is fulfilled.
        click(details, R.id.button_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(() -> "已实现".equals(text(details, R.id.tv_status)));
        assertEquals(View.GONE, details.findViewById(R.id.constrainLayout_bottom).getVisibility());
        assertEquals("3", wish(uuid).getString("status"));
    }

    /**
     * Searches wishes as type "2" from the pool's search entry, then checks that the keyword is
     * kept as history and can be cleared.
     */
    @Test
    public void searchFindsByKeywordAndKeepsTheHistory() {
        SERVER.makeWish(kid, "红色自行车", "", null);
        SERVER.makeWish(kid, "蓝色书包", "", null);
        WishPoolActivity pool = pool();
        click(pool, R.id.iv_search);
        WishPoolSearchHistoryActivity history = open(awaitStarted());
        settle();
        // Searching from the history screen with nothing typed opens the result screen with type
        // "2", which lists both wishes.
        click(history, R.id.tv_search);
        Intent next = awaitStarted();
        assertEquals("2", next.getStringExtra("type"));
        WishPoolSearchActivity search = open(next);
        settle();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        assertEquals(2, found.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edit_search)).setText("自行车");
        // await covers results that arrive some time after the text change instead of at once.
        await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("红色自行车", text(row(found, 0), R.id.tv_content));

        // The keyword is kept: a tag searches it again.
        history = open(new Intent(RuntimeEnvironment.getApplication(), WishPoolSearchHistoryActivity.class)
                .putExtra("type", "2"));
        settle();
        TagFlowLayout tags = history.findViewById(R.id.id_flowlayout);
        // There is one tag, for the keyword typed in the search.
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        next = awaitStarted();
        assertEquals("自行车", next.getStringExtra("searchHistory"));
        // iv_clean removes the history both on screen and on the server: the type-2 history
        // request below returns an empty list.
        click(history, R.id.iv_clean);
        settle();
        assertEquals(0, tags.getChildCount());
        assertEquals(0, JSON.parseObject(api("GET", "app/search", "type=2")).getJSONArray("list").size());

        // Type 4 searches the targets by the same keyword.
        api("POST", "app/wish/target-release", "title=跑步100米&content=c&kid_uuid[]=" + kid + "&gold=3");
        api("POST", "app/wish/target-release", "title=背单词&content=c&kid_uuid[]=" + kid + "&gold=3");
        search = open(new Intent(RuntimeEnvironment.getApplication(), WishPoolSearchActivity.class)
                .putExtra("type", "4").putExtra("searchHistory", "跑步"));
        settle();
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * The pool is stopped behind a search screen; after a fulfil from the search, the resumed pool
     * must not show another dialog.
     */
    @Test
    public void anActionInTheSearchIsNotRepeatedByThePoolBeneath() {
        String uuid = exchanged(kid, "滑板", "8");
        ActivityController<WishPoolActivity> pool = Robolectric.buildActivity(WishPoolActivity.class).setup();
        opened.add(pool);
        settle();
        // pause and stop put the pool in the background, as when another screen covers it.
        pool.pause().stop();
        WishPoolSearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(),
                WishPoolSearchActivity.class).putExtra("type", "2").putExtra("searchHistory", "滑板"));
        settle();
        row(search.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("3", wish(uuid).getString("status"));

        // The dialog used for the fulfil is kept; if the resumed pool opened a dialog of its own,
        // the latest dialog would be a different object.
        Dialog last = ShadowDialog.getLatestDialog();
        pool.restart().resume();
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** Screens of one test must not stay on the app-wide bus for the next. */
    @After
    public void closeOpened() {
        // Destroys the screens in reverse start order, newest first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
    }

    // ---- helpers ----

    /** Starts the activity an intent names, as the system would, and closes it after the test. */
    private <T extends Activity> T open(Intent intent) {
        // The intent's component names the class to build; setup drives the activity through
        // create, start and resume and makes it visible.
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of surfacing a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the pool and waits for its first load to finish.
     */
    private WishPoolActivity pool() {
        WishPoolActivity pool = open(new Intent(RuntimeEnvironment.getApplication(), WishPoolActivity.class));
        settle();
        return pool;
    }

    /** Waits until the latest loading dialog is gone (requests show one while they run). */
    private static void settle() {
        // Returns at once when no dialog has been shown, so it only waits on a dialog already
        // opened.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted bus values and posted
        // callbacks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A list row, laid out so it can be tapped. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 20000 pixels so it binds holders
        // for its rows before one is looked up; findViewHolderForAdapterPosition gives null for a
        // position not laid out, and row then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** A button's label, or "-" when it is not shown. */
    private static String button(View parent, int id) {
        View v = parent.findViewById(id);
        // A view that is INVISIBLE or GONE both count as not shown.
        return v.getVisibility() == View.VISIBLE ? text(v) : "-";
    }

    private static String button(Activity activity, int id) {
        return button(activity.getWindow().getDecorView(), id);
    }

    /** The kid list as the login caches it. */
    private void cacheKids() {
        // The "list" field of the kid-list answer is kept as a JSON string and handed to
        // DKUserManager.
        ChildListBody body = new ChildListBody();
        body.setList(JSON.parseObject(api("POST", "app/wish/kid-list", "")).getString("list"));
        DKUserManager.updateChildList(body);
    }

    private JSONObject wish(String uuid) {
        return JSON.parseObject(api("GET", "app/wish/" + uuid, ""));
    }

    /**
     * Makes a waiting wish and agrees to it with the given gold, leaving it at status 1.
     */
    private String agreed(String kidUuid, String title, String gold) {
        String uuid = SERVER.makeWish(kidUuid, title, "", null);
        api("PUT", "app/wish/" + uuid, "status=1&gold=" + gold);
        return uuid;
    }

    /** A wish of a kid, agreed and exchanged (the kid first earns the gold with a task). */
    private String exchanged(String kidUuid, String title, String gold) {
        // Gold is earned first so the kid can pay for the exchange; the gold argument is a decimal
        // string, so "8" earns 8.
        giveGold(kidUuid, Integer.parseInt(gold));
        String uuid = agreed(kidUuid, title, gold);
        SERVER.exchangeWish(uuid);
        return uuid;
    }

    /** The kid earns gold: a task is posted, done on the phone and passed. */
    private void giveGold(String kidUuid, int gold) {
        // times=0 and a single kid_uuid[] post one task for this one child.
        api("POST", "app/take", "title=t&gold=" + gold + "&times=0&kid_uuid[]=" + kidUuid);
        // Takes the first task the server lists at status 0 for this kid; this is the task just
        // posted when the kid has no other open task.
        String task = JSON.parseObject(api("GET", "app/take", "status=0&kid_uuid=" + kidUuid))
                .getJSONArray("list").getJSONObject(0).getString("uuid");
        SERVER.submitTask(task, "done", Collections.emptyList());
        // status=2 passes the submitted task.
        api("POST", "app/take/check", "uuid=" + task + "&status=2");
    }

    /** A form request to the stand-in as the signed-in parent; returns the body. */
    private String api(String verb, String path, String form) {
        try {
            // A GET carries the form as the query string; other verbs send it as a url-encoded
            // body.
            boolean get = "GET".equals(verb);
            // For a GET with an empty form, a bare "?" is still appended.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path + (get ? "?" + form : ""))
                    .openConnection();
            c.setRequestMethod(verb);
            c.setRequestProperty("Authorization", "Bearer " + token);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // A status of 400 or above reads the error stream, so the body is returned whatever
            // the status and callers check its content.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
