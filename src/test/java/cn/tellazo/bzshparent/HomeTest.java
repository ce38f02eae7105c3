/*
 * Tests the home screen of MainActivity against the backend server. Most tests sign in, bind
 * children, and create wishes or tasks through SERVER and api. They then open main() with the
 * first-use prompts preset as answered and poll the lists with await. The wish and task lists load
 * four rows a page, and the load-more button hides once every row is in. The last tests build
 * MainActivity directly, leaving one first-use flag unset so that the region prompt or the service
 * agreement shows.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TabHost;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.ui.ActivityProfileActivity;
import cn.tellazo.bzshparent.ui.ChildClientManagerActivity;
import cn.tellazo.bzshparent.ui.ChildMapActivity;
import cn.tellazo.bzshparent.ui.HtmlActivity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.NewsProfileActivity;
import cn.tellazo.bzshparent.ui.SystemNotificationActivity;
import cn.tellazo.bzshparent.ui.WebViewActivity;
import cn.tellazo.bzshparent.ui.WishPoolActivity;
import cn.tellazo.task.ui.TaskHallActivity;
import cn.tellazo.user.ui.AddChildActivity;
import cn.tellazo.user.ui.ApplicationManagerActivity;
import cn.tellazo.user.ui.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: the dashboard with a bound child, banners, shortcuts, the first sign-in prompts.
 */
public class HomeTest extends ChildrenTestCase {

    @Test
    public void dashboardShowsTheBoundChildPendingTasksAndWishesAndPagesBoth() {
        signIn();
        String kid = bindChild("小明");
        // Five wishes and five tasks are made for the child, and every task is then submitted as
        // done, so both counts read 5.
        for (int i = 0; i < 5; i++) {
            SERVER.makeWish(kid, "心愿" + i, "", null);
            api("POST", "app/take", "title=扫地" + i + "&gold=5&kid_uuid[]=" + kid);
        }
        for (Object task : api("GET", "app/take", null).getJSONArray("list")) {
            SERVER.submitTask(((JSONObject) task).getString("uuid"), "扫完了", new ArrayList<>());
        }

        MainActivity main = main();
        // Four rows is the first page of each list; the fifth row comes with load more.
        await(() -> rows(main, R.id.rv_child_list) == 1 && rows(main, R.id.rewardList) == 4);
        assertEquals("5", text(main, R.id.tv_wish_count));
        assertEquals("5", text(main, R.id.tv_take_count));
        assertEquals(4, rows(main, R.id.taskList));
        assertEquals(View.GONE, main.findViewById(R.id.rl_child_empty).getVisibility());
        click(main, R.id.taskLoadMore);
        await(() -> rows(main, R.id.taskList) == 5);
        // Once every row is in, load more hides; paging the wishes later leaves the task list at
        // 5.
        assertEquals(View.GONE, main.findViewById(R.id.taskLoadMore).getVisibility());
        click(main, R.id.rewardLoadMore);
        await(() -> rows(main, R.id.rewardList) == 5);
        assertEquals(5, rows(main, R.id.taskList));
        assertEquals(View.GONE, main.findViewById(R.id.rewardLoadMore).getVisibility());
    }

    @Test
    public void aChangedChildListStartsTheListsAgainAtPageOne() {
        signIn();
        String kid = bindChild("小明");
        for (int i = 0; i < 5; i++) {
            SERVER.makeWish(kid, "心愿" + i, "", null);
        }
        MainActivity main = main();
        await(() -> rows(main, R.id.rewardList) == 4);
        click(main, R.id.rewardLoadMore);
        await(() -> rows(main, R.id.rewardList) == 5);
        // A new child posted on this bus resets the wish list to its first page: 4 rows, with load
        // more shown again.
        LiveDataBus.get().with("addHomeChildList", String.class).postValue(kid);
        await(() -> rows(main, R.id.rewardList) == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rewardList).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rewardLoadMore).getVisibility());
    }

    /** Signs the same account in again, as the login page does. */
    private static void signInAgain(String mobile) {
        // Uses the password that signIn registered, secret1, and stores the answer the same way
        // signIn does.
        UserResponseBody body = JSON.parseObject(post("app/user/login", "mobile=" + mobile + "&password=secret1"))
                .getObject("info", UserResponseBody.class);
        DKUserManager.updateUserInfo(body.getUserInfo());
        DKUserManager.updateUserToken(body.getToken());
    }

    @Test
    public void aFailedIndexStopsTheRefreshAndTheNextTapAsksForTheSamePage() {
        String mobile = signIn().getUserInfo().getMobile();
        String kid = bindChild("小明");
        for (int i = 0; i < 9; i++) {
            SERVER.makeWish(kid, "心愿" + i, "", null);
        }
        MainActivity main = main();
        await(() -> rows(main, R.id.rewardList) == 4);
        // The session ends elsewhere, so the next index request fails.
        api("POST", "app/user/quit", "");
        SmartRefreshLayout layout = main.findViewById(R.id.sr_refresh);
        layout.autoRefresh();
        // Only waits for the spinner to stop; a failed load must not leave the refresh running.
        await(() -> layout.getState() != RefreshState.Refreshing);

        signInAgain(mobile);
        // Signing in and ending the session again makes the load-more request fail too. Its 401
        // signs the app out, and the test waits for the latest dialog to close.
        api("POST", "app/user/quit", "");
        click(main, R.id.rewardLoadMore);
        await(() -> !DKUserManager.isLogined() && !ShadowDialog.getLatestDialog().isShowing());
        signInAgain(mobile);
        click(main, R.id.rewardLoadMore);
        // With nine wishes at four a page, 8 rows proves that the retry asked for page 2 again.
        // Had the failure moved the page on, page 3 would have given 5 rows.
        await(() -> rows(main, R.id.rewardList) == 8);
    }

    @Test
    public void pullToRefreshAndTheHomeRefreshBusReloadTheChildren() {
        signIn();
        bindChild("一");
        MainActivity main = main();
        await(() -> rows(main, R.id.rv_child_list) == 1);
        bindChild("二");
        SmartRefreshLayout layout = main.findViewById(R.id.sr_refresh);
        layout.autoRefresh();
        await(() -> rows(main, R.id.rv_child_list) == 2);
        RecyclerView children = main.findViewById(R.id.rv_child_list);
        // Two children lay out in 2 columns; with four children, further down, the grid has 3.
        assertEquals(2, ((GridLayoutManager) children.getLayoutManager()).getSpanCount());
        // Another tab and back, with a child bound meanwhile: Home can be pulled again.
        TabHost tabs = main.findViewById(R.id.tab_host);
        // Switching to tab 4 and back, idling after each switch, checks that Home still reacts to
        // a pull after losing and regaining focus.
        tabs.setCurrentTab(4);
        ShadowLooper.idleMainLooper();
        bindChild("三");
        tabs.setCurrentTab(0);
        ShadowLooper.idleMainLooper();
        layout.autoRefresh();
        await(() -> rows(main, R.id.rv_child_list) == 3);
        bindChild("四");
        // Posting any value on homeRefresh reloads the children without a pull.
        LiveDataBus.get().with("homeRefresh", String.class).postValue("");
        await(() -> rows(main, R.id.rv_child_list) == 4);
        assertEquals(3, ((GridLayoutManager) children.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aGuestSeesTheUnboundStateAndEveryShortcutAsksForLogin() {
        // There is no signIn here, so the app is a guest.
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_child_empty).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_set_book_tag).getVisibility());
        ((SmartRefreshLayout) main.findViewById(R.id.sr_refresh)).autoRefresh();
        // Checked right after the pull: for a guest, load more stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rewardLoadMore).getVisibility());
        // Each shortcut is expected to send a guest to login instead of to its own screen.
        for (int id : new int[]{R.id.rl_bind, R.id.iv_location, R.id.ll_task_hall, R.id.notificationIcon, R.id.wishLayout}) {
            click(main, id);
            opened(LoginActivity.class);
        }
    }

    @Test
    public void shortcutsOpenTheirScreensAndNewAppsTheAppManager() {
        signIn();
        String kid = bindChild("小红");
        // A reported app that has not been sorted yet is what shows the child_bind_tag banner,
        // which leads to the app manager below.
        SERVER.reportApps(kid, Arrays.asList("Game"));
        MainActivity main = main();
        await(() -> rows(main, R.id.rv_child_list) == 1);
        click(main, R.id.rl_bind);
        opened(AddChildActivity.class);
        click(main, R.id.iv_location);
        // From home, the map opens with an empty uuid, which means all children.
        assertEquals("", opened(ChildMapActivity.class).getStringExtra("uuid"));
        click(main, R.id.ll_task_hall);
        opened(TaskHallActivity.class);
        click(main, R.id.notificationIcon);
        opened(SystemNotificationActivity.class);
        click(main, R.id.wishLayout);
        opened(WishPoolActivity.class);
        RecyclerView children = main.findViewById(R.id.rv_child_list);
        await(() -> children.getChildCount() == 1);
        children.getChildAt(0).performClick();
        assertEquals(kid, opened(ChildClientManagerActivity.class).getStringExtra("uuid"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.child_bind_tag).getVisibility());
        click(main, R.id.child_bind_tag);
        assertEquals(kid, opened(ApplicationManagerActivity.class).getStringExtra("kid_uuid"));
        click(main, R.id.child_bind_close);
        assertEquals(View.GONE, main.findViewById(R.id.child_bind_tag).getVisibility());
    }

    @Test
    public void bannersOpenTheirContentByType() {
        MainActivity main = main();
        // The Banner's first child is taken as its ViewPager; four banners are served, one of each
        // content type.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // Keeping all four pages attached lets each one be clicked. They are sorted by left edge
        // because child order need not match page order.
        pager.setOffscreenPageLimit(4);
        await(() -> pager.getChildCount() == 4 && pager.getWidth() > 0);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(pager.getChildAt(i));
        }
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        pages.get(0).performClick();
        assertEquals("act-1", opened(ActivityProfileActivity.class).getStringExtra("uuid"));
        pages.get(1).performClick();
        assertEquals("news-1", opened(NewsProfileActivity.class).getStringExtra("uuid"));
        pages.get(2).performClick();
        assertTrue(opened(HtmlActivity.class).getStringExtra("html").contains("好习惯养成月"));
        pages.get(3).performClick();
        assertTrue(opened(WebViewActivity.class).getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void firstSignInAsksForTheRegionOnceAndSavesIt() {
        signIn();
        // Only is_first is preset here, leaving is_first_login unset, and that is what brings up
        // the region prompt.
        SPUtils.getInstance().put("is_first", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.ll_prompt).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_confirm);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Finishing without changing the picker is expected to save its default province, 北京市.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        await(() -> "选择成功".equals(toast()));
        assertEquals("北京市", api("POST", "app/user/info", "").getJSONObject("user_info").getString("province"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition just idles the looper once, so any prompt the second start
        // would show has had its chance to appear.
        await(() -> true);
        assertEquals(View.GONE, again.findViewById(R.id.ll_prompt).getVisibility());
    }

    @Test
    public void aRegionThatCannotBeSavedIsReportedAndTheAppStaysOpen() {
        signIn();
        SPUtils.getInstance().put("is_first", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.ll_prompt).getVisibility() == View.VISIBLE);
        // Ending the session before the save makes the save fail; the toast reports the expired
        // login and Main stays open.
        api("POST", "app/user/quit", "");
        click(main, R.id.tv_confirm);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        await(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theServiceAgreementShowsUntilAgreedOnceAndRefusingClosesTheApp() {
        signIn();
        // Only is_first_login is preset, so the service agreement is what shows.
        SPUtils.getInstance().put("is_first_login", false);
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is read at once, so the agreement is shown during setup; refusing it finishes
        // Main.
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        assertTrue(refused.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.deter).performClick();
        assertFalse(agreement.isShowing());
        assertFalse(main.isFinishing());
        // Clearing the latest dialog means that a null afterwards proves the third start showed no
        // dialog, since the agreement had been accepted once.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
