/*
 * Drives the screen for posting, editing and drafting a task: each method shows the view's loading
 * dialog, fires one TaskServiceFactory request and dismisses the dialog in both the error and
 * success callbacks, so every show has a matching dismiss. Failures become a short toast built
 * from ExceptionHandle. Read requests hand their result to a view setter. Write requests toast,
 * close the top activity and sometimes route or broadcast onward. The view is reached only through
 * proxyView, and the presenter keeps no state of its own.
 */
package cn.tellazo.task.mvp.presenter

import api.TaskServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.task.mvp.view.TaskPostTaskView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils

import io.reactivex.rxkotlin.subscribeBy

class TaskPostTaskPresenter : BasePresenter<TaskPostTaskView>() {

    /**
     * 获取任务详情--再次编辑
     */
    fun getDetails(uuid: String) {
        // The dialog opens before the request is subscribed, and both callbacks below close it;
        // the other methods follow the same order.
        proxyView.showLoadingDialog()
        TaskServiceFactory.getTakeHallDetails(uuid).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setTaskHallData(it)
            }
        )
    }
    /**
     * 发布任务
     */
    fun postTakeHall(title: String, content: String, img_src: MutableList<String>, kid_uuid: MutableList<String>, gold: String, times: String,explain:String) {
        // This check runs before the dialog is shown, so the early return leaves no dialog open,
        // and an empty child list never reaches the server.
        if (kid_uuid.isEmpty()) {
            ToastUtils.showShort("请选择一个孩子")
            return
        }
        proxyView.showLoadingDialog()
        // Blank entries are dropped while order is kept, for example ["", "a.png", ""] becomes
        // ["a.png"].
        var imgs = mutableListOf<String>()
        img_src.filterNot {
            StringUtils.isEmpty(it)
        }.forEach {
            imgs.add(it)
        }
        // If nothing survives the filter, one empty string is sent instead of an empty list, for
        // example ["", ""] becomes [""].
        if (imgs.size == 0) {
            imgs.add("")
        }
        Logger.e(content)
        TaskServiceFactory.postTakeHall(title, content, imgs, kid_uuid, gold, times,explain).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort("发布成功")
            ActivityUtils.getTopActivity().finish()
            ARouter.getInstance().build("/task/TaskHallActivity").navigation()
        }
        )
    }

    /**
     * 修改任务
     */
    fun updateTakeHall(uuid: String, title: String, content: String, img_src: MutableList<String>, gold: String) {
        // The image list is filtered and padded exactly as in postTakeHall, but no child check is
        // made and no child list is sent.
        proxyView.showLoadingDialog()
        var imgs = mutableListOf<String>()
        img_src.filterNot {
            StringUtils.isEmpty(it)
        }.forEach {
            imgs.add(it)
        }
        if (imgs.size == 0) {
            imgs.add("")
        }
        TaskServiceFactory.updateTakeHall(uuid, title, content, imgs, gold).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort("修改成功")
                LiveDataBus.get().with("TaskHall_refresh", String::class.java).postValue("1")
                ActivityUtils.getTopActivity().finish()
            }
        )
    }

    /**
     * 草稿详情
     */
    fun draftInfo() {
        proxyView.showLoadingDialog()
        TaskServiceFactory.takeDraftInfo().subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    if (ExceptionHandle.handleException(it).code != 10003) {
                        ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                    }
                }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setDraftInfo(it)
        }
        )
    }

    /**
     * 草稿箱保存
     */
    fun saveDraft(title: String, content: String, img_src: MutableList<String>, kid_uuid: MutableList<String>, gold: String, times: String,  type: String) {
        proxyView.showLoadingDialog()
        // Blank images are dropped as in postTakeHall, but no empty placeholder is added, so an
        // all-blank input is sent as an empty list.
        var imgs = mutableListOf<String>()
        img_src.filterNot {
            StringUtils.isEmpty(it)
        }.forEach {
            imgs.add(it)
        }
        TaskServiceFactory.takeDraftSave(title, content, imgs, kid_uuid, gold, times,  type).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
            proxyView.dismissLoadingDialog()
            if (type == "1") {
                ToastUtils.showShort("成功")
            }
            ActivityUtils.getTopActivity().finish()
        }
        )
    }

    /**
     * 获取预设任务详情
     */
    fun getTakePreinsDetails(uuid: String) {
        proxyView.showLoadingDialog()
        TaskServiceFactory.getTakePreinsDetails(uuid).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setTaskPresetData(it)
        }
        )
    }

    /**
     * 获取建议金币数
     */
    fun getGold(kid_uuid: String, take_uuid: String) {
        proxyView.showLoadingDialog()
        TaskServiceFactory.getTakeSuggestionGold(kid_uuid, take_uuid).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setGold(it.number ?: "")
        }
        )
    }


}
