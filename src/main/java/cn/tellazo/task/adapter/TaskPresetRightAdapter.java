/*
 * Binds each second-level category to its name, coloured by its select flag, and to a count in
 * brackets; the flag is only read here and never changed.
 */
package cn.tellazo.task.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cn.tellazo.task.R;
import cn.tellazo.task.entity.TaskListDataEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Second-level preset categories with their preset counts; a selected row is drawn green.
 */
public class TaskPresetRightAdapter extends BaseQuickAdapter<TaskListDataEntity, BaseViewHolder> {

    public TaskPresetRightAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TaskListDataEntity item) {
        if (item == null) {
            return;
        }
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getName());
        // Selected rows use #00B24C and all others use #333333.
        name.setTextColor(Color.parseColor(item.getSelect() ? "#00B24C" : "#333333"));
        // The count is wrapped in brackets as it is, so a count of 12 shows as (12).
        helper.setText(R.id.tv_count, "(" + item.getCount() + ")");
    }
}
