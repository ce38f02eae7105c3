/*
 * Binds each child entry to a list row with name, circular avatar and today's usage in minutes.
 * Tapping the row opens ChildClientManagerActivity for that child.
 */
package cn.tellazo.bzshparent.adapter;

import android.os.Bundle;
import android.view.View;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.ui.ChildClientManagerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeAvatarAdapter extends BaseQuickAdapter<TargetRewardChildEntity, BaseViewHolder> {
    public HomeAvatarAdapter(int layoutResId, @Nullable List<TargetRewardChildEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TargetRewardChildEntity item) {
        helper.setText(R.id.tv_child_name,item.getName());
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getAvatar()),helper.getView(R.id.iv_child_avatar));
        // Use time is inserted as is, e.g. 35 gives 今日使用时长35分钟.
        helper.setText(R.id.tv_child_use_time,"今日使用时长"+item.getUseTime()+"分钟");
        // Set on every bind, so a recycled row opens the child it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The child's uuid travels under the key "uuid" as a Serializable extra.
                bundle.putSerializable("uuid",item.getUuid());
                ActivityUtils.startActivity(bundle, ChildClientManagerActivity.class);
            }
        });

    }
}
