package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.tellazo.basiclib.DKUserManager;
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
import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: the dashboard with a bound child, banners, shortcuts, the first sign-in prompts.
 */
public class HomeTest extends ChildrenTestCase {

    private static int count(MainActivity main, int list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) main.findViewById(list)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void dashboardShowsTheBoundChildPendingTasksAndWishesAndPagesTheWishes() {
        signIn();
        String kid = bindChild("小明");
        for (int i = 0; i < 5; i++) {
            SERVER.makeWish(kid, "心愿" + i, "", null);
        }
        api("POST", "app/take", "title=扫地&gold=5&kid_uuid[]=" + kid);
        String task = api("GET", "app/take?page_index=1&page_size=10", null).getJSONArray("list").getJSONObject(0).getString("uuid");
        SERVER.submitTask(task, "扫完了", new ArrayList<>());

        MainActivity main = main();
        await(() -> count(main, R.id.rv_child_list) == 1 && count(main, R.id.rewardList) == 4);
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_wish_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_take_count)).getText().toString());
        assertEquals(1, count(main, R.id.taskList));
        assertEquals(View.GONE, main.findViewById(R.id.rl_child_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.taskLoadMore).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rewardLoadMore).getVisibility());

        click(main, R.id.rewardLoadMore);
        await(() -> count(main, R.id.rewardList) == 5);
        assertEquals(View.GONE, main.findViewById(R.id.rewardLoadMore).getVisibility());
    }

    @Test
    public void pullToRefreshAndTheHomeRefreshBusReloadTheChildren() {
        signIn();
        bindChild("一");
        MainActivity main = main();
        await(() -> count(main, R.id.rv_child_list) == 1);

        bindChild("二");
        ((SmartRefreshLayout) main.findViewById(R.id.sr_refresh)).autoRefresh();
        await(() -> count(main, R.id.rv_child_list) == 2);
        RecyclerView children = main.findViewById(R.id.rv_child_list);
        assertEquals(2, ((GridLayoutManager) children.getLayoutManager()).getSpanCount());

        bindChild("三");
        bindChild("四");
        LiveDataBus.get().with("homeRefresh", String.class).postValue("");
        await(() -> count(main, R.id.rv_child_list) == 4);
        assertEquals(3, ((GridLayoutManager) children.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aGuestSeesTheUnboundStateAndEveryShortcutAsksForLogin() {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_child_empty).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_set_book_tag).getVisibility());
        for (int id : new int[]{R.id.rl_bind, R.id.iv_location, R.id.ll_task_hall, R.id.notificationIcon, R.id.wishLayout}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), startedClass());
        }
    }

    @Test
    public void shortcutsOpenTheirScreensWhenSignedIn() {
        signIn();
        String kid = bindChild("小红");
        MainActivity main = main();
        await(() -> count(main, R.id.rv_child_list) == 1);

        click(main, R.id.rl_bind);
        assertEquals(AddChildActivity.class.getName(), startedClass());
        click(main, R.id.iv_location);
        Intent map = awaitStarted();
        assertEquals(ChildMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("", map.getStringExtra("uuid"));
        click(main, R.id.ll_task_hall);
        assertEquals(TaskHallActivity.class.getName(), startedClass());
        click(main, R.id.notificationIcon);
        assertEquals(SystemNotificationActivity.class.getName(), startedClass());
        click(main, R.id.wishLayout);
        assertEquals(WishPoolActivity.class.getName(), startedClass());

        RecyclerView children = main.findViewById(R.id.rv_child_list);
        await(() -> children.getChildCount() == 1);
        children.getChildAt(0).performClick();
        Intent device = awaitStarted();
        assertEquals(ChildClientManagerActivity.class.getName(), device.getComponent().getClassName());
        assertEquals(kid, device.getStringExtra("uuid"));
    }

    @Test
    public void aChildWithNewAppsShowsTheAppManagementTag() {
        signIn();
        String kid = bindChild("小刚");
        MainActivity main = main();
        await(() -> count(main, R.id.rv_child_list) == 1);
        assertEquals(View.GONE, main.findViewById(R.id.child_bind_tag).getVisibility());

        SERVER.reportApps(kid, Arrays.asList("Game"));
        LiveDataBus.get().with("homeRefresh", String.class).postValue("");
        await(() -> main.findViewById(R.id.child_bind_tag).getVisibility() == View.VISIBLE);
        click(main, R.id.child_bind_tag);
        Intent apps = awaitStarted();
        assertEquals(ApplicationManagerActivity.class.getName(), apps.getComponent().getClassName());
        assertEquals(kid, apps.getStringExtra("kid_uuid"));
        click(main, R.id.child_bind_close);
        assertEquals(View.GONE, main.findViewById(R.id.child_bind_tag).getVisibility());
    }

    @Test
    public void bannersOpenTheirContentByType() {
        MainActivity main = main();
        Banner banner = main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setOffscreenPageLimit(4);
        await(() -> pager.getChildCount() == 4 && pager.getWidth() > 0);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(pager.getChildAt(i));
        }
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));

        pages.get(0).performClick();
        Intent activity = awaitStarted();
        assertEquals(ActivityProfileActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("act-1", activity.getStringExtra("uuid"));
        pages.get(1).performClick();
        Intent news = awaitStarted();
        assertEquals(NewsProfileActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("news-1", news.getStringExtra("uuid"));
        pages.get(2).performClick();
        Intent html = awaitStarted();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertTrue(html.getStringExtra("html").contains("好习惯养成月"));
        pages.get(3).performClick();
        Intent web = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void firstSignInAsksForTheRegionOnceAndSavesIt() {
        signIn();
        SPUtils.getInstance().put("is_first", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.ll_prompt).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_confirm);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog regions = ShadowDialog.getLatestDialog();
        regions.findViewById(cn.tellazo.basiclib.R.id.tv_finish).performClick();
        await(() -> "选择成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京市", api("POST", "app/user/info", "").getJSONObject("user_info").getString("province"));
        assertFalse(SPUtils.getInstance().getBoolean("is_first_login", true));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> true);
        assertEquals(View.GONE, again.findViewById(R.id.ll_prompt).getVisibility());
    }

    @Test
    public void theServiceAgreementShowsOnceAndAgreeingKeepsTheApp() {
        signIn();
        SPUtils.getInstance().put("is_first_login", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.deter).performClick();
        assertFalse(agreement.isShowing());
        assertFalse(main.isFinishing());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheServiceAgreementClosesTheApp() {
        signIn();
        SPUtils.getInstance().put("is_first_login", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        assertTrue(main.isFinishing());
    }
}
