/*
 * Binds child records into a list showing each child's name, a circular avatar or a placeholder,
 * and a divider that is hidden on the last row. Tapping a row routes to the child profile screen
 * and carries the whole child entity under the key "child".
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserChildAdapter extends BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder> {
    public UserChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable TargetRewardChildEntity child) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entity object itself is passed rather than just an id, so the profile screen
                // gets the same data that is bound here.
                ARouter.getInstance().build("/user/ChildProfileActivity").withObject("child",child)
                        .navigation();
            }
        });
        holder.setText(R.id.tv_kid_name,child.getName());
        // A null or empty avatar path loads the bundled placeholder instead of building a URL from
        // nothing.
        if ( StringUtils.isEmpty(child.getAvatar())){
            GlideUtils.loadCircleImageFromRes(getContext(), R.drawable.icon_placeholder, holder.getView(R.id.iv_avatar));
        }else {
            GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(child.getAvatar()), holder.getView(R.id.iv_avatar));
        }

        // Only the last item hides its divider; recycled holders get it back
        holder.setGone(R.id.line, holder.getAdapterPosition() == getData().size()-1);
    }
}
