/*
 * Loads task categories and a paged list of preset tasks for the preset-task view, passing each
 * result or failure through the view's loading dialog and setters. The list request reads two
 * mutable fields, num as the page and uuid as the category filter, so a caller can set num or pass
 * a new uuid before calling takePreinsList.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskPresetTaskView

import io.reactivex.rxkotlin.subscribeBy

class TaskPresetTaskPresenter : BasePresenter<TaskPresetTaskView>() {


    /**
     * 获取分类
     */
    fun takeCategoryList() {
        proxyView.showLoadingDialog()
        TaskServiceFactory.takeCategoryList().subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setTakeCategoryList(it)
            }
        )
    }

    /**
     * Page number sent to takePreinsList. It starts at 1 and is never changed here, so paging
     * depends on the caller setting it.
     */
    var num = 1
    /**
     * The filter uuid is kept between calls, so a null argument reuses the last non-null value, or
     * "" before any was given.
     */
    var uuid = ""
    /**
     * 获取预设任务列表
     */
    fun takePreinsList( lowerLevelUuid: String?) {
        // The dialog opens only for page 1 but is dismissed in every callback.
        if(num == 1){
            proxyView.showLoadingDialog()
        }

        lowerLevelUuid?.let {
            uuid = it
        }
        // Each request asks for 10 items, with an empty second argument.
        TaskServiceFactory.takePreinsList(uuid,"", num,10).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                proxyView.setTakePresetList( mutableListOf<TaskPresetEntity>())
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setTakePresetList( it.list)
            }
        )
    }




}
