/*
 * Binds app usage entries into rows that show the app name, its time with a minutes suffix and a
 * horizontal progress bar. The category passed at construction sets the bar colour for every row.
 * The bar is drawn against max, which is 300 unless setMax changes it.
 */
package cn.tellazo.bzshparent.adapter;

import cn.tellazo.basiclib.pojo.index.IndexApplicationResponse;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.enums.ApplicationCategoryEnums;
import cn.tellazo.bzshparent.widght.HorizontalProgressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatisticsAdapter extends BaseQuickAdapter<IndexApplicationResponse, BaseViewHolder> {

    private ApplicationCategoryEnums category;
    private int max = 300;

    public StatisticsAdapter(int layoutResId, ApplicationCategoryEnums category) {
        super(layoutResId);
        this.category = category;
    }

    /**
     * convert reads the field at bind time, so only rows bound after this call use the new value.
     * Rows already on screen keep the old scale until they are bound again.
     */
    public void setMax(int  max) {
        this.max =   max;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable IndexApplicationResponse indexApplicationEntity) {
        holder.setText(R.id.app_name, indexApplicationEntity.getmAppName());
        holder.setText(R.id.app_use_time, indexApplicationEntity.getTime() + "分钟");

        HorizontalProgressView progressView = holder.getView(R.id.progress);

        if (category == ApplicationCategoryEnums.STUDY) {
            progressView.init(R.color.statisticsStudyColor, Integer.valueOf(indexApplicationEntity.getTime()), max);
        } else if (category == ApplicationCategoryEnums.GAME) {
            progressView.init(R.color.statisticsGameColor, Integer.valueOf(indexApplicationEntity.getTime()), max);
        } else {
            // Any category other than STUDY or GAME, including null, falls through to the space
            // colour.
            progressView.init(R.color.statisticsSpaceColor, Integer.valueOf(indexApplicationEntity.getTime()), max);
        }

    }
}
