/*
 * These tests cover publishing from the home Publish tab: the own-task form with its image grid,
 * its required fields and its draft, and the preset list. `pick` stands in for the system picker
 * by feeding a temp file back as the activity result. Each test seeds children through
 * `publishTab`, drives the post screen, and checks toasts, field contents or the hall that opens
 * afterwards.
 */
package cn.tellazo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.TaskService;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.task.ui.TaskHallActivity;
import cn.tellazo.task.ui.TaskPostTaskActivity;
import cn.tellazo.task.ui.TaskPresetTaskActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Publishing tasks from the Publish tab: own tasks with images, drafts, presets.
 */
public class TaskPublishTest extends TaskTestCase {

    /** Taps the add tile (last) of the image grid and picks a new image file in the picker. */
    static void pick(TaskPostTaskActivity post) throws Exception {
        // The add tile is the grid's last laid-out child, so the grid must be measured before this
        // runs.
        RecyclerView grid = list(post, R.id.recyclerView_img);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        // The photo option starts the picker for a result. That intent is needed to deliver the
        // result back to the same request.
        Intent picker = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("shot", ".png");
        // The file only needs to exist with some content. Three bytes are enough for the screen to
        // accept the path.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // Returns the path under "select_result", the extra the post screen reads the chosen paths
        // from.
        Shadows.shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    @Test
    public void ownTaskWithAnImageIsPublishedForEveryChildAndShownInTheHall() throws Exception {
        // Both children start selected, so one publish creates one row per child, and the hall
        // opened after success shows 2 rows.
        MainActivity main = publishTab("小明", "小红");
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity post = launch(awaitStarted());
        settle();

        pick(post);
        TextView size = post.findViewById(R.id.tv_img_size);
        // The counter counts picked images out of a limit of 9.
        await(() -> size.getText().toString().equals("上传图片 (1/9)"));

        type(post, R.id.et_title, "整理书包");
        type(post, R.id.etTitle, "把明天的课本放好");
        type(post, R.id.et_gold, "5");
        click(post, R.id.button_confirm);
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.isFinishing());

        TaskHallActivity hall = launch(awaitStarted());
        settle();
        RecyclerView rows = hall.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(row(hall, R.id.recyclerView, 1)).contains("整理书包|"));
    }

    @Test
    public void withoutAChildPublishingSaysSoAndOpensNothing() {
        // With no child bound, the own-task button only shows a toast and starts nothing. The
        // preset list still opens, but its use button shows the same toast.
        MainActivity main = publishTab();
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        assertEquals("未绑定孩子", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        click(main, cn.tellazo.bzshparent.R.id.tv_preset_task);
        TaskPresetTaskActivity presets = launch(awaitStarted());
        await(() -> row(presets, R.id.recyclerView, 0) != null);
        // The toast from the first check is cleared so the assertion at 450 sees a toast raised by
        // the use button.
        ShadowToast.reset();
        row(presets, R.id.recyclerView, 0).findViewById(R.id.button_use).performClick();
        assertEquals("未绑定孩子", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonWaitsForTitleAndContentAndAChildMustBeChosen() {
        MainActivity main = publishTab("小明");
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity post = launch(awaitStarted());
        settle();
        View confirm = post.findViewById(R.id.button_confirm);
        type(post, R.id.et_title, "浇花");
        // The button stays disabled with only a title. It enables once the content field is
        // non-empty too, and gold is not required.
        assertFalse(confirm.isEnabled());
        type(post, R.id.etTitle, "给阳台的花浇水");
        assertTrue(confirm.isEnabled());

        // The only child starts selected; tapping it deselects it, so saving is refused and the
        // screen stays open.
        row(post, R.id.recyclerView_user, 0).performClick();
        click(post, R.id.button_confirm);
        assertEquals("请选择一个孩子", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void theNinthImageTakesTheAddTilesPlaceUntilOneIsDeleted() throws Exception {
        MainActivity main = publishTab("小明");
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity post = launch(awaitStarted());
        settle();
        TextView size = post.findViewById(R.id.tv_img_size);
        // Each pick is awaited through the counter before the next, because the grid's last child
        // must be the add tile again.
        for (int i = 1; i <= 9; i++) {
            pick(post);
            String label = "上传图片 (" + i + "/9)";
            await(() -> size.getText().toString().equals(label));
        }
        assertEquals(9, post.getImgAdapter().getItemCount());
        // At 9 images the empty-path add tile is dropped from the adapter data.
        assertFalse(post.getImgAdapter().getData().contains(""));

        row(post, R.id.recyclerView_img, 4).findViewById(R.id.deleteIcon).performClick();
        await(() -> size.getText().toString().equals("上传图片 (8/9)"));
        // After a delete, 8 images remain and the "" add tile returns at index 8. The adapter data
        // and the post list must stay equal.
        assertEquals("", post.getImgAdapter().getData().get(8));
        assertEquals(post.getPostImgList(), post.getImgAdapter().getData());
    }

    @Test
    public void backKeepsTheDraftForTheNextPublishOrDropsIt() {
        MainActivity main = publishTab("小明", "小红");
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity post = launch(awaitStarted());
        settle();
        type(post, R.id.et_title, "练字");
        type(post, R.id.etTitle, "写一页字帖");
        type(post, R.id.et_gold, "8");
        // Multiple shot is checked and the second child deselected, so the draft must restore both
        // the radio and the per-child selection.
        click(post, R.id.radio_multiple_shot);
        row(post, R.id.recyclerView_user, 1).performClick();
        post.onBackPressed();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.isFinishing());

        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity again = launch(awaitStarted());
        settle();
        assertEquals("练字", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertEquals("写一页字帖", ((EditText) again.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("8", ((EditText) again.findViewById(R.id.et_gold)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_multiple_shot)).isChecked());
        assertTrue(again.getUserAdapter().getData().get(0).isSelect());
        assertFalse(again.getUserAdapter().getData().get(1).isSelect());

        again.onBackPressed();
        ShadowToast.reset();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        await(again::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(main, cn.tellazo.bzshparent.R.id.tv_public_task);
        TaskPostTaskActivity fresh = launch(awaitStarted());
        settle();
        // With the draft discarded, the next publish screen opens empty.
        assertEquals("", ((EditText) fresh.findViewById(R.id.et_title)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPresetChosenInTheCategoryPopupPrefillsThePublishScreenWithTheSuggestedGold() {
        MainActivity main = publishTab("小明", "小红");
        String first = DKUserManager.getChild().getListJson().get(0).getUuid();
        click(main, cn.tellazo.bzshparent.R.id.tv_preset_task);
        TaskPresetTaskActivity presets = launch(awaitStarted());
        settle();
        RecyclerView list = presets.findViewById(R.id.recyclerView);
        // The category header shows the total preset count, 12. The list loads 10 first, and
        // load-more fetches the other 2.
        await(() -> "(12)".equals(((TextView) presets.findViewById(R.id.tv_title_category)).getText().toString()));
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) presets.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 12);

        click(presets, R.id.cl_title);
        View popup = presets.getCustomPopupWindow().getContentView();
        assertEquals("全部|生活|学习|", texts(popup.findViewById(R.id.recyclerViewLeft)));
        View learning = popup.<RecyclerView>findViewById(R.id.recyclerViewLeft).getChildAt(2);
        learning.performClick();
        RecyclerView right = popup.findViewById(R.id.recyclerViewRight);
        // The popup's right-hand list is measured and laid out by hand so that its rows exist for
        // `texts` and `getChildAt`.
        right.measure(0, 0);
        right.layout(0, 0, 1080, 2000);
        // Picking "学习", the third left entry, lists its sub-categories with their counts. Choosing
        // the first one filters the main list to its 2 presets.
        assertEquals("阅读|(2)|作业|(4)|", texts(right));
        right.getChildAt(0).performClick();
        settle();
        assertEquals("学习", ((TextView) presets.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(presets, R.id.recyclerView, 0)).startsWith("阅读20分钟|"));

        row(presets, R.id.recyclerView, 0).findViewById(R.id.button_use).performClick();
        TaskPostTaskActivity post = launch(awaitStarted());
        settle();
        assertEquals("阅读20分钟", ((EditText) post.findViewById(R.id.et_title)).getText().toString());
        // The expected gold is fetched for the first child and the preset's id, so the prefilled
        // field must match the server's suggestion.
        String suggested = BaseApi.getRetrofit().create(TaskService.class).getTakeSuggestionGold(first, "preset-3").blockingFirst().getNumber();
        assertEquals(suggested, ((EditText) post.findViewById(R.id.et_gold)).getText().toString());
        click(post, R.id.button_confirm);
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TaskHallActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
