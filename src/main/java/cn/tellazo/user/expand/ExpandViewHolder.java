/*
 * Holds the views of both group and child rows for ExpandAdapter, looking up every id on each row
 * and telling the base holder which container ids mark group rows and child rows.
 */
package cn.tellazo.user.expand;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.user.R;

import drawthink.expandablerecyclerview.holder.BaseViewHolder;

public class ExpandViewHolder extends BaseViewHolder {
    public TextView parentItemView;

    public ImageView childAppIcon;
    public TextView childAppName;
    public ImageView childPickView;

    public View childItemView;

    public ExpandViewHolder(Context ctx, View itemView, int viewType) {
        super(ctx, itemView, viewType);

        // All ids are looked up whatever the viewType; those absent from the inflated layout are
        // left null.
        parentItemView = itemView.findViewById(R.id.parent_item_text);
        childAppName = itemView.findViewById(R.id.appName);
        childPickView = itemView.findViewById(R.id.iv_pick);
        childAppIcon = itemView.findViewById(R.id.appIcon);
        childItemView = itemView.findViewById(R.id.rl_child_item);

    }

    @Override
    public int getChildViewResId() {
        return R.id.rl_child_item;
    }

    @Override
    public int getGroupViewResId() {
        return R.id.rl_parent_item;
    }
}
