/*
 * Loads and clears the search history for a given type, showing the loading dialog around each
 * request and showing failures as a toast.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskHallSearchHistoryView

import io.reactivex.rxkotlin.subscribeBy

class TaskHallSearchHistoryPresenter : BasePresenter<TaskHallSearchHistoryView>(){

    fun getHistoryList(type: String){
        getProxyView().showLoadingDialog()
        // Requests page 1 with a page size of 999, so the history is read as a single page of up
        // to 999 entries.
        TaskServiceFactory.serchList(type,1,999)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setData(it.list)
            })
    }
    /**
     * Asks for the history of this type to be deleted. Only on success is the view's deleteHistory
     * called, so a failed request leaves the shown list as it was.
     */
    fun deleteSearchHistory(type: String){
        getProxyView().showLoadingDialog()
        TaskServiceFactory.deleteHistory(type)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().deleteHistory()
            })
    }
}
