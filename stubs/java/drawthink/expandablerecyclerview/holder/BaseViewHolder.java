// Stand-in for drawthink ExpandableRecyclerView: a holder for group rows and child rows.
package drawthink.expandablerecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses name the view inside each row kind that takes the row's clicks.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    public final int viewType;

    public BaseViewHolder(Context ctx, View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    /** Id of the click target in a child row. */
    public abstract int getChildViewResId();

    /** Id of the click target in a group row. */
    public abstract int getGroupViewResId();
}
