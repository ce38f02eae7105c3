/*
 * Turns each TaskHallListEntity into a row with avatar, title, gold, creation time and a status
 * label, then wires the two action buttons according to the status. Every action that changes a
 * task passes through a confirmation dialog or the reason dialog and ends in a LiveDataBus post
 * carrying the task uuid, so the adapter itself never calls the server. keyWord is the only state
 * kept across rows, and it is read each time a row binds.
 */
package cn.tellazo.task.adapter;

import android.view.View;
import android.widget.TextView;

import cn.tellazo.basiclib.pojo.task.TaskHallListEntity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ResUtils;
import cn.tellazo.basiclib.util.StringUtil;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.task.R;
import cn.tellazo.task.entity.TaskNotPassEntity;
import cn.tellazo.task.weight.EditDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.imageselector.utils.StringUtils;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Task hall rows. Status "0" (待完成) offers delete and edit, status "1" (待审核) offers not-pass and
 * pass; the actions are posted on the "TaskHall_delete", "TaskHall_not_pass" and "TaskHall_pass"
 * buses, which the hosting screen handles. A row tap opens the task detail.
 */
public class TaskHallAdapter extends BaseQuickAdapter<TaskHallListEntity, BaseViewHolder> {

    // 搜索关键字
    private String keyWord = "";

    public TaskHallAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Does not rebind any rows, so the new keyword shows only once the host refreshes the list.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TaskHallListEntity item) {
        if (item == null) {
            return;
        }
        // A null uuid or status becomes "", so the switch below cannot throw on a null string and
        // the click lambdas never post null.
        String uuid = item.getUuid() == null ? "" : item.getUuid();
        String status = item.getStatus() == null ? "" : item.getStatus();
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getKid_avatar()), helper.getView(R.id.item_iv_icon));
        // The title, the keyword and the highlight colour go to StringUtil.stringKey, which fills
        // tv_content.
        StringUtil.stringKey(helper.getView(R.id.tv_content), item.getTitle(), keyWord, ResUtils.getColor(R.color.col_FE7676));
        helper.setText(R.id.tv_money, item.getGold());
        helper.setText(R.id.tv_time, item.getCreate_time());

        int label;
        // Any status outside "0" to "2", including the "" that stands for a null status, falls
        // through to the not-passed label.
        switch (status) {
            case "0":
                label = R.string.task_wait_completed;
                break;
            case "1":
                label = R.string.task_wait_checked;
                break;
            case "2":
                label = R.string.task_passed;
                break;
            default:
                label = R.string.task_did_not_pass;
                break;
        }
        helper.setText(R.id.tv_status, ResUtils.getString(label));

        TextView confirm = helper.getView(R.id.item_tv_confirm);
        TextView update = helper.getView(R.id.item_tv_update);
        // Both buttons are hidden for every status except "0" and "1".
        boolean actions = "0".equals(status) || "1".equals(status);
        confirm.setVisibility(actions ? View.VISIBLE : View.GONE);
        update.setVisibility(actions ? View.VISIBLE : View.GONE);
        // For "0", the confirm view is labelled edit and opens the post screen in update mode,
        // while the update view is labelled delete and asks before it posts.
        if ("0".equals(status)) {
            confirm.setText(ResUtils.getString(R.string.task_update));
            update.setText(ResUtils.getString(R.string.task_delete));
            confirm.setOnClickListener(v -> ARouter.getInstance().build("/task/TaskPostTaskActivity")
                    .withString("uuid", uuid)
                    .withString("type", "update")
                    .navigation());
            update.setOnClickListener(v -> sureDialog(R.string.task_delete_prompt,
                    () -> LiveDataBus.get().with("TaskHall_delete", String.class).postValue(uuid)));
        } else if ("1".equals(status)) {
            // For "1", the confirm view passes the task after a prompt, and the update view
            // collects a reason for not passing.
            confirm.setText(ResUtils.getString(R.string.task_pass));
            update.setText(ResUtils.getString(R.string.task_not_pass));
            confirm.setOnClickListener(v -> sureDialog(R.string.task_pass_prompt,
                    () -> LiveDataBus.get().with("TaskHall_pass", String.class).postValue(uuid)));
            update.setOnClickListener(v -> reasonDialog(uuid));
        }

        helper.getView(R.id.item_layout).setOnClickListener(v -> ARouter.getInstance()
                .build("/task/TaskHallDetailsActivity")
                .withString("uuid", uuid)
                .navigation());
    }

    /**
     * Same slot use as the detail screen: the green cancel slot labelled confirm runs the action.
     */
    private void sureDialog(int prompt, Runnable action) {
        RxDialogSureCancel dialog = new RxDialogSureCancel(ActivityUtils.getTopActivity());
        dialog.setContent(ResUtils.getString(prompt));
        // The sure slot carries the cancel label and only dismisses the dialog.
        dialog.setSure(ResUtils.getString(R.string.task_cancel));
        dialog.getCancelView().setTextColor(ResUtils.getColor(R.color.task_col_00B24C));
        dialog.setCancel(ResUtils.getString(R.string.task_confirm));
        dialog.getTitleView().setVisibility(View.GONE);
        // The dialog is dismissed first and the action runs after, so it is already closed when
        // observers react to the post.
        dialog.setCancelListener(v -> {
            dialog.dismiss();
            action.run();
        });
        dialog.setSureListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Asks for the not-pass reason; a blank reason keeps the dialog open.
     */
    private void reasonDialog(String uuid) {
        // EditDialog sets its layout in its constructor, so the view lookups below work once show
        // has run.
        EditDialog dialog = new EditDialog(ActivityUtils.getTopActivity());
        dialog.show();
        dialog.<TextView>findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The text is trimmed, so a reason made only of spaces counts as empty and the dialog
            // stays open.
            String reason = dialog.<TextView>findViewById(R.id.editText).getText().toString().trim();
            if (StringUtils.isEmptyString(reason)) {
                ToastUtils.showShort("未通过原因不能为空");
                return;
            }
            dialog.dismiss();
            // The uuid and the reason travel together in one TaskNotPassEntity.
            LiveDataBus.get().with("TaskHall_not_pass", TaskNotPassEntity.class)
                    .postValue(new TaskNotPassEntity(uuid, reason));
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
    }
}
