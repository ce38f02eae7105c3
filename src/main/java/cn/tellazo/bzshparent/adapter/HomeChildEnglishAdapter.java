/*
 * Shows each kid's circular avatar and marks with a check icon those whose study flag is "1".
 */
package cn.tellazo.bzshparent.adapter;

import cn.tellazo.basiclib.pojo.index.IndexKidResponse;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeChildEnglishAdapter extends BaseQuickAdapter<IndexKidResponse, BaseViewHolder> {
    public HomeChildEnglishAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable IndexKidResponse item) {
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getAvatar()),helper.getView(R.id.iv_home_child_avatar));
        // A null flag counts as not studied; both branches set the icon because a recycled row
        // keeps the previous row's visibility.
        if(StringUtils.equals(item.getIs_study(),"1")){
            helper.setVisible(R.id.iv_home_child_gou,true);
        }else {
            // Gone rather than invisible, so the icon gives up its space in the row.
            helper.setGone(R.id.iv_home_child_gou,true);
        }
    }
}
