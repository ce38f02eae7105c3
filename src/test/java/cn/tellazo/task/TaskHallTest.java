/*
 * These are Robolectric tests for the parent's task hall, run against the fake server that the
 * shared test base exposes as SERVER. Static helpers seed data through the app's own Retrofit
 * TaskService, then read status and gold back from it. Each test signs in, binds children, seeds
 * tasks, and launches the screens the app would start. The assertions check the rows, toasts and
 * server state after each pass, reject, edit, delete or search. `texts` and `row` read the screen,
 * and the assertions expect the visible texts joined with "|".
 */
package cn.tellazo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.TaskService;
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.task.adapter.TaskHallAdapter;
import cn.tellazo.task.ui.TaskHallActivity;
import cn.tellazo.task.ui.TaskHallDetailActivity;
import cn.tellazo.task.ui.TaskHallSearchActivity;
import cn.tellazo.task.ui.TaskHallSearchHistoryActivity;
import cn.tellazo.task.ui.TaskPostTaskActivity;
import cn.tellazo.task.ui.TaskPresetTaskActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The task hall and its rows, the task detail, review, edit and delete, and search.
 */
public class TaskHallTest extends TaskTestCase {

    /**
     * Builds a fresh TaskService from the app's shared Retrofit, so the helpers hit the same
     * backend as the screens under test.
     */
    static TaskService api() {
        return BaseApi.getRetrofit().create(TaskService.class);
    }

    /** Publishes a task for one child through the app's service and returns its uuid. */
    static String publish(String kid, String title) {
        // The sixth argument "6" is the gold reward. An edited task later shows 6 in its gold
        // field, and a passed task adds exactly 6 to the child's gold. The task is assigned to the
        // single child `kid`, with one empty image entry.
        api().postTakeHall(title, "<p>" + title + "</p>", Collections.singletonList(""), Collections.singletonList(kid), "6", "0", "")
                .blockingFirst();
        // The post call returns no uuid, so the helper looks the task up by title in the child's
        // first 100 tasks. This means titles must be unique per child within that page.
        for (TaskHallListEntity t : api().getTakeHallList("", "0", kid, 1, 100).blockingFirst().getList()) {
            if (title.equals(t.getTitle())) {
                return t.getUuid();
            }
        }
        // Fails the test with the title as its message when the published task never appears in
        // the list.
        throw new AssertionError(title);
    }

    /**
     * Has the fake server submit the task as the child would, with a text and no images. This
     * leaves it waiting for review, which the hall shows as "待审核".
     */
    static String submitted(String kid, String title) {
        String uuid = publish(kid, title);
        SERVER.submitTask(uuid, "做完了", Collections.emptyList());
        return uuid;
    }

    /**
     * Reads the child's gold from the server's child record. It throws NumberFormatException if
     * the field isn't a number.
     */
    static int gold(String kid) {
        return Integer.parseInt(SERVER.kidInfo(kid).getString("gold"));
    }

    /**
     * Raw status codes as the tests use them: "1" after the child submits, "2" after a pass, "3"
     * after a reject.
     */
    static String status(String uuid) {
        return api().getTakeHallDetails(uuid).blockingFirst().getStatus();
    }

    /**
     * Launches the hall with a plain intent and waits for its first load before returning.
     */
    static TaskHallActivity hall() {
        TaskHallActivity hall = launch(new Intent(RuntimeEnvironment.getApplication(), TaskHallActivity.class));
        settle();
        return hall;
    }

    /**
     * Counts every item in the hall adapter, which is only the pages loaded so far.
     */
    static int count(TaskHallActivity hall) {
        return ((RecyclerView) hall.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Taps a button of a list row's confirm dialog, where the green "确认" slot acts. */
    static void confirmDialog() {
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getCancelView().performClick();
    }

    /**
     * Seeds 11 open tasks for one child and one submitted task for the other, 12 in total, to
     * check paging, the status tabs and the child filter.
     */
    @Test
    public void hallTabsFilterByStatusAndChildPageOnAndItsButtonOpensPublishing() throws Exception {
        // The home controller is only built here; it is set up after seeding, so its first load
        // already sees both children.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        signIn();
        String ming = bindChild("小明");
        String hong = bindChild("小红");
        for (int i = 1; i <= 11; i++) {
            publish(ming, "扫地" + i);
        }
        submitted(hong, "读书");
        home.setup();
        // The home screen loads the child list asynchronously, and tapping the hall entry before
        // it arrives could open the hall with no children.
        await(() -> DKUserManager.getChild().getListJson().size() == 2);
        click(home.get(), cn.tellazo.bzshparent.R.id.ll_task_hall);
        Intent opened = awaitStarted();
        // Home is paused and stopped so that the hall launched from its intent sits on top, as on
        // a device.
        home.pause().stop();
        TaskHallActivity hall = launch(opened);
        settle();
        // The first page holds 10 rows, so the load-more at 117 fetches the remaining 2 of the 12.
        assertEquals(10, count(hall));
        ((SmartRefreshLayout) hall.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> count(hall) == 12);

        click(hall, R.id.cl_task_wait_checked);
        settle();
        // Only the submitted task waits for review, so this tab shows one row. The next tab shows
        // 10, the first page of the 11 unfinished tasks.
        assertEquals(1, count(hall));
        assertTrue(texts(row(hall, R.id.recyclerView, 0)).contains("读书|"));
        assertTrue(texts(row(hall, R.id.recyclerView, 0)).contains("待审核|"));
        click(hall, R.id.cl_task_processing);
        settle();
        assertEquals(10, count(hall));
        assertTrue(texts(row(hall, R.id.recyclerView, 0)).contains("待完成|"));

        click(hall, R.id.cl_task_all);
        settle();
        // The expected texts show that tapping the first child chip lists both children. Picking
        // the second child then leaves only that chip and that child's single task.
        row(hall, R.id.recyclerView_user, 0).performClick();
        assertEquals("小明|小红|", texts(list(hall, R.id.recyclerView_user)));
        row(hall, R.id.recyclerView_user, 1).performClick();
        settle();
        assertEquals(1, count(hall));
        assertEquals("小红|", texts(list(hall, R.id.recyclerView_user)));

        click(hall, R.id.button_confirm);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // MainActivity is singleTask, so the confirm button brings back the existing home rather
        // than a new one. The same controller is therefore restarted below and must land on tab
        // index 1.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, hall.getPackageManager()
                .getActivityInfo(new ComponentName(hall, MainActivity.class), 0).launchMode);
        home.restart().resume();
        await(() -> ((TabHost) home.get().findViewById(cn.tellazo.bzshparent.R.id.tab_host)).getCurrentTab() == 1);
    }

    /**
     * Three tasks for one child: two submitted, one left open. The gold snapshot is taken before
     * any review.
     */
    @Test
    public void hallRowsPassRejectWithAReasonAndDelete() {
        signIn();
        String kid = bindChild("小明");
        String pass = submitted(kid, "整理书包");
        String reject = submitted(kid, "洗碗");
        String open = publish(kid, "扫地");
        int before = gold(kid);
        TaskHallActivity hall = hall();
        click(hall, R.id.cl_task_wait_checked);
        settle();
        // Newest submissions come first, so row 0 is the reject target and row 1 is the task that
        // gets passed.
        assertEquals("洗碗|", texts(row(hall, R.id.recyclerView, 0).findViewById(R.id.tv_content)));

        row(hall, R.id.recyclerView, 1).findViewById(R.id.item_tv_confirm).performClick();
        confirmDialog();
        await(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        // A pass credits the 6 gold set in `publish` and removes the row from the waiting tab,
        // leaving 1.
        assertEquals(before + 6, gold(kid));
        assertEquals("2", status(pass));
        settle();
        assertEquals(1, count(hall));

        row(hall, R.id.recyclerView, 0).findViewById(R.id.item_tv_update).performClick();
        View reason = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        ((EditText) reason).setText("  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("未通过原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) reason).setText("没洗干净");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        await(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", status(reject));
        // A reject leaves the gold unchanged from the earlier pass.
        assertEquals(before + 6, gold(kid));

        click(hall, R.id.cl_task_all);
        settle();
        // The all tab lists newest first with each status label. The pattern waits until all three
        // rows and their labels have loaded.
        await(() -> texts(list(hall, R.id.recyclerView)).matches(".*扫地\\|.*待完成\\|.*洗碗\\|.*未通过\\|.*整理书包\\|.*已通过\\|.*"));
        // On an open task the row's update button deletes it after the confirm dialog, leaving 2
        // rows with no "扫地".
        row(hall, R.id.recyclerView, 0).findViewById(R.id.item_tv_update).performClick();
        confirmDialog();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(2, count(hall));
        assertFalse(texts(list(hall, R.id.recyclerView)).contains("扫地"));
    }

    /**
     * Checks that the detail screen renders a submission with one image, then checks both review
     * actions from that screen.
     */
    @Test
    public void detailShowsTheSubmittedTaskAndReviewsIt() {
        signIn();
        String kid = bindChild("小明");
        String uuid = publish(kid, "整理书包");
        SERVER.submitTask(uuid, "书包整理好了", Collections.singletonList("photo.png"));
        int before = gold(kid);
        TaskHallActivity hall = hall();
        row(hall, R.id.recyclerView, 0).performClick();
        Intent opened = awaitStarted();
        // The hall opens the detail with the task's uuid as the "uuid" extra. The same intent is
        // relaunched later to see fresh state.
        assertEquals(uuid, opened.getStringExtra("uuid"));
        TaskHallDetailActivity detail = launch(opened);
        settle();
        String shown = texts(detail.getWindow().getDecorView());
        // The pattern expects status, child name, title followed by two spaces and the gold 6, and
        // the submission text. It also expects publish and submit times starting with "20".
        assertTrue(shown, shown.matches(".*待审核\\|.*小明\\|.*整理书包  6.*书包整理好了\\|发布：20.*\\|提交：20.*"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_submit_img)).getAdapter().getItemCount());
        assertTrue(Shadows.shadowOf((WebView) detail.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data.contains("<p>整理书包</p>"));

        click(detail, R.id.button_update);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("没有拍照");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        await(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        // A reject from the detail closes the screen. Relaunching the intent shows "未通过" and the
        // reason typed here.
        assertTrue(detail.isFinishing());
        TaskHallDetailActivity rejected = launch(opened);
        settle();
        assertTrue(texts(rejected.getWindow().getDecorView()).matches(".*未通过\\|.*没有拍照\\|.*"));

        // A second submission puts the task back under review, so the pass below credits the 6
        // gold only once.
        SERVER.submitTask(uuid, "拍好照片了", Collections.emptyList());
        TaskHallDetailActivity again = launch(opened);
        settle();
        click(again, R.id.button_confirm);
        confirmDialog();
        await(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 6, gold(kid));
        assertEquals("2", status(uuid));
    }

    /**
     * Binds two children but publishes for one. The edit screen must show only the task's child,
     * which is why the user adapter holds 1 item.
     */
    @Test
    public void unfinishedTaskIsEditedOrDeletedFromItsDetail() {
        signIn();
        String kid = bindChild("小明");
        bindChild("小红");
        // Stores the server's child list in the user manager so the edit screen has children to
        // list.
        DKUserManager.updateChildList(childList());
        String uuid = publish(kid, "扫地");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), TaskHallDetailActivity.class).putExtra("uuid", uuid);
        TaskHallDetailActivity detail = launch(opened);
        settle();
        click(detail, R.id.button_confirm);
        TaskPostTaskActivity edit = launch(awaitStarted());
        settle();
        assertEquals("扫地", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        assertEquals("6", ((EditText) edit.findViewById(R.id.et_gold)).getText().toString());
        // The multiple-shot option is hidden when an existing task is edited.
        assertEquals(View.GONE, edit.findViewById(R.id.radio_multiple_shot).getVisibility());
        assertEquals(1, edit.getUserAdapter().getItemCount());
        type(edit, R.id.et_title, "扫客厅");
        type(edit, R.id.et_gold, "9");
        click(edit, R.id.button_confirm);
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The detail left underneath refreshes on its own after the save, without being
        // relaunched.
        await(() -> texts(detail.getWindow().getDecorView()).contains("扫客厅"));
        assertEquals("9", api().getTakeHallDetails(uuid).blockingFirst().getGold());

        click(detail, R.id.button_update);
        confirmDialog();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // After the delete the detail closes, and the unfiltered first page is empty.
        assertTrue(api().getTakeHallList("", "", "", 1, 10).blockingFirst().getList().isEmpty());
    }

    /**
     * The child submits after the edit screen has loaded. The save is then refused by the server,
     * the screen stays open, and the status stays "1".
     */
    @Test
    public void savingAnEditAfterTheChildSubmittedShowsTheRefusalAndStays() {
        signIn();
        String kid = bindChild("小明");
        DKUserManager.updateChildList(childList());
        String uuid = publish(kid, "扫地");
        TaskPostTaskActivity edit = launch(new Intent(RuntimeEnvironment.getApplication(), TaskPostTaskActivity.class)
                .putExtra("uuid", uuid).putExtra("type", "update"));
        settle();
        SERVER.submitTask(uuid, "扫完了", Collections.emptyList());
        click(edit, R.id.button_confirm);
        await(() -> "任务已提交，不能修改".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("1", status(uuid));
    }

    /**
     * The home screen's pending list can also pass a task, with its own success toast, crediting
     * the same 6 gold.
     */
    @Test
    public void homesPendingRowPassesTheTask() {
        signIn();
        String kid = bindChild("小明");
        String uuid = submitted(kid, "整理书包");
        int before = gold(kid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((RecyclerView) main.findViewById(cn.tellazo.bzshparent.R.id.taskList)).getAdapter().getItemCount() == 1);
        row(main, cn.tellazo.bzshparent.R.id.taskList, 0).findViewById(cn.tellazo.bzshparent.R.id.shadowLayout_confirm).performClick();
        confirmDialog();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 6, gold(kid));
        assertEquals("2", status(uuid));
    }

    /**
     * Seeds 11 tasks matching "浇花" and one that doesn't, so the search pages 10 then 11 and never
     * shows "扫地".
     */
    @Test
    public void searchShowsHistoryTagsClearsThemAndPagesResults() {
        signIn();
        String kid = bindChild("小明");
        DKUserManager.updateChildList(childList());
        for (int i = 1; i <= 11; i++) {
            publish(kid, "浇花" + i);
        }
        publish(kid, "扫地");
        ActivityController<TaskHallActivity> hall = Robolectric.buildActivity(TaskHallActivity.class).setup();
        settle();
        click(hall.get(), R.id.iv_search);
        Intent history = awaitStarted();
        hall.pause().stop();
        TaskHallSearchHistoryActivity tags = launch(history);
        settle();
        // No searches have been made yet, so the history tags start empty.
        assertEquals(0, ((TagFlowLayout) tags.findViewById(R.id.id_flowlayout)).getChildCount());
        click(tags, R.id.tv_search);
        TaskHallSearchActivity search = launch(awaitStarted());
        RecyclerView results = search.findViewById(R.id.recyclerView);
        type(search, R.id.edit_search, "浇花");
        await(() -> results.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) search.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> results.getAdapter().getItemCount() == 11);

        // A row deleted in the results is deleted once, and the hall shows it gone on return.
        String gone = ((TaskHallAdapter) results.getAdapter()).getData().get(0).getUuid();
        row(search, R.id.recyclerView, 0).findViewById(R.id.item_tv_update).performClick();
        confirmDialog();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast log is cleared so the count at 325 proves that returning to the hall showed no
        // further toast.
        ShadowToast.reset();
        hall.restart().resume();
        RecyclerView hallRows = hall.get().findViewById(R.id.recyclerView);
        // 12 tasks minus the deleted one leaves 11, and the hall's first page shows 10 of them
        // without the deleted uuid.
        await(() -> hallRows.getAdapter().getItemCount() == 10
                && ((TaskHallAdapter) hallRows.getAdapter()).getData().stream().noneMatch(t -> gone.equals(t.getUuid())));
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        hall.pause().stop().destroy();

        tags = launch(history);
        settle();
        TagFlowLayout flow = tags.findViewById(R.id.id_flowlayout);
        // The earlier query is now stored as the only history tag, and tapping it reruns that
        // search.
        assertEquals("浇花|", texts(flow));
        flow.getChildAt(0).performClick();
        TaskHallSearchActivity again = launch(awaitStarted());
        await(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        click(tags, R.id.iv_clean);
        settle();
        assertEquals(0, flow.getChildCount());
        // Clearing wipes the tags on screen and the server-side history for type "1".
        assertTrue(api().serchList("1", 1, 999).blockingFirst().getList().isEmpty());

        // Preset tasks share the same history and search screens but search the presets instead.
        TaskPresetTaskActivity presets = launch(new Intent(RuntimeEnvironment.getApplication(), TaskPresetTaskActivity.class));
        settle();
        click(presets, R.id.iv_search);
        TaskHallSearchHistoryActivity presetTags = launch(awaitStarted());
        settle();
        click(presetTags, R.id.tv_search);
        TaskHallSearchActivity presetSearch = launch(awaitStarted());
        type(presetSearch, R.id.edit_search, "阅读");
        RecyclerView found = presetSearch.findViewById(R.id.recyclerView);
        await(() -> found.getAdapter().getItemCount() == 1);
        TextView title = row(presetSearch, R.id.recyclerView, 0).findViewById(R.id.tv_content);
        assertEquals("阅读20分钟", title.getText().toString());
        // Only the first two characters, the matched keyword, carry one colour span in the result
        // title.
        ForegroundColorSpan[] marks = ((Spanned) title.getText()).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(1, marks.length);
    }
}
