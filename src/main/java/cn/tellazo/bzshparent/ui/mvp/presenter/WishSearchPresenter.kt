/*
 * Runs paged keyword searches over wishes or target rewards, plus two follow-up actions, and
 * passes each server result to the WishSearchView. Each call follows the same pattern: show a
 * loading dialog, subscribe to an observable from WishServiceFactory or
 * TargetRewardServiceFactory, dismiss the dialog in both callbacks, then either hand data to the
 * view or toast the message ExceptionHandle derives from the error. The shared num field sets
 * which page search asks for. Both update actions end by calling setRefresh on the view.
 */
package cn.tellazo.bzshparent.ui.mvp.presenter

import api.TargetRewardServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardResponse
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.api.WishServiceFactory
import cn.tellazo.bzshparent.ui.mvp.view.WishSearchView
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class WishSearchPresenter : BasePresenter<WishSearchView>() {

    /**
     * Page number for search, starting at 1. It is public, and search shows the loading dialog
     * only while it is 1.
     */
    var num = 1

    /**
     * 搜索列表
     */
    fun search(type : String , keyword : String ){

        // Later pages load without showing the dialog, though both callbacks still call
        // dismissLoadingDialog.
        if (num == 1){
            proxyView.showLoadingDialog()
        }

        // Type "2" searches wishes by keyword. Type "4" searches
        // target rewards with the keyword as the second argument. Any other type sends no request.
        when(type){
            "2" ->{
                val observable = WishServiceFactory.getWishList(keyword = keyword, page_index = num, page_size = 10)
                // On failure the view still receives an empty list, so it is told the page has no
                // rows.
                observable.subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setWishListData(arrayListOf())
                            val error = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(error.msg)
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setWishListData(it.list)
                        }
                )


            }
            "4" ->{

                val observable : Observable<TargetRewardResponse> = TargetRewardServiceFactory.targetList("",keyword,num,10)
                // On failure the view receives a freshly constructed TargetRewardResponse rather
                // than nothing.
                observable.subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setTargetList(TargetRewardResponse())
                            val error = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(error.msg)
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            proxyView.setTargetList(it)
                        }
                )

            }
        }

    }


    /**
     * reason     拒绝理由
    remark 心愿备注
    reason_img 拒绝截图
    cancel     取消审批
     */
    fun submitWish(uuid: String = "", status: String = "", gold: String = "", remark: String = "",
                   reason: String = "", reason_img: List<String>?, cancel: String = ""){

        proxyView.showLoadingDialog()

        val observable = WishServiceFactory.submitWish(uuid, status, gold, remark, reason, reason_img, cancel)

        // The success toast shows the text from the response's scalar field, and then the view is
        // asked to refresh.
        observable.subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val error = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(error.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(it.scalar)
                    proxyView.setRefresh()
                }
        )

    }

    /**
     * 目标奖励实现
     */
    fun doImp(uuid : String){
        proxyView.showLoadingDialog()
        val observable : Observable<BaseScalarResponse> = TargetRewardServiceFactory.targetUpdate(uuid)

        // Success only relies on a value arriving; the BaseScalarResponse itself is not read, and
        // the view is asked to refresh.
        observable.subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val error = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(error.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort("实现成功")
                    proxyView.setRefresh()
                }
        )
    }


}
