/*
 * Binds category tabs in a RecyclerView and keeps one selected position that styles a single tab
 * differently. convert styles each row against selectPos and gives the row its own click handler.
 * A click first updates selectPos and rebinds every row, and only then forwards the click to
 * BaseQuickAdapter's item click listener.
 */
package cn.tellazo.bzshparent.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.NewsCategoryEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Horizontal category strip. The tab at selectPos is bold and dark with its indicator shown. A tap
 * moves the selection here and then reaches the listener set with setOnItemClickListener.
 */
public class NewsTabAdapter extends BaseQuickAdapter<NewsCategoryEntity, BaseViewHolder> {

    /**
     * Adapter position of the highlighted tab. It is never checked against the data size, so a
     * position with no row leaves every tab unselected.
     */
    private int selectPos = 0;

    public NewsTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // A full refresh, so both the old and the new selected tab get rebound.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable NewsCategoryEntity item) {
        if (item == null) {
            return;
        }
        boolean selected = helper.getAdapterPosition() == selectPos;
        TextView name = helper.getView(R.id.tv_tab_name);
        name.setText(item.getName());
        name.setSelected(selected);
        name.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
        name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        helper.setVisible(R.id.view_tab_indicator, selected);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows can move after binding; NO_POSITION means the holder is no longer bound to
                // a row.
                int position = helper.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelectPos(position);
                // By the time the listener runs, the new selection is already applied and redrawn.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(NewsTabAdapter.this, v, position);
                }
            }
        });
    }
}
