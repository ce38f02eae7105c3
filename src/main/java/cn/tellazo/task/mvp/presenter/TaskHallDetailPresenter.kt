/*
 * Drives the task detail screen: it loads one task by uuid, deletes it, or submits a review
 * verdict, each through a TaskServiceFactory stream subscribed to on the spot. Each method shows
 * the view's loading dialog before subscribing and dismisses it in both the error and the onNext
 * callback. A failure is turned into a message by ExceptionHandle and shown as a toast. After a
 * successful delete or review, the activity on top is finished and "1" is posted on the
 * "TaskHall_refresh" LiveDataBus channel, so observers of that channel can reload.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskHallDetailView

import io.reactivex.rxkotlin.subscribeBy

class TaskHallDetailPresenter : BasePresenter<TaskHallDetailView>() {

    /**
     * On success the received value is handed to the view's setData as is.
     */
    fun getDetails(uuid: String) {
        getProxyView().showLoadingDialog()
        TaskServiceFactory.getTakeHallDetails(uuid)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                getProxyView().setData(it)
            })
    }
    //删除发布过的任务
    fun deleteTask(uuid: String){
        getProxyView().showLoadingDialog()
        TaskServiceFactory.deleteTakeHall(uuid)
            .subscribeBy(onError = {
                getProxyView().dismissLoadingDialog()
                val exception = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exception.msg)
            }, onNext = {
                getProxyView().dismissLoadingDialog()
                ToastUtils.showShort("删除成功")
                ActivityUtils.getTopActivity().finish()
                LiveDataBus.get().with("TaskHall_refresh", String::class.java).postValue("1")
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
                ToastUtils.showShort("${it.scalar}")
                ActivityUtils.getTopActivity().finish()
                LiveDataBus.get().with("TaskHall_refresh", String::class.java).postValue("1")
            })
    }

}
