/*
 * Renders each reward entry of a list and wires its two click targets. convert fills the avatar,
 * highlighted title, gold and time, then maps the status code to a label. The confirm button is
 * shown only for the pending state. Confirming in its dialog hands the entry's uuid to LiveDataBus
 * for whichever screen observes that key. A tap on the row itself opens the detail route with the
 * same uuid.
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;
import android.widget.TextView;

import cn.tellazo.basiclib.pojo.target.TargetRewardEntity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ResUtils;
import cn.tellazo.basiclib.util.StringUtil;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds target-reward rows: kid avatar, title with keyWord highlighted, gold, time and status
 * ("1" 待兑换, "2" 待实现, "3" 已实现). Only status "2" shows the 已实现 button; its confirm dialog
 * posts the uuid on "targetRewardFragment".
 */
public class TargetRewardAdapter extends BaseQuickAdapter<TargetRewardEntity, BaseViewHolder> {

    /**
     * Search keyword coloured in the title; rows bound later pick up a change.
     */
    public String keyWord = "";

    public TargetRewardAdapter(int layoutResId, @Nullable List<TargetRewardEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable TargetRewardEntity item) {
        // A null item leaves the row as the recycled holder last had it.
        if (item == null) {
            return;
        }
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(item.getKidAvatar()), helper.getView(R.id.item_iv_icon));
        StringUtil.stringKey(helper.getView(R.id.tv_content), item.getTitle(), keyWord, ResUtils.getColor(R.color.col_FE7676));
        helper.setText(R.id.tv_money, item.getGold());
        helper.setText(R.id.tv_time, item.getCreateTime());

        // Turning null into an empty string keeps the string switch from throwing; any unknown
        // code falls to an empty label.
        String status = item.getStatus() == null ? "" : item.getStatus();
        String label;
        switch (status) {
            case "1":
                label = ResUtils.getString(R.string.wait_exchange);
                break;
            case "2":
                label = ResUtils.getString(R.string.wait_realized);
                break;
            case "3":
                label = ResUtils.getString(R.string.realized);
                break;
            default:
                label = "";
                break;
        }
        helper.setText(R.id.tv_status, label);

        TextView confirm = helper.getView(R.id.item_tv_confirm);
        // Visibility is set in both directions because a recycled holder keeps whatever the
        // previous row set.
        confirm.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        confirm.setText(ResUtils.getString(R.string.realized));
        confirm.setOnClickListener(v -> {
            // The dialog is built only when the button is tapped, on the activity that is on top
            // at that moment.
            CustomDialog dialog = new CustomDialog.Builder(ActivityUtils.getTopActivity())
                    .view(R.layout.dialog_tip_login)
                    .setText(R.id.dismiss, "否")
                    .setText(R.id.deter, "是")
                    .setText(R.id.tv_tips, "您已经兑现承诺，为孩子实现这个愿望了吗？")
                    .setTextColor(R.id.deter, R.color.target_col_00B24C)
                    .build();
            // Both listeners close over this dialog and this item, so each dialog acts only on the
            // row that opened it.
            dialog.addViewOnclick(R.id.dismiss, v1 -> dialog.dismiss());
            dialog.addViewOnclick(R.id.deter, v1 -> {
                // The adapter itself changes no row here; observers of "targetRewardFragment" with
                // a String type receive the uuid and decide what follows.
                LiveDataBus.get().with("targetRewardFragment", String.class).postValue(item.getUuid());
                dialog.dismiss();
            });
            dialog.show();
        });

        // Opens the detail screen through ARouter; the path must match the route registered on
        // that activity, and the uuid travels as the "uuid" extra.
        helper.getView(R.id.item_layout).setOnClickListener(v -> ARouter.getInstance()
                .build("/target/TargetRewardDetailsActivity")
                .withString("uuid", item.getUuid())
                .navigation());
    }
}
