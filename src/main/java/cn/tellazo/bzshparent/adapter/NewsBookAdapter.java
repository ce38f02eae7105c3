/*
 * Lists book tasks and picks, per row, a text-only layout or an image layout depending on whether
 * the item has an image source. Tapping a row opens the preset task screen through ARouter for the
 * item's task uuid. When there is no task uuid it shows a toast instead.
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;

import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.InformationTaskEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewsBookAdapter extends BaseQuickAdapter<InformationTaskEntity, BaseViewHolder> {
    public NewsBookAdapter(int layoutResId, @Nullable List<InformationTaskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable InformationTaskEntity item) {

        //02 判断是不是需要展示空数据
        if (StringUtils.isEmpty(item.getImg_src())) {
            helper.setVisible(R.id.empty_layout_img, true);
            helper.setGone(R.id.layout_img, true);
            helper.setText(R.id.empty_tv_explain, item.getExplain());
            helper.setText(R.id.empty_book_name, item.getName());
            // empty_view is toggled by a second emptiness check on img_src from the image-selector
            // library's StringUtils.
            helper.setGone(R.id.empty_view, com.donkingliang.imageselector.utils.StringUtils.isEmptyString(item.getImg_src()));
        } else {
            helper.setGone(R.id.empty_layout_img, true);
            helper.setVisible(R.id.layout_img, true);
            GlideUtils.loadImage(getContext(), GlideUtils.addHeaderUrl(item.getImg_src()), helper.getView(R.id.iv_icon));
            // view and iv_icon visibility follows that same library check on img_src.
            helper.setGone(R.id.view, com.donkingliang.imageselector.utils.StringUtils.isEmptyString(item.getImg_src()));
            helper.setGone(R.id.iv_icon, com.donkingliang.imageselector.utils.StringUtils.isEmptyString(item.getImg_src()));
            helper.setText(R.id.tv_explain, item.getExplain());
            helper.setText(R.id.bookName, item.getName());
        }

        //03 设置当前条目点击跳转
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a task uuid there is nothing to open, so the tap ends after the toast.
                if (com.donkingliang.imageselector.utils.StringUtils.isEmptyString(item.getTake_uuid())){
                    ToastUtils.showShort("暂无任务");
                    return;
                }
                // The route and the "taskPreset" type are plain strings and must match the
                // destination's registered path and expected extras.
                ARouter.getInstance()
                        .build("/task/TaskPostTaskActivity")
                        .withString("uuid", item.getTake_uuid())
                        .withString("type", "taskPreset")
                        .navigation();
            }
        });
    }
}
