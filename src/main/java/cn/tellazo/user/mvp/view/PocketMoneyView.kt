package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.MoneyExchangeResponse

//=========================================
//  @Description ：零花钱
//===========================================
interface PocketMoneyView : BaseView {

    /**
     * 刷新总数列表
     * @param data 总数列表
     */
    fun refreshTotalList(data: List<MoneyExchangeResponse>)

    /**
     * 刷新申请列表
     * @param data 申请列表
     */
    fun refreshApplyList(data: List<MoneyExchangeResponse>)

    /**
     * 显示无总数
     */
    fun showEmptyTotal()

    /**
     * 显示无申请
     */
    fun showEmptyApply()
}
