/*
 * Drives a child's profile screen. It loads the grade list, deletes a child, and edits one profile
 * field per call through editChild, which takes the field key ("avatar", "name", "grade",
 * "birthday", "sex" or "is_lock") and the new value. Each request shows the view's loading dialog
 * first and dismisses it on both success and failure; failures of deletes and edits are turned
 * into a message by ExceptionHandle and toasted. Edits read the uuid stored by initUUID, so
 * initUUID has to run before any update method, or they send the initial empty uuid. Deletion
 * takes its uuid as an argument instead, then tells other screens through LiveDataBus and closes
 * ChildProfileActivity.
 */
package cn.tellazo.user.mvp.persenter

import api.StudyServiceFactory
import api.UserServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.ChildProfileView
import cn.tellazo.user.ui.ChildProfileActivity

import io.reactivex.rxkotlin.subscribeBy

class ChildProfilePresenter : BasePresenter<ChildProfileView>() {

    /**
     * The child that every editChild call targets. Only initUUID sets it, and doDelete ignores it
     * in favour of its own parameter.
     */
    private var uuid = ""

    /**
     * 个人档案接口需要uuid
     */
    fun initUUID(uuid:String){
        // Replaces any earlier value, so later edits go to the newly set child.
        this.uuid = uuid
    }

    /**
     * 获取年级
     */
    fun fetchGrade(){
        proxyView.showLoadingDialog()
        // A failure only closes the dialog, with no toast and no call to refreshGrade, so the view
        // keeps whatever grades it already showed. On success, the response's list is handed to
        // the view as it comes.
        StudyServiceFactory.gradeList()
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.refreshGrade(it.list)
                }
            )
    }

    /**
     * 删除孩子
     */
    fun doDelete(uuid:String){
        proxyView.showLoadingDialog()
        // After a successful delete, "updateChildList" is posted so child lists reload.
        // ChildProfileActivity is then finished because the child it showed is gone.
        UserServiceFactory.deleteChild(uuid)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort("删除成功")
                    LiveDataBus.get().with("updateChildList",String::class.java).postValue("")
                    // Home keeps its view across tab changes, so it is told to load its children again.
                    LiveDataBus.get().with("homeRefresh", String::class.java).postValue("1")
                    ActivityUtils.finishActivity(ChildProfileActivity::class.java)
                }
            )
    }


    /**
     * 修改头像
     */
    fun updateAvatar(avatar:String){
        proxyView.showLoadingDialog()
        // The second argument names the server field to change. Success only toasts, so the
        // presenter never refreshes the view and the screen must show the new avatar itself.
        UserServiceFactory.editChild(uuid,"avatar",avatar)
            .subscribeBy(
                onError = {
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                    proxyView.dismissLoadingDialog()
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

    /**
     * 修改名字
     */
    fun updateName(name:String){
        proxyView.showLoadingDialog()
        // The name is sent exactly as passed, with no trimming or empty check here.
        UserServiceFactory.editChild(uuid,"name",name)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

    /**
     * 修改年级
     */
    fun updateGrade(gradeUUID:String){
        proxyView.showLoadingDialog()
        // The value is a grade's uuid rather than its display name.
        UserServiceFactory.editChild(uuid,"grade",gradeUUID)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

    /**
     * 修改出生年月
     */
    fun updateBirthday(birthday:String){
        proxyView.showLoadingDialog()
        // The birthday string is forwarded unformatted, so the caller decides its format.
        UserServiceFactory.editChild(uuid,"birthday",birthday)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

    /**
     * 修改性别
     */
    fun updateGender(gender:String){
        proxyView.showLoadingDialog()
        // The server key is "sex" even though the method and its parameter say gender.
        UserServiceFactory.editChild(uuid,"sex",gender)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

    /**
     * 修改是否上锁
     */
    fun updateIsLock(isLock:String){
        proxyView.showLoadingDialog()
        // The lock flag goes over as the caller's string, and no conversion from a boolean happens
        // here.
        UserServiceFactory.editChild(uuid,"is_lock",isLock)
            .subscribeBy(
                onError = {
                    val responseThrowable = ExceptionHandle.handleException(it)
                    ToastUtils.showShort("${responseThrowable.msg}")
                    proxyView.dismissLoadingDialog()
                },
                onNext = {
                    ToastUtils.showShort("修改成功")
                    proxyView.dismissLoadingDialog()
                }
            )
    }

}
