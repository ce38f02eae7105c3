// Stand-in for drawthink ExpandableRecyclerView: row click callbacks.
package drawthink.expandablerecyclerview.listener;

import android.view.View;

public interface OnRecyclerViewListener {

    /**
     * {@code groupType} is the group's index among the groups (groups are told apart by their
     * order) and {@code groupPosition} the same index into the adapter's data list.
     */
    interface OnItemClickListener {
        /** Called before the group opens or closes, so the group item still has the old state. */
        void onGroupItemClick(int groupType, int groupPosition, View view);

        void onChildItemClick(int groupType, int groupPosition, int childPosition, View view);
    }
}
