/*
 * Loads the app list for a bound child and moves apps between categories. kidUUID remembers the
 * child shown last, and later refreshes reuse it. fetchApplicationList picks the starting child
 * from DKUserManager, and fetchApplicationData stores the uuid and loads its list. After a
 * category update, refresh(uuid) reloads the list and retries failures up to a limit. The home
 * screen is then notified through LiveDataBus.
 */
package cn.tellazo.user.mvp.persenter

import api.ApplicationServiceFactory
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.ApplicationManagerView
import cn.tellazo.user.ui.ApplicationManagerActivity
import io.reactivex.rxkotlin.subscribeBy

class ApplicationManagerPresenter : BasePresenter<ApplicationManagerView>() {
    private var isOnlyOne = true
    /**
     * Set by fetchApplicationData and refresh(uuid). refresh() and the post-update reload read it,
     * so they need one of those to have run first.
     */
    private var kidUUID: String = ""

    fun fetchChildInfo(uuid: String) {
        fetchApplicationData(uuid)
        getProxyView().showOnlyChildView()
        isOnlyOne = true
    }

    /**
     * Tries only once. The overload that takes a uuid retries on error.
     */
    fun refresh() {
        fetchApplicationData(kidUUID)
    }

    fun fetchApplicationList() {
        val child: ChildListBody = DKUserManager.getChild()
        val list = child.listJson

        // With no bound children, the screen is closed after a toast and nothing is loaded.
        if (list.isEmpty()) {
            ToastUtils.showShort("没有绑定孩子！")
            ActivityUtils.finishActivity(ApplicationManagerActivity::class.java)
            return
        }

        // One child gets the single-child view, and two or more get a selectable list.
        if (list.size == 1) {
            getProxyView().showOnlyChildView()
        } else {
            getProxyView().showAllChild(list)
        }

        // The first child in the list is always the one loaded at start.
        val uuid = list[0].uuid
        fetchApplicationData(uuid)
    }

    private fun fetchCategory() {
        ApplicationServiceFactory
                .appCategoryList()
                .subscribeBy(
                        onError = {
                        },
                        onNext = {
                            getProxyView().refreshCategory(it.list)
                        }
                )
    }

    fun fetchApplicationData(uuid: String){
        kidUUID = uuid
        getProxyView().showLoadingDialog()
        ApplicationServiceFactory.appList(uuid)
                .subscribeBy(
                        onError= {
                            val error = ExceptionHandle.handleException(it)
                            ToastUtils.showShort("刷新失败:" + error.msg)
                            getProxyView().dismissLoadingDialog()
                        },
                        onNext = {
                            getProxyView().dismissLoadingDialog()
                            getProxyView().refreshData(it)
                        }
                )
    }

    /**
     * Counts errors in a row for refresh(uuid). It goes back to 0 on success or when the limit is
     * hit.
     */
    private var refreshCount = 0

    fun refresh(uuid: String) {
        kidUUID = uuid
        // After three failed attempts in a row this shows a timeout toast and stops retrying.
        if (refreshCount == 3) {
            ToastUtils.showShort("刷新失败:超时")
            refreshCount = 0
            return
        }
        getProxyView().showLoadingDialog()
        // Each error calls refresh again. If all attempts fail, the count goes 1, 2, 3 over three
        // requests, and the fourth entry hits the limit, shows a toast and resets the count.
        ApplicationServiceFactory.appList(uuid)
                .subscribeBy(
                        onError = {
                            refreshCount++
                            getProxyView().dismissLoadingDialog()
                            refresh(uuid)
                        },
                        onNext = {
                            refreshCount = 0
                            getProxyView().dismissLoadingDialog()
                            getProxyView().refreshData(it)
                        }
                )
    }

    /**
     * 发送
     */
    fun doUpdateCategory(uuid: List<String>, categoryId: String) {
        // Uses its own update dialogs, separate from the list loading dialog. On success it
        // reloads the current child's list, calls updateComplete and posts on "homeRefresh".
        getProxyView().showUpdateLoadingDialog()
        ApplicationServiceFactory.appCategoryUpdate(uuid, categoryId)
                .subscribeBy(
                        onError = {
                            getProxyView().dismissUpdateLoadingDialog()
                            getProxyView().showUpdateFailedDialog()
                            val error = ExceptionHandle.handleException(it)
                            ToastUtils.showShort("发送失败:" + error.msg)
                        },
                        onNext = {
                            getProxyView().dismissUpdateLoadingDialog()
                            ToastUtils.showShort("发送成功")
                            refresh(kidUUID)
                            getProxyView().updateComplete()
                            LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
                        }
                )
    }
}
