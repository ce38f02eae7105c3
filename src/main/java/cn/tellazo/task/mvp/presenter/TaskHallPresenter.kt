/*
 * Backs the task list screen: it fetches the list one page at a time, and deletes or reviews a
 * task from it. The page number lives in num, which is public and read on each fetch. On success
 * the page's items go to the view. On failure the view still gets an empty list along with the
 * error toast. After a delete or review succeeds, setListrefresh is called so the view can reload
 * its list.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskHallView

import io.reactivex.rxkotlin.subscribeBy

class TaskHallPresenter : BasePresenter<TaskHallView>() {
    /**
     * This is the page number sent with each list request, starting at 1; code in this class reads
     * it but never changes it.
     */
    var num: Int = 1

    fun getTaskHallList(status: String, kid_uuid: String) {
        // With num = 1 the dialog is shown; with num = 2 showing is skipped, yet both callbacks
        // still call dismissLoadingDialog.
        if (num == 1) {
            getProxyView().showLoadingDialog()
        }
        // An empty string goes first, status and kid_uuid pass through unchanged, and every
        // request asks for 10 items per page.
        TaskServiceFactory.getTakeHallList("", status, kid_uuid, num, 10)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setListData(arrayListOf())
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setListData(it.list)
            })
    }

    //删除发布过的任务
    fun deleteTask(uuid: String){
        getProxyView().showLoadingDialog()
        // Reloading the list is left to the view through setListrefresh, which runs before the
        // success toast.
        TaskServiceFactory.deleteTakeHall(uuid)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setListrefresh()
                ToastUtils.showShort("删除成功")
            })
    }
    //审核任务
    fun checkTask(uuid: String,status: String,reason: String){
        getProxyView().showLoadingDialog()
        TaskServiceFactory.checkTake(uuid,status,reason)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setListrefresh()
                ToastUtils.showShort("${it.scalar}")
            })
    }

}
