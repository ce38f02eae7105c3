/*
 * Tests the news tab, which is tab 3 of MainActivity, against SERVER's seeded content. newsTab
 * opens the tab and waits for titles; titles reads the list adapter's data, whichever of the two
 * entity types it holds; settle advances the main looper until a SmartRefreshLayout gesture has
 * ended. Tests switch between the activity feed and the article feed with news_information, switch
 * categories, page, refresh, and break the seed's articles for one refresh. They also open an
 * article and an activity to check their fields and the intents they start.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.bzshparent.entity.NewsContent;
import cn.tellazo.bzshparent.entity.NewsInformationEntity;
import cn.tellazo.bzshparent.ui.ActivityProfileActivity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.NewsProfileActivity;
import cn.tellazo.bzshparent.ui.WebViewActivity;
import cn.tellazo.task.ui.TaskPostTaskActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 资讯阳台 tab: activities and articles by category, paging, an article with its tasks, and an
 * activity's page.
 */
public class NewsTest extends AppTestCase {

    /**
     * The article feed's titles for the default category, in list order. Tests compare with
     * equals, so both order and count matter.
     */
    private static final List<String> ARTICLES = Arrays.asList("用任务帮孩子养成整理的习惯", "合理安排孩子的用机时间");

    private static MainActivity newsTab() {
        // These tests do not sign in, so the tab is built without an account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(3);
        await(() -> titles(main).size() > 0);
        return main;
    }

    private static List<String> titles(MainActivity main) {
        List<String> out = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.news_content_list);
        // Before the tab's list exists, this returns an empty list instead of throwing, so await
        // conditions can call it from the start.
        if (list != null) {
            for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                // The adapter holds NewsContent items in one feed and NewsInformationEntity items
                // in the other. Any other item type would throw ClassCastException here.
                out.add(o instanceof NewsContent ? ((NewsContent) o).getTitle() : ((NewsInformationEntity) o).getTitle());
            }
        }
        return out;
    }

    private static View row(MainActivity main, int list, int position) {
        // Delegates to NotificationTest.row, which lays the list out so the position has a view
        // holder to click.
        return NotificationTest.row(main.findViewById(list), position);
    }

    /** Waits until the pull or load gesture has finished and the layout is idle again. */
    private static void settle(SmartRefreshLayout layout) {
        // Each poll advances the main looper by one second of virtual time, so the layout's
        // delayed callbacks and animations run. Polling stops once the state is back to None.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return layout.getState() == RefreshState.None;
        });
    }

    @Test
    public void categoriesSwitchTheActivitiesAndTheArticles() {
        MainActivity main = newsTab();
        // The default category shows one activity, and there are two category tabs. Tapping the
        // second category replaces the list with its single activity.
        assertEquals(Arrays.asList("21天阅读打卡"), titles(main));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.news_tab_list)).getAdapter().getItemCount());
        row(main, R.id.news_tab_list, 1).performClick();
        await(() -> titles(main).equals(Arrays.asList("亲子户外日")));

        // Switching to articles keeps the two category rows. Tapping the second one narrows the
        // articles to one title.
        click(main, R.id.news_information);
        await(() -> titles(main).equals(ARTICLES));
        row(main, R.id.news_tab_list, 1).performClick();
        await(() -> titles(main).equals(Arrays.asList("每天读书二十分钟")));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndRefreshStartsOver() {
        MainActivity main = newsTab();
        SmartRefreshLayout layout = main.findViewById(R.id.smartRefreshLayout);
        // The load-more fetch leaves the list unchanged, so the next page adds nothing. Afterwards
        // autoLoadMore returns false, meaning no further load starts.
        layout.autoLoadMore();
        settle(layout);
        assertEquals(Arrays.asList("21天阅读打卡"), titles(main));
        assertFalse(layout.autoLoadMore());

        // The other feed starts again at page 1.
        click(main, R.id.news_information);
        await(() -> titles(main).equals(ARTICLES));
        // A refresh asks for page 1 again and must replace the list rather than append to it, so
        // the same two titles remain.
        layout.autoRefresh();
        settle(layout);
        assertEquals(ARTICLES, titles(main));
    }

    @Test
    public void aFailedArticlePageStopsTheRefreshAndALaterOneWorks() {
        MainActivity main = newsTab();
        click(main, R.id.news_information);
        await(() -> titles(main).equals(ARTICLES));
        SmartRefreshLayout layout = main.findViewById(R.id.smartRefreshLayout);
        // Replacing the seed's "articles" value with a string leaves the refresh request with no
        // usable page. settle returning shows that the refresh still ends. The finally block
        // restores the original value even if settle fails, so the refresh that follows gets real
        // data again.
        JSONObject seed = (JSONObject) serverState("seed");
        Object articles = seed.put("articles", "broken");
        try {
            layout.autoRefresh();
            settle(layout);
        } finally {
            seed.put("articles", articles);
        }
        layout.autoRefresh();
        settle(layout);
        assertEquals(ARTICLES, titles(main));
    }

    @Test
    public void anActivityWhoseDetailsDidNotLoadIgnoresThePhoneAndLinkTaps() {
        // "gone" is a uuid the server has no activity for, so the page shows 内容不存在. With no
        // details loaded, the phone and link taps must start nothing.
        ActivityProfileActivity page = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityProfileActivity.class)
                .putExtra("uuid", "gone"));
        await(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(page, R.id.iv_mobile);
        click(page, R.id.tv_liang);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anArticleShowsItsTasksAndOpensThemAsPresets() {
        MainActivity main = newsTab();
        click(main, R.id.news_information);
        await(() -> titles(main).size() == 2);
        row(main, R.id.news_content_list, 0).performClick();
        NewsProfileActivity article = launch(awaitStarted());
        TextView title = article.findViewById(R.id.mediumBoldTv_title);
        // The title is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        await(() -> title.getText().length() > 0);
        assertEquals("用任务帮孩子养成整理的习惯", title.getText().toString());
        assertEquals("2024-03-01 10:00:00", ((TextView) article.findViewById(R.id.tv_time)).getText().toString());

        // The first article's first task row opens TaskPostTaskActivity as a preset: the uuid
        // extra is preset-1 and the type extra is taskPreset.
        NotificationTest.row(article.findViewById(R.id.bookList), 0).performClick();
        Intent task = awaitStarted();
        assertEquals(TaskPostTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("preset-1", task.getStringExtra("uuid"));
        assertEquals("taskPreset", task.getStringExtra("type"));

        // The second article has no tasks, but bookList still has a row 0. Tapping it shows 暂无任务
        // and starts no screen.
        row(main, R.id.news_content_list, 1).performClick();
        NewsProfileActivity noTask = launch(awaitStarted());
        await(() -> ((RecyclerView) noTask.findViewById(R.id.bookList)).getAdapter() != null);
        NotificationTest.row(noTask.findViewById(R.id.bookList), 0).performClick();
        assertEquals("暂无任务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anActivityShowsItsDetailsPhoneLinkAndShare() {
        MainActivity main = newsTab();
        row(main, R.id.news_content_list, 0).performClick();
        ActivityProfileActivity page = launch(awaitStarted());
        TextView title = page.findViewById(R.id.mb_tv_title);
        await(() -> title.getText().length() > 0);
        assertEquals("21天阅读打卡", title.getText().toString());
        // The date field joins the start and end dates with ～.
        assertEquals("2024-04-01～2030-12-31", ((TextView) page.findViewById(R.id.tv_activity_date_value)).getText().toString());

        click(page, R.id.iv_mobile);
        // The phone tap shows a dialog with the number in tv_tips. Dismissing it keeps it from
        // becoming the latest dialog for later checks.
        assertEquals("400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(page, R.id.tv_liang);
        Intent link = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        // The link opens WebViewActivity on the server's base URL followed by the image path.
        assertEquals(SERVER.baseUrl() + "static/act_1.png", link.getStringExtra("url"));

        click(page, R.id.iv_share);
        // The share tap starts a wrapper intent that carries the real share intent in
        // EXTRA_INTENT. Its text is the title, a newline, then the base URL plus
        // app/activity/act-1.
        Intent share = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("21天阅读打卡\n" + SERVER.baseUrl() + "app/activity/act-1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
