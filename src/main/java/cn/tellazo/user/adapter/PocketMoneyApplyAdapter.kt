/*
 * Shows children's requests to exchange gold for pocket money and lets the user approve one. Each
 * bound row shows the child's name, circular avatar, the gold-to-money amounts and a status label,
 * and a tap opens a yes/no dialog whose confirm button calls doExchange with the row's uuid.
 * doExchange reports its start and its result only through toasts and the "pocket_money_exchange"
 * LiveDataBus channel, so the screen that owns this list has to observe that channel to react, for
 * example by reloading.
 */
package cn.tellazo.user.adapter

import api.PocketMoneyServiceFactory
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.user.MoneyExchangeResponse
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.bus.PocketMoenyBus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.rxkotlin.subscribeBy

class PocketMoneyApplyAdapter(layoutId: Int) : BaseQuickAdapter<MoneyExchangeResponse, BaseViewHolder>(layoutId, null) {

    override fun convert(helper: BaseViewHolder, item: MoneyExchangeResponse) {

        helper.setText(R.id.tv_child_name, item.kidName)
        // Both amounts are put into the text as received, with no formatting, so gold 100 and
        // money 5 show as 100 before the gold word and 5 before the yuan word.
        helper.setText(R.id.tv_exchange, "${item.gold}金币兑换${item.money}元")
        // "1" waits for the parent, "2" is exchanged, "3" refused.
        helper.setText(R.id.tv_status, when (item.status) {
            "1" -> "去处理 ›"
            "2" -> "已兑换"
            else -> "已拒绝"
        })
        GlideUtils.loadCircleImage(context, GlideUtils.addHeaderUrl(item.kidAvatar), helper.getView(R.id.tv_child_avatar))

        // The listener is set whatever the status, so a tap on an exchanged or refused row also
        // opens the confirmation dialog.
        helper.itemView.setOnClickListener {

            val dialog = TipToLoginDialog(context)

            dialog.setText(R.id.tv_tips, "确认兑换吗？")
            dialog.setText(R.id.deter, "是")
            dialog.setText(R.id.dismiss, "否")
            dialog.setTextColor(R.id.deter, ResUtils.getColor(R.color.color00B24C))
            // The dialog closes right after the request starts. The outcome arrives later through
            // doExchange's toasts and bus posts, not here.
            dialog.setViewClick(R.id.deter) {
                val uuid:String =item?.uuid ?: ""
                doExchange(uuid)
                dialog.dismiss()
            }

            dialog.setViewClick(R.id.dismiss) {
                dialog.dismiss()
            }



            dialog.show()
        }

    }


    /**
     * Posts DO_EXCHANGE, then shows a toast for either outcome and posts EXCHANGE_COMPLETE or
     * EXCHANGE_FAILED on the "pocket_money_exchange" bus so observers can react.
     */
    fun doExchange(targetId: String) {

        // DO_EXCHANGE is posted before the request is made, so observers hear of the exchange
        // before EXCHANGE_COMPLETE or EXCHANGE_FAILED can arrive.
        LiveDataBus.get().with("pocket_money_exchange", PocketMoenyBus::class.java).postValue(PocketMoenyBus.DO_EXCHANGE)
        // Status "2" approves the request (PUT app/gold/{uuid}).
        PocketMoneyServiceFactory.gold(targetId, "2").subscribeBy( onError = {

            val e = ExceptionHandle.handleException(it)
            ToastUtils.showShort(e.msg)
            LiveDataBus.get().with("pocket_money_exchange", PocketMoenyBus::class.java).postValue(PocketMoenyBus.EXCHANGE_FAILED)

        }, onNext = {


                ToastUtils.showShort("兑换成功!")
                LiveDataBus.get().with("pocket_money_exchange", PocketMoenyBus::class.java).postValue(PocketMoenyBus.EXCHANGE_COMPLETE)



        })
    }


}
