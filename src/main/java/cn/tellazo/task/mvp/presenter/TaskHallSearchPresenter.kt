/*
 * Drives a task search screen by sending requests through TaskServiceFactory and passing the
 * results or errors back to the bound view. search chooses one of two list requests by type and
 * asks for page num with ten items per page. deleteTask and checkTask each act on one task by uuid
 * and, on success, ask the view to refresh its list. Every path dismisses the loading dialog in
 * both onError and onNext, and errors become a toast via ExceptionHandle.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskHallSearchView

import io.reactivex.rxkotlin.subscribeBy

class TaskHallSearchPresenter : BasePresenter<TaskHallSearchView>() {
    /**
     * Page number sent with each search, with a page size of 10; only page 1 shows the loading
     * dialog. Nothing in this class changes it, so callers set it before calling search.
     */
    var num = 1
    fun search(type: String, keyword: String) {
        if (num == 1) proxyView.showLoadingDialog()
        // Type "3" searches the preset task list, anything else the task hall list
        if (type == "3") {
            // On failure the view still receives an empty list through its usual setter, and then
            // the mapped error message is shown as a toast.
            TaskServiceFactory.takePreinsList("", keyword, num, 10).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setTakePresetList(ArrayList())
                    val e = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(e.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setTakePresetList(it.list)
                }
            )
        } else
            TaskServiceFactory.getTakeHallList(keyword,
                "", "", num, 10).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setListData(ArrayList())
                    val e = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(e.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setListData(it.list)
                }
            )
    }

    fun deleteTask(uuid: String) {
        proxyView.showLoadingDialog()
        // On success the view is told to refresh so the list reloads; on failure only a toast is
        // shown.
        TaskServiceFactory.deleteTakeHall(uuid).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val e = ExceptionHandle.handleException(it)
                ToastUtils.showShort(e.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setListrefresh()
                ToastUtils.showShort("删除成功")
            }
        )

    }


    fun checkTask(uuid: String,status:String, reason:String) {
        proxyView.showLoadingDialog()
        // On success the list is refreshed first, and then the response's scalar value is shown as
        // text in a toast.
        TaskServiceFactory.checkTake(uuid,status, reason).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val e = ExceptionHandle.handleException(it)
                ToastUtils.showShort(e.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setListrefresh()
                ToastUtils.showShort(it.scalar.toString())
            }
        )

    }
}
