/*
 * Drives the 目标奖励 tab of MainActivity, the post-target screen and the target detail screen under
 * Robolectric, with targets created on the server through NotificationTest.asParent and SERVER.
 * targetTab opens MainActivity on tab index 2 and clears toasts. rows, titles and row read the
 * tab's list through its adapter data, so assertions follow the data rather than the drawn rows.
 * The post-screen helpers open that screen from the tab once a child list is cached, pick pictures
 * through its add tile, and read its picture list, where an empty string marks the add tile.
 * Detail tests open a target from its row and wait for its status to show.
 */
package cn.tellazo.targetReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.protocol.TargetRewardProtocol;
import cn.tellazo.basiclib.pojo.target.TargetRewardEntity;
import cn.tellazo.bzshparent.NotificationTest;
import cn.tellazo.bzshparent.adapter.TargetRewardAdapter;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.WishPoolSearchHistoryActivity;
import cn.tellazo.targetReward.adapter.PostImgAdapter;
import cn.tellazo.targetReward.ui.TargetRewardDetailsActivity;
import cn.tellazo.targetReward.ui.TargetRewardPostTargetActivity;
import cn.tellazo.user.ui.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 目标奖励 tab, posting a target, and a target's detail with its status rules.
 */
public class TargetRewardTest extends AppTestCase {

    /** Releases a target for a kid as the parent and returns its uuid. */
    private static String release(String kid, String title) {
        // img_src[] is sent empty, so the target has no picture; its gold is 10.
        NotificationTest.asParent("POST", "app/wish/target-release",
                "title=" + title + "&content=c&gold=10&img_src[]=&kid_uuid[]=" + kid);
        // The target is found again by title in the first page of 10, and the first match is
        // taken, so tests give each released target its own title.
        JSONArray all = JSON.parseObject(NotificationTest.asParent("POST", "app/wish/target-list",
                "status=&keyword=" + title + "&page_index=1&page_size=10")).getJSONArray("list");
        return all.getJSONObject(0).getString("uuid");
    }

    /**
     * Opens the main screen on its third tab; tv_post exists only while that tab's content is
     * shown, and toasts from loading are cleared so tests count only their own.
     */
    private static MainActivity targetTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(2);
        await(() -> main.findViewById(R.id.tv_post) != null);
        ShadowToast.reset();
        return main;
    }

    private static List<TargetRewardEntity> rows(MainActivity main) {
        // Reads the adapter's data, not the laid-out rows.
        return ((TargetRewardAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static List<String> titles(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (TargetRewardEntity t : rows(main)) {
            out.add(t.getTitle());
        }
        return out;
    }

    private static View row(MainActivity main, String title) {
        // The row is found by the title's place in the adapter data.
        return NotificationTest.row(main.findViewById(R.id.recyclerView), titles(main).indexOf(title));
    }

    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // A view that is INVISIBLE or GONE reads as "".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static void yes() {
        // deter is the confirm button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
    }

    /**
     * 20 gold pays for two exchanges at 10 each: 游泳 stays exchanged, 画画 is exchanged and then
     * fulfilled through target-update, and 跳绳 is never exchanged.
     */
    @Test
    public void theTabsFilterByStatusAndAnExchangedTargetIsFulfilledFromItsRow() throws InterruptedException {
        signIn();
        String kid = bindChild("小明");
        NotificationTest.earnGold(kid, 20);
        release(kid, "跳绳");
        SERVER.exchangeTarget(release(kid, "游泳"));
        String done = release(kid, "画画");
        SERVER.exchangeTarget(done);
        NotificationTest.asParent("POST", "app/wish/target-update", "uuid=" + done);

        MainActivity main = targetTab();
        await(() -> rows(main).size() == 3);
        // Three targets in all, and one each in the two counted states shown here.
        assertEquals("3", shown(main, R.id.tv_target_all_number));
        assertEquals("1", shown(main, R.id.tv_system_public_number));
        assertEquals("1", shown(main, R.id.tv_target_realized_number));
        // The waiting-for-exchange tab shows only 跳绳, and the realized tab only 画画.
        click(main, R.id.cl_target_wait_redemption);
        await(() -> titles(main).equals(Collections.singletonList("跳绳")));
        click(main, R.id.cl_target_realized);
        await(() -> titles(main).equals(Collections.singletonList("画画")));
        // Away to Home and back: the tab keeps its filter, its highlight and one subscription.
        TabHost tabs = main.findViewById(R.id.tab_host);
        // Going to tab 0 removes the target tab's views; on return the realized filter and its
        // underline view must be restored.
        tabs.setCurrentTab(0);
        await(() -> main.findViewById(R.id.tv_post) == null);
        tabs.setCurrentTab(2);
        await(() -> main.findViewById(R.id.tv_post) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.target_realized_view).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.target_all_view).getVisibility());
        assertEquals(Collections.singletonList("画画"), titles(main));
        click(main, R.id.cl_target_all);
        await(() -> rows(main).size() == 3);

        // Toasts are reset so the count below covers only the fulfil.
        ShadowToast.reset();
        row(main, "游泳").findViewById(R.id.item_tv_confirm).performClick();
        yes();
        await(() -> "实现成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "2".equals(shown(main, R.id.tv_target_realized_number)));
        // The sleep and the wait that follows leave time for a second reload or toast; exactly one
        // toast means the result was handled once.
        Thread.sleep(300);
        await(() -> rows(main).size() == 3);
        assertEquals(1, ShadowToast.shownToastCount());
        // A fulfilled target has no confirm button.
        assertEquals(View.GONE, row(main, "游泳").findViewById(R.id.item_tv_confirm).getVisibility());
    }

    /**
     * With 100 targets, the all and system counters show "..." above 99, the realized counter is
     * hidden at zero, and load more adds page 2 of 10 with no title repeated.
     */
    @Test
    public void countsOverNinetyNineShowDotsAndLoadMoreAddsThePage() {
        signIn();
        String kid = bindChild("小红");
        for (int i = 0; i < 100; i++) {
            NotificationTest.asParent("POST", "app/wish/target-release", "title=t" + i + "&content=c&gold=1&kid_uuid[]=" + kid);
        }
        MainActivity main = targetTab();
        await(() -> rows(main).size() == 10);
        assertEquals("...", shown(main, R.id.tv_target_all_number));
        assertEquals("...", shown(main, R.id.tv_system_public_number));
        assertEquals("", shown(main, R.id.tv_target_realized_number));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> rows(main).size() == 20);
        // A set of the titles has 20 entries only if no row was loaded twice.
        assertEquals(20, new java.util.HashSet<>(titles(main)).size());
    }

    /**
     * 25 targets fill pages of 10; the test checks a tab race and a page that fails once.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aTabsOwnAnswerAloneFillsTheListAndAFailedPageIsAskedForAgain() throws Exception {
        signIn();
        String kid = bindChild("小红");
        for (int i = 0; i < 25; i++) {
            NotificationTest.asParent("POST", "app/wish/target-release", "title=t" + i + "&content=c&gold=1&kid_uuid[]=" + kid);
        }
        MainActivity main = targetTab();
        await(() -> rows(main).size() == 10);
        // A tab tapped while the previous tab's answer is on its way: that answer is dropped.
        main.findViewById(R.id.cl_target_wait_redemption).performClick();
        main.findViewById(R.id.cl_target_all).performClick();
        await(() -> !rows(main).isEmpty());
        // The sleep lets the dropped answer arrive and idling delivers it; the list must still
        // hold the all tab's first 10 rows.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(10, rows(main).size());

        // The server fails the next page once: the rows stay, and the next load-more asks for it again.
        com.alibaba.fastjson.JSONObject broken = ((java.util.Map<String, com.alibaba.fastjson.JSONObject>) serverState("targets"))
                .values().stream().filter(t -> kid.equals(t.getString("kid_uuid"))).findFirst().get();
        // One of the kid's targets gets a non-list img_src so the server's next list answer fails;
        // the old value is kept to be put back.
        Object images = broken.put("img_src", "not a list");
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = main.findViewById(R.id.smartRefreshLayout);
        layout.autoLoadMore();
        // Each check moves the main looper one second forward so the load-more timers run, and it
        // stops once the layout is back in its None state.
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return layout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None;
        });
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The failed page leaves the first 10 rows and the layout in place.
        assertEquals(10, rows(main).size());
        // With img_src restored, the next load more asks for page 2 again and gets it.
        broken.put("img_src", images);
        layout.autoLoadMore();
        await(() -> rows(main).size() == 20);
        assertEquals(20, new java.util.HashSet<>(titles(main)).size());
    }

    /**
     * Signed out, the list is hidden, posting leads to login, and search still opens the history
     * with type "4"; signed in without a child, posting shows a toast.
     */
    @Test
    public void theTabsEntriesFollowTheLoginAndTheChildren() {
        MainActivity guest = targetTab();
        assertEquals(View.GONE, guest.findViewById(R.id.smartRefreshLayout).getVisibility());
        click(guest, R.id.tv_post);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(guest, R.id.iv_search);
        Intent search = awaitStarted();
        assertEquals(WishPoolSearchHistoryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("4", search.getStringExtra("type"));

        signIn();
        MainActivity main = targetTab();
        click(main, R.id.tv_post);
        assertEquals("未绑定孩子", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTargetRouteOpensAPageWithItsTitle() {
        // Navigates by the route name; the intent this starts is then launched.
        ARouter.getInstance().build(TargetRewardProtocol.TargetMainActivity.NAME).navigation();
        ViewGroup content = launch(awaitStarted()).findViewById(android.R.id.content);
        // The page has one root, and the root's first child is the title text.
        assertEquals(1, content.getChildCount());
        assertEquals("目标奖励", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    private static TargetRewardPostTargetActivity openPost() {
        return openPost(targetTab());
    }

    private static TargetRewardPostTargetActivity openPost(MainActivity main) {
        // Taps tv_post only once DKUserManager holds a child list.
        await(() -> DKUserManager.getChild().getList() != null);
        click(main, R.id.tv_post);
        return launch(awaitStarted());
    }

    /** Picks a picture through the grid's add tile and the picker, as the user would. */
    private static void pickPicture(TargetRewardPostTargetActivity post) throws IOException {
        RecyclerView grid = post.findViewById(R.id.recyclerView_img);
        // The add tile is the grid's last item.
        NotificationTest.row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent picker = awaitStarted();
        // The file is made in the app cache dir, and its path is returned as the picker's
        // "select_result".
        File picture = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picture.getPath()));
        // The result is answered to the picker intent that was started.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private static List<String> grid(TargetRewardPostTargetActivity post) {
        return ((PostImgAdapter) ((RecyclerView) post.findViewById(R.id.recyclerView_img)).getAdapter()).getData();
    }

    /**
     * Posts a target with title, content, 50 gold, one child and one picture, then finds it first
     * in the tab's list with the same gold and picture.
     */
    @Test
    public void aPostedTargetWithItsPictureIsListed() throws IOException {
        signIn();
        bindChild("小明");
        MainActivity main = targetTab();
        TargetRewardPostTargetActivity post = openPost(main);
        ((EditText) post.findViewById(R.id.et_title)).setText("考到一百分");
        ((EditText) post.findViewById(R.id.et_content)).setText("期末数学考一百分");
        ((EditText) post.findViewById(R.id.tv_target_gold)).setText("50");
        RecyclerView kids = post.findViewById(R.id.recyclerView_user);
        await(() -> kids.getAdapter().getItemCount() == 1);
        NotificationTest.row(kids, 0).findViewById(R.id.item_layout).performClick();
        pickPicture(post);
        // Two grid entries means the picture plus the add tile.
        await(() -> grid(post).size() == 2);

        click(post, R.id.button_confirm);
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.isFinishing());
        await(() -> titles(main).contains("考到一百分"));
        TargetRewardEntity target = rows(main).get(0);
        assertEquals("50", target.getGold());
        // The grid's first entry is the same picture value the server stored for the target.
        assertEquals(grid(post).get(0), target.getImgSrc().get(0));
    }

    /**
     * The button stays disabled until the title and non-blank content are set; after that the
     * child is asked for before the gold.
     */
    @Test
    public void thePostChecksRunInOrder() {
        signIn();
        bindChild("小明");
        TargetRewardPostTargetActivity post = openPost();
        ((EditText) post.findViewById(R.id.et_title)).setText("跳绳");
        assertFalse(post.findViewById(R.id.button_confirm).isEnabled());
        ((EditText) post.findViewById(R.id.et_content)).setText(" ");
        // Content of a single space counts as empty.
        assertFalse(post.findViewById(R.id.button_confirm).isEnabled());
        ((EditText) post.findViewById(R.id.et_content)).setText("每天跳三百下");
        click(post, R.id.button_confirm);
        assertEquals("请选择孩子", ShadowToast.getTextOfLatestToast());
        RecyclerView kids = post.findViewById(R.id.recyclerView_user);
        await(() -> kids.getAdapter().getItemCount() == 1);
        NotificationTest.row(kids, 0).findViewById(R.id.item_layout).performClick();
        click(post, R.id.button_confirm);
        assertEquals("请输入金币数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridHoldsNineImagesAndGivesTheTileBackOnDelete() throws IOException {
        signIn();
        bindChild("小明");
        TargetRewardPostTargetActivity post = openPost();
        // Adds nine pictures one at a time; each pick waits for n non-empty entries, so the next
        // add tile is in place.
        for (int i = 1; i <= 9; i++) {
            pickPicture(post);
            int n = i;
            await(() -> grid(post).stream().filter(k -> !k.isEmpty()).count() == n);
        }
        // At nine pictures the add tile is gone.
        assertFalse(grid(post).contains(""));
        NotificationTest.row(post.findViewById(R.id.recyclerView_img), 0).findViewById(R.id.deleteIcon).performClick();
        // Deleting the first picture leaves 8 pictures, with the add tile back at the end at index
        // 8.
        await(() -> grid(post).size() == 9 && grid(post).indexOf("") == 8);
        assertEquals(grid(post).lastIndexOf(""), 8);
        assertEquals("上传图片（8/9）", ((TextView) post.findViewById(R.id.tv_img_size)).getText().toString());
    }

    /**
     * Waits for the title to be listed, taps its row and launches the detail; a non-empty status
     * shows that the load is done.
     */
    private static TargetRewardDetailsActivity openDetail(String title) {
        MainActivity main = targetTab();
        await(() -> titles(main).contains(title));
        row(main, title).performClick();
        Intent intent = awaitStarted();
        TargetRewardDetailsActivity detail = launch(intent);
        await(() -> shown(detail, R.id.tv_status).length() > 0);
        return detail;
    }

    /**
     * An exchanged target's detail shows 待实现 with the bottom bar; once fulfilled, the bar is
     * hidden and an achieve time is shown.
     */
    @Test
    public void anExchangedTargetIsFulfilledOnItsDetail() {
        signIn();
        String kid = bindChild("小明");
        NotificationTest.earnGold(kid, 10);
        SERVER.exchangeTarget(release(kid, "骑车"));
        TargetRewardDetailsActivity detail = openDetail("骑车");
        assertEquals("小明", shown(detail, R.id.tv_name));
        assertEquals("待实现", shown(detail, R.id.tv_status));
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString().contains("骑车"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.constrainLayout_bottom).getVisibility());

        click(detail, R.id.button_confirm);
        yes();
        await(() -> "已实现".equals(shown(detail, R.id.tv_status)));
        assertEquals("实现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.constrainLayout_bottom).getVisibility());
        assertTrue(shown(detail, R.id.tv_achieve_time).startsWith("实现："));
    }

    /**
     * A target not yet exchanged shows 待兑换 without the bottom bar; a detail started with no uuid
     * extra closes with one toast.
     */
    @Test
    public void aTargetNotYetExchangedOffersNoFulfilAndNoUuidCloses() throws InterruptedException {
        signIn();
        release(bindChild("小明"), "读书");
        TargetRewardDetailsActivity detail = openDetail("读书");
        assertEquals("待兑换", shown(detail, R.id.tv_status));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.constrainLayout_bottom).getVisibility());

        ShadowToast.reset();
        // Built with no intent extras, so the screen has no uuid.
        TargetRewardDetailsActivity none = Robolectric.buildActivity(TargetRewardDetailsActivity.class).setup().get();
        await(() -> none.isFinishing());
        // The sleep and idle give a second toast time to appear; the count must stay 1.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("未获取到uuid", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
