/*
 * Draws each category name green on white when it is selected and grey on light grey otherwise.
 * Each tap leaves exactly one row selected and then forwards the click.
 */
package cn.tellazo.task.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.pojo.task.TaskListEntity;
import cn.tellazo.task.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * First-level preset categories. A tap makes that row the only selected one (isSelect) and then
 * reaches the listener set with setOnItemClickListener.
 */
public class TaskPresetLeftAdapter extends BaseQuickAdapter<TaskListEntity, BaseViewHolder> {

    public TaskPresetLeftAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TaskListEntity item) {
        if (item == null) {
            return;
        }
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getName());
        name.setSelected(item.isSelect());
        name.setTextColor(Color.parseColor(item.isSelect() ? "#00B24C" : "#333333"));
        helper.itemView.setBackgroundColor(Color.parseColor(item.isSelect() ? "#FFFFFF" : "#F5F5F5"));
        helper.itemView.setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Every flag is rewritten: with three rows and a tap on index 2, the flags become
            // false, false, true.
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(i == position);
            }
            // A full refresh redraws the row that lost its selection as well as the newly selected
            // one.
            notifyDataSetChanged();
            // The row's own click listener replaces any listener the base adapter attached, so the
            // item click listener is called here by hand, after the flags have changed.
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, position);
            }
        });
    }
}
