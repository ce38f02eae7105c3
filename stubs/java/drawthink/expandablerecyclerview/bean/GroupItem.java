// Stand-in for drawthink ExpandableRecyclerView: one group, its children and whether it is open.
package drawthink.expandablerecyclerview.bean;

import java.util.List;

public class GroupItem<T, S> {
    private final T mGroupData;
    private final List<S> mChildDatas;
    private boolean mExpand;

    public GroupItem(T groupData, List<S> childDatas, boolean isExpand) {
        mGroupData = groupData;
        mChildDatas = childDatas;
        mExpand = isExpand;
    }

    public T getGroupData() {
        return mGroupData;
    }

    public List<S> getChildDatas() {
        return mChildDatas;
    }

    public int getChildCount() {
        return mChildDatas == null ? 0 : mChildDatas.size();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
