/*
 * Loads the share page: one request fetches share records and totals, a separate one fetches the
 * poster image config, and both push their results to the view.
 */
package cn.tellazo.user.mvp.persenter

import api.IndexServiceFactory
import api.UserServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback
import cn.tellazo.user.mvp.view.ShareView
import io.reactivex.rxkotlin.subscribeBy

class SharePresenter : BasePresenter<ShareView>() {
    fun fetchShareInfo() {
        proxyView.showLoadingDialog()
        // The loading dialog tracks only this request and is dismissed on both error and success.
        UserServiceFactory.share("1", "10")
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            if (it.list.isEmpty()) {
                                // An empty list shows the empty-state callback, yet the list and
                                // totals are still refreshed.
                                proxyView.showLoadService(NormalEmptyCallback::class.java)
                            }
                            proxyView.refreshList(it.list)
                            proxyView.refreshTotal(it.shareCount)
                            proxyView.refreshTotalByMonth(it.monthShare)
                        }
                )


        // Started without waiting for the share request; its failures are ignored.
        IndexServiceFactory.config("poster")
                .subscribeBy(
                        onError = {

                        },
                        onNext = {

                            proxyView.refreshImg(it.value.content)
                        }
                )


    }


}
