/*
 * Binds each RechargeListResponse to a list row, showing order number, name and time, then
 * choosing the description and amount text by the record's type.
 */
package cn.tellazo.user.adapter;

import cn.tellazo.user.R;
import cn.tellazo.user.api.RechargeListResponse;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RechargeAdapter extends BaseQuickAdapter<RechargeListResponse, BaseViewHolder> {

    public RechargeAdapter( int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable RechargeListResponse item) {
        helper.setText(R.id.orderNum,"订单编号:"+item.getOrderId());
        helper.setText(R.id.title,item.getVipName());
        helper.setText(R.id.time, item.getPayTime());
        // Type "1" rows show a day count read from the SPUtils key share_day (default "0", giving
        // "0天") instead of the record's money; any other type shows the paid money followed by 元.
        if (item.getType().equals("1")){
            helper.setText(R.id.desc, "分享成功");
            String share_day = SPUtils.getInstance().getString("share_day", "0");
            helper.setText(R.id.amount, share_day+"天");
        }else{
            helper.setText(R.id.desc, "充值成功");
            helper.setText(R.id.amount, item.getPaidMoney()+"元");
        }
    }

}
