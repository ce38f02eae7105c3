// Stand-in for drawthink ExpandableRecyclerView: a RecyclerView adapter of groups that open to show their children.
package drawthink.expandablerecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import drawthink.expandablerecyclerview.bean.GroupItem;
import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.holder.BaseViewHolder;
import drawthink.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.List;

/**
 * Rows are each group followed, when the group is open, by its children. A click on a group
 * row's click target reports the click and then opens or closes the group; a click on a child
 * row's target reports the child. The data list is read live.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context ctx;
    protected final List<RecyclerViewData> mDatas;
    private OnRecyclerViewListener.OnItemClickListener mListener;

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        this.ctx = ctx;
        this.mDatas = datas;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupType, int groupPosition, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupType, int groupPosition, int childPosition, S childData);

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        mListener = listener;
    }

    /** {group index, child index} of a row; the child index is -1 for a group row. */
    private int[] locate(int position) {
        int rest = position;
        for (int g = 0; g < mDatas.size(); g++) {
            if (rest == 0) {
                return new int[]{g, -1};
            }
            rest--;
            GroupItem item = mDatas.get(g).getGroupItem();
            int shown = item.isExpand() ? item.getChildCount() : 0;
            if (rest < shown) {
                return new int[]{g, rest};
            }
            rest -= shown;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData data : mDatas) {
            GroupItem item = data.getGroupItem();
            count += 1 + (item.isExpand() ? item.getChildCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean group = viewType == BaseViewHolder.VIEW_TYPE_PARENT;
        View view = group ? getGroupView(parent) : getChildView(parent);
        VH holder = createRealViewHolder(ctx, view, viewType);
        View target = view.findViewById(group ? holder.getGroupViewResId() : holder.getChildViewResId());
        (target != null ? target : view).setOnClickListener(v -> onRowClick(holder, v));
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        GroupItem item = mDatas.get(at[0]).getGroupItem();
        if (at[1] < 0) {
            onBindGroupHolder(holder, at[0], at[0], (T) item.getGroupData());
        } else {
            onBindChildpHolder(holder, at[0], at[0], at[1], (S) item.getChildDatas().get(at[1]));
        }
    }

    private void onRowClick(VH holder, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] at = locate(position);
        if (at[1] >= 0) {
            if (mListener != null) {
                mListener.onChildItemClick(at[0], at[0], at[1], view);
            }
            return;
        }
        if (mListener != null) {
            mListener.onGroupItemClick(at[0], at[0], view);
        }
        GroupItem item = mDatas.get(at[0]).getGroupItem();
        item.setExpand(!item.isExpand());
        if (item.isExpand()) {
            notifyItemRangeInserted(position + 1, item.getChildCount());
        } else {
            notifyItemRangeRemoved(position + 1, item.getChildCount());
        }
    }
}
