/*
 * Drives an expandable list of apps grouped under four categories, where tapping a child row
 * either opens that app's settings screen or, in pick mode, toggles the app in a shared UUID
 * selection capped at 50. Group clicks record which categories are flagged, and setAllPick uses
 * those flags to bulk-select matching apps from the full app list. Every change to the selection
 * posts its size as a string on the "application_manager_select" LiveDataBus channel. Child
 * binding reads the selection back so row highlighting survives view reuse.
 */
package cn.tellazo.user.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.basiclib.pojo.app.ApplicationResponse;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.user.R;
import cn.tellazo.user.entity.ApplicationManagerEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;

import drawthink.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandAdapter extends BaseRecyclerViewAdapter<ApplicationManagerEntity, ApplicationResponse, ExpandViewHolder> {
    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * The same list is handed to the base adapter; the click handlers index it by groupPosition to
     * find the tapped group and child.
     */
    private List<RecyclerViewData> datas;
    private OnSelectListener onSelectListener;

    private boolean isPickMode = false;
    private boolean isAllPick = false;
    /**
     * UUIDs of picked apps in pick order. The list itself is passed to OnSelectListener and
     * returned by getSelectUUID, so outside holders see later changes to it.
     */
    private List<String> selectUUID = new ArrayList<>();
    /**
     * Full app list, read only by setAllPick; the empty list is replaced by the constructor
     * argument.
     */
    private List<ApplicationResponse> allApp = new ArrayList<>();

    /**
     * Per-category flags set from group clicks and read by setAllPick to choose which categories
     * to bulk-select.
     */
    private boolean gameShow = false;
    private boolean studyShow = false;
    private boolean noControlShow = false;
    private boolean unCategoryShow = false;

    public ExpandAdapter(final Context ctx, final List<RecyclerViewData> datas, List<ApplicationResponse> applicationResponses) {
        super(ctx, datas);
        mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.datas = datas;
        this.allApp = applicationResponses;

        setOnItemClickListener(new OnRecyclerViewListener.OnItemClickListener() {
            @Override
            public void onGroupItemClick(int groupType, int groupPosition, View view) {
                // Group types 0 to 3 map to study, game, no-control and uncategorized. Each flag
                // becomes the opposite of the group's isExpand value as read when the click
                // arrives, and other types change nothing.
                if (groupType == 0)
                    studyShow = !datas.get(groupPosition).getGroupItem().isExpand();
                else if (groupType == 1)
                    gameShow = !datas.get(groupPosition).getGroupItem().isExpand();
                else if (groupType == 2)
                    noControlShow = !datas.get(groupPosition).getGroupItem().isExpand();
                else if (groupType == 3)
                    unCategoryShow = !datas.get(groupPosition).getGroupItem().isExpand();
            }

            @Override
            public void onChildItemClick(int groupType, int groupPosition, int childPosition, View view) {
                ApplicationResponse applicationResponse = (ApplicationResponse) datas.get(groupPosition).getChild(childPosition);
                if (isPickMode) {
                    // At the cap of 50, a tap on an unselected row is ignored, while a tap on a
                    // selected row can still deselect it.
                    if (!view.isSelected() && selectUUID.size() == 50) {
                        return;
                    }
                    // The view's selected state is flipped first and then read back to decide
                    // whether the UUID is added or removed.
                    view.setSelected(!view.isSelected());

                    if (view.isSelected()) {
                        selectUUID.add(applicationResponse.getUuid());
                        // The count is posted as text; for example, going from 2 to 3 picks posts
                        // "3".
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        if (onSelectListener != null) onSelectListener.onSelect(selectUUID);
                    } else {
                        selectUUID.remove(applicationResponse.getUuid());
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        if (onSelectListener != null) onSelectListener.onSelect(selectUUID);
                    }
                } else {
                    //跳转应用管理
                    ARouter.getInstance().build("/user/ApplicationManagerSettingActivity")
                            .withString("app_uuid", applicationResponse.getUuid())
                            .withString("app_name", applicationResponse.getmAppName())
                            .navigation();
                }
            }
        });
    }

    /**
     * Only sets the flag and rebinds every row so the pick icons show; the existing selection is
     * kept.
     */
    public void enablePickMode() {
        isPickMode = true;
        notifyDataSetChanged();
    }

    /**
     * Hides the pick icons but leaves selectUUID intact, so re-entering pick mode shows the
     * earlier picks highlighted.
     */
    public void disablePickMode() {
        isPickMode = false;
        notifyDataSetChanged();
    }

    /**
     * Adds apps of each flagged category in turn: category id "2" is game, "1" is study, "3" is
     * no-control, and an empty id is uncategorized. UUIDs already present are skipped. Example:
     * with 48 picked and the game flag set for five unpicked game apps, two are added, and the
     * third match finds 50, refreshes, posts "50" and returns, so the remaining categories are not
     * visited. If the 50th add is the category's last match, the next flagged category returns at
     * its first match instead.
     */
    public void setAllPick() {
        isAllPick = true;

        if (gameShow) {
            for (ApplicationResponse app : allApp) {
                if (StringUtils.equals("2", app.getCategoryId())) {
                    // The check comes before the add, so this loop stops at exactly 50. It
                    // refreshes the list and posts the count before returning early. An app
                    // already picked by hand is not added a second time.
                    if (selectUUID.size() == 50) {
                        notifyDataSetChanged();
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        return;
                    }
                    if (!selectUUID.contains(app.getUuid())) selectUUID.add(app.getUuid());
                }
            }
            // Posted once for each flagged category that finishes without hitting the cap.
            LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
        }
        if (studyShow) {
            for (ApplicationResponse app : allApp) {
                if (StringUtils.equals("1", app.getCategoryId())) {
                    if (selectUUID.size() == 50) {
                        notifyDataSetChanged();
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        return;
                    }
                    if (!selectUUID.contains(app.getUuid())) selectUUID.add(app.getUuid());
                }
            }
            LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
        }

        if (noControlShow) {
            for (ApplicationResponse app : allApp) {
                if (StringUtils.equals("3", app.getCategoryId())) {
                    if (selectUUID.size() == 50) {
                        notifyDataSetChanged();
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        return;
                    }
                    if (!selectUUID.contains(app.getUuid())) selectUUID.add(app.getUuid());
                }
            }
            LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
        }

        if (unCategoryShow) {
            for (ApplicationResponse app : allApp) {
                // StringUtils.isEmpty treats a null or empty category id as uncategorized.
                if (StringUtils.isEmpty(app.getCategoryId())) {
                    if (selectUUID.size() == 50) {
                        notifyDataSetChanged();
                        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
                        return;
                    }
                    if (!selectUUID.contains(app.getUuid())) selectUUID.add(app.getUuid());
                }
            }
            LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
        }
        // Reached only when no flagged category hit the cap. If no flag is set, nothing is added
        // and no count is posted.
        notifyDataSetChanged();
    }

    /**
     * Clears every pick, including ones made by hand, and posts "0".
     */
    public void setNoAllPick() {
        isAllPick = false;
        selectUUID.clear();
        LiveDataBus.get().with("application_manager_select", String.class).postValue(getSelectUUID().size() + "");
        notifyDataSetChanged();
    }


    public void setSelectItemListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return mInflater.inflate(R.layout.user_item_application_manager, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.user_child_item_layout, parent, false);
    }

    @Override
    public ExpandViewHolder createRealViewHolder(Context ctx, View view, int viewType) {
        // One holder class serves both group and child rows; viewType is passed through to the
        // base holder.
        return new ExpandViewHolder(ctx, view, viewType);
    }

    @Override
    public void onBindGroupHolder(ExpandViewHolder holderMain, int groupType, int groupPosition, ApplicationManagerEntity item) {
        holderMain.parentItemView.setText(item.getAppName());
    }

    @Override
    public void onBindChildpHolder(ExpandViewHolder holderMain, int groupType, int groupPosition, int childPosition, ApplicationResponse item) {
        holderMain.childAppName.setText(item.getmAppName());
        GlideUtils.loadImage(ctx, GlideUtils.addHeaderUrl(item.getmAppIcon()), holderMain.childAppIcon);

        // Visibility is set in both branches because rows are reused and would otherwise keep a
        // stale state.
        if (isPickMode) holderMain.childPickView.setVisibility(View.VISIBLE);
        else holderMain.childPickView.setVisibility(View.GONE);

        // The highlight comes from selectUUID rather than from the view, so a reused row shows the
        // right pick state.
        if (selectUUID.contains(item.getUuid()))
            holderMain.itemView.setSelected(true);
        else holderMain.itemView.setSelected(false);
    }

    public interface OnSelectListener {
        void onSelect(List<String> selectUUID);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getSelectUUID() {
        return selectUUID;
    }
}
