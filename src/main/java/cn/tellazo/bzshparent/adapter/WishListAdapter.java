/*
 * Binds wish records into rows. The title is drawn with the current search keyword highlighted,
 * and the status code sets the status label, whether the gold amount shows, and which of two
 * action buttons appear with which text. Each button tap reads the wish's status again. For code 0
 * the buttons open the agree or reject screens with the uuid; otherwise they open dialogs that
 * post to the LiveDataBus keys wish_confirm and wish_cancel for an observer to act on. Tapping the
 * row body routes to the wish details screen.
 */
package cn.tellazo.bzshparent.adapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ResUtils;
import cn.tellazo.basiclib.util.StringUtil;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.WishCanelEntity;
import cn.tellazo.bzshparent.entity.WishlistEntity;
import cn.tellazo.bzshparent.ui.WishAgreeActivity;
import cn.tellazo.bzshparent.ui.WishRejectActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WishListAdapter extends BaseQuickAdapter<WishlistEntity, BaseViewHolder> {

    /**
     * Public and read on each bind, empty by default. Rows already shown keep their old
     * highlighting until they are bound again.
     */
    public String keyWord = "";
    public WishListAdapter( int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable WishlistEntity wish) {
        //头像
        GlideUtils.loadCircleImage(getContext(),GlideUtils.addHeaderUrl(wish.getKid_avatar()), helper.getView(R.id.item_iv_icon));
        String title = wish.getTitle();

        StringUtil.stringKey(helper.getView(R.id.tv_content), title, keyWord, ResUtils.getColor(R.color.col_FE7676));
        helper.setText(R.id.tv_time,wish.getCreate_time());
        // tv_money shows the gold amount. The setVisible(false) below makes it invisible, so the
        // row keeps its space.
        helper.setText(R.id.tv_money,wish.getGold());

        String status = "";
        String s = wish.getStatus();
        TextView confirm = helper.getView(R.id.item_tv_confirm);
        TextView update = helper.getView(R.id.item_tv_update);
        // Every branch sets both buttons and the money view, because holders are recycled: a row
        // that showed buttons for code 0 must hide them when rebound to code 3. Codes 1, 3, 4 and
        // 5 hide both buttons, while codes 0 and 2 show both with different labels.
        switch (s) {
            case "1": // 待兑换
                status = ResUtils.getString(R.string.wait_exchange);

                confirm.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_money,true);
                break;
            case "0": //待审核
                status = ResUtils.getString(R.string.wait_review);
                confirm.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
                confirm.setText(ResUtils.getString(R.string.agree));
                update.setText(ResUtils.getString(R.string.not_agree));
                // Gold is hidden only while the wish awaits review.
                helper.setVisible(R.id.tv_money,false);
                break;
            case "2": //待实现
                status = ResUtils.getString(R.string.wait_realized);
                confirm.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
                confirm.setText(ResUtils.getString(R.string.realized));
                update.setText(ResUtils.getString(R.string.withdrawal_negotiation));
                helper.setVisible(R.id.tv_money,true);
                break;
            case "3": //已实现
                status = ResUtils.getString(R.string.realized);
                confirm.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_money,true);
                break;
            case "5": //未通过
                status = ResUtils.getString(R.string.not_pass);
                confirm.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_money,true);
                break;
            case "4": //已取消
                status = ResUtils.getString(R.string.cancelled);

                confirm.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_money,true);
                update.setVisibility(View.GONE);

                break;
            // Unknown codes show only confirm, which leads to the fulfilment dialog.
            default:
                status = ResUtils.getString(R.string.target_wait_realized);
                confirm.setVisibility(View.VISIBLE);
                update.setVisibility(View.GONE);
                confirm.setText(ResUtils.getString(R.string.realized));
                helper.setVisible(R.id.tv_money,true);
                break;
        }
        helper.setText(R.id.tv_status, status);

        // For code 0 the buttons read agree and not agree, so confirm opens the agree screen.
        // Every other code that shows confirm (2 or an unknown code) instead asks whether the wish
        // has been fulfilled.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wish.getStatus().equals("0")) {
                    Bundle bd=new Bundle();
                    bd.putString("uuid", wish.getUuid());
                    ActivityUtils.startActivity(bd, WishAgreeActivity.class);
                }else {
                    // The dialog is built on whatever activity is on top at tap time, not on the
                    // adapter's context.
                    CustomDialog dialog = new CustomDialog.Builder(ActivityUtils.getTopActivity())
                            .view(R.layout.dialog_tip_login)
                            .setText(R.id.dismiss, "否")
                            .setText(R.id.deter, "是")
                            .setText(R.id.tv_tips, "您已经兑现承诺，为孩子实现这个愿望了吗？")
                            .setTextColor(R.id.deter, R.color.target_col_00B24C)
                            .build();
                    dialog.addViewOnclick(R.id.dismiss, v -> {
                        dialog.dismiss();
                    });
                    // Posting the whole entity hands the fulfilment to an observer of
                    // wish_confirm. The adapter itself sends no request and does not change the
                    // row.
                    dialog.addViewOnclick(R.id.deter, v -> {

                        LiveDataBus.get().with("wish_confirm",WishlistEntity.class).postValue(wish);
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For code 0 this button reads not agree and opens the reject screen. For code 2
                // it is the withdrawal button and opens the recall dialog below.
                if (wish.getStatus().equals("0")){
                    Bundle bd=new Bundle();
                    bd.putString("uuid", wish.getUuid());
                    ActivityUtils.startActivity(bd, WishRejectActivity.class);
                }else {
                    CustomDialog dialog = new CustomDialog.Builder(ActivityUtils.getTopActivity())
                            .view(R.layout.dialog_tip_recall)
                            .setText(R.id.dismiss, "取消")
                            .setText(R.id.deter, "确定")
                            .setTextColor(R.id.deter, R.color.target_col_00B24C)
                            .build();
                    dialog.addViewOnclick(R.id.dismiss, v -> {
                        dialog.dismiss();
                    });

                    // et_content comes from the recall layout, and its text becomes the cancel
                    // reason.
                    EditText edtContent= ((EditText) dialog.getView(R.id.et_content));

                    edtContent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        // After each change the counter shows the current length over 20, so
                        // typing five characters displays 5/20. This listener neither trims nor
                        // blocks input.
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ((TextView) dialog.getView(R.id.tv_content_size)).setText(s.toString().length() + "/20");

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    dialog.addViewOnclick(R.id.deter, v -> {

                        // WishCanelEntity pairs the wish uuid with the typed reason, which is
                        // empty if nothing was typed. An observer of wish_cancel performs the
                        // cancellation.
                        LiveDataBus.get().with("wish_cancel",WishCanelEntity.class).postValue(new WishCanelEntity(wish.getUuid(),edtContent.getText().toString()));

                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }
        });

        // Row taps go to the same details route that RewardAdapter uses, keyed by uuid.
        helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/WishListDetailsActivity")
                        .withString("uuid",wish.getUuid())
                        .navigation();
            }
        });
    }


}
