package cn.tellazo.task.adapter;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.task.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children who will run the task, any number selectable. The selection lives in each entity's
 * select flag, which a tap toggles; the host reads the flags back from getData().
 */
public class TaskPostUserAdapter extends BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder> {

    public TaskPostUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TargetRewardChildEntity item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getName());
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getAvatar()), helper.getView(R.id.iv_avatar));
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
        helper.setVisible(R.id.iv_select, item.isSelect());
        helper.itemView.setOnClickListener(v -> {
            item.setSelect(!item.isSelect());
            notifyItemChanged(helper.getAdapterPosition());
        });
    }
}
