package com.tellazo.targetReward;

import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.targetReward.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailsImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public DetailsImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable String item) {
        // The layout passed to the constructor must contain item_iv_icon as an ImageView, or
        // getView's cast fails; each item goes through addHeaderUrl before loading.
        GlideUtils.loadImage(getContext(),GlideUtils.addHeaderUrl(item),holder.getView(R.id.item_iv_icon));
    }
}
