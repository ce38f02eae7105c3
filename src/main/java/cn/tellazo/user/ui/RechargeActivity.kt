/*
 * Shows a scrolling list of records fetched from UserServiceFactory.orderList(). initComponents
 * wires the RecyclerView to a RechargeAdapter built with the item layout, then starts the one
 * fetch, whose results go straight into that adapter. The presenter is an EmptyPresenter, so the
 * request is made from the activity itself rather than through it.
 */
package cn.tellazo.user.ui

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.adapter.RechargeAdapter
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.user.api.RechargeListResponse
import cn.tellazo.user.mvp.persenter.EmptyPresenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/RechargeActivity")
class RechargeActivity : BaseActivity<EmptyPresenter>() {
    override fun createPresenter(): EmptyPresenter = EmptyPresenter()
    private lateinit var adapter: RechargeAdapter
    private lateinit var list: RecyclerView

    override fun getLayoutId(): Int = R.layout.user_activity_recharge

    override fun initComponents() {
        addSindleTitleBar("续费记录")
        list = findViewById(R.id.list)
        list.layoutManager = RxLinearLayoutManager(this)
        adapter = RechargeAdapter(R.layout.user_item_recharge)
        list.adapter = adapter
        // Called last because fetchRecharge writes into the lateinit adapter field, which must
        // already be assigned when a response arrives.
        fetchRecharge()
    }
    private fun fetchRecharge() {
        // Each emission replaces the whole adapter contents with the response list. An error is
        // shown as a toast and leaves the list as it was.
        val list: Observable<BaseListResponse<RechargeListResponse>> = UserServiceFactory.orderList()
        // The local list here shadows the RecyclerView field of the same name; it holds the
        // Observable, not the view.
        list.subscribeBy(
            onNext = {
                this.adapter.setNewData(it.list)
            },
            onError = {
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }
        )
    }
}
