/*
 * Binds task records into rows with a title and a circular child avatar, and wires two taps. The
 * confirm button hands the task's uuid to an optional OnItemCLick callback that the owner sets.
 * Tapping the content area routes to the task hall details screen with the same uuid.
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.index.IndexTakeResponse;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskAdapter extends BaseQuickAdapter<IndexTakeResponse, BaseViewHolder> {
    public TaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * May stay null, and then the confirm tap does nothing.
     */
    private OnItemCLick onItemCLick;

    public void setOnItemCLick(OnItemCLick onItemCLick) {
        this.onItemCLick = onItemCLick;
    }

    public OnItemCLick getOnItemCLick() {
        return onItemCLick;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable IndexTakeResponse taskEntity) {

        holder.setText(R.id.title, taskEntity.getTitle());

        //头像
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(taskEntity.getKidAvatar()), holder.getView(R.id.avatar));

        holder.getView(R.id.shadowLayout_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is fetched through the getter at tap time, so a listener set after
                // rows were bound still receives the uuid.
                if (getOnItemCLick() != null)
                    getOnItemCLick().Result(taskEntity.getUuid());
            }
        });

        holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/task/TaskHallDetailsActivity").withString("uuid", taskEntity.getUuid())
                        .navigation();
            }
        });
    }

    /**
     * Receives the uuid of the task whose confirm button was tapped.
     */
    public interface OnItemCLick {
        void Result(String uuid);
    }
}
