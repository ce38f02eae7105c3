/*
 * Loads grades and textbooks for the textbook-selection screen and saves the chosen textbooks for
 * a kid. fetchGrade and fetchBookList hand their lists to the view's refresh methods. If either
 * fails, it only dismisses the loading dialog and shows no message. doSetting submits the selected
 * books and, on success, posts ADD_MATERIAL_SUCCESS on the "material_delete" bus channel, then
 * closes SettingTextBookActivity.
 */
package cn.tellazo.user.mvp.persenter

import api.StudyServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.bus.StudyManagerBus
import cn.tellazo.user.mvp.view.SettingTextBookView
import cn.tellazo.user.ui.SettingTextBookActivity

import io.reactivex.rxkotlin.subscribeBy

class SettingTextBookPresenter : BasePresenter<SettingTextBookView>() {

    fun fetchGrade() {

        proxyView.showLoadingDialog()

        val response = StudyServiceFactory.gradeList()

        response.subscribeBy(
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
     * An empty selection is rejected with a toast before any dialog or request, so addSutdy always
     * receives at least one book.
     */
    fun doSetting(kidUUID: String, books: MutableList<String>) {

        if (books.isEmpty()) {
            ToastUtils.showShort("请选择教材")
            return
        }

        proxyView.showLoadingDialog()

        val response = StudyServiceFactory.addSutdy(kidUUID, books)

        // The bus post happens before the activity is finished, so listeners receive the event
        // while this screen is still closing.
        response.subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val localException = ExceptionHandle.handleException(it)
                ToastUtils.showShort(localException.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort("使用成功!")

                LiveDataBus.get().with("material_delete", StudyManagerBus::class.java).postValue(StudyManagerBus.ADD_MATERIAL_SUCCESS)

                ActivityUtils.finishActivity(SettingTextBookActivity::class.java)
            }
        )
    }

    /**
     * A failed request leaves the previously shown book list unchanged.
     */
    fun fetchBookList(grade: String) {


        proxyView.showLoadingDialog()

        // The arguments "1" and "10" are fixed, so only the grade differs between calls.
        val response = StudyServiceFactory.materialList(grade, "1", "10")

        response.subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.refreshBook(it.list)
            }
        )
    }


}
