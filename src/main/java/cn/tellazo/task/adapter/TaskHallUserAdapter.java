package cn.tellazo.task.adapter;

import android.widget.ImageView;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.task.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Child picker of the task hall and wish pool: avatar and name per row. The "全部" entry has an
 * empty uuid and shows the bundled picture instead of a server avatar. Clicks are handled by the
 * host.
 */
public class TaskHallUserAdapter extends BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder> {

    public TaskHallUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TargetRewardChildEntity item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getName());
        ImageView avatar = helper.getView(R.id.iv_avatar);
        if (item.getUuid() == null || item.getUuid().isEmpty()) {
            avatar.setImageResource(R.mipmap.task_pic_taouxiang_01);
        } else {
            GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getAvatar()), avatar);
        }
    }
}
