// Stand-in for drawthink ExpandableRecyclerView: the data of one group row and its child rows.
package drawthink.expandablerecyclerview.bean;

import java.util.List;

public class RecyclerViewData<T, S> {
    private final GroupItem<T, S> mGroupItem;

    public RecyclerViewData(T groupData, List<S> childDatas, boolean isExpand) {
        mGroupItem = new GroupItem<>(groupData, childDatas, isExpand);
    }

    public GroupItem<T, S> getGroupItem() {
        return mGroupItem;
    }

    public S getChild(int childPosition) {
        return mGroupItem.getChildDatas().get(childPosition);
    }
}
