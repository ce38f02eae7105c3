/*
 * Loads the help-center list page by page for a HelpCenterView. A refresh replaces the list and a
 * load-more appends to it, and pageIndex keeps the page position between calls.
 */
package cn.tellazo.user.mvp.persenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.mvp.view.HelpCenterView
import io.reactivex.rxkotlin.subscribeBy

class HelpCenterPresenter : BasePresenter<HelpCenterView>() {

    /**
     * Holds the next page to request. A refresh resets it to 1 and each successful response
     * advances it, so after a refresh loads page 1 the next load-more asks for page 2. A failure
     * leaves it unchanged.
     */
    private var pageIndex = 1
    private var pageSize = 10

    /**
     * 获取帮助中心列表
     */
    fun fetchHelperCenterData(key: String = "", refresh: Boolean) {
        if (refresh){
            pageIndex = 1
        }
        proxyView.showLoadingDialog()
        UserServiceFactory.helperCenterList(key, pageIndex.toString(), pageSize.toString())
            .subscribeBy(onError = {
                ToastUtils.showShort("获取失败")
                if (refresh) proxyView.finishRefresh() else proxyView.finishLoadMore()
                proxyView.dismissLoadingDialog()
            }, onNext = {
                if (refresh){
                    proxyView.finishRefresh()
                    proxyView.refreshList(it.list)
                }else{
                    proxyView.finishLoadMore()
                    proxyView.addList(it.list)
                }
                pageIndex++
                proxyView.dismissLoadingDialog()
            })
    }

}
