/*
 * Drives the study manager screen for one selected child. It picks the child either from a passed
 * uuid or from the locally stored child list, shows that child's word settings and loads its book
 * list. Word gold changes are then saved for that child. The selected uuid and grade live in
 * fields that every fetch overwrites, so updateGold applies to whichever child was fetched last.
 */
package cn.tellazo.user.mvp.persenter

import api.StudyServiceFactory
import api.TargetRewardServiceFactory
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.StudyManagerView
import cn.tellazo.user.ui.StudyManagerActivity
import com.blankj.utilcode.util.StringUtils
import io.reactivex.rxkotlin.subscribeBy

class StudyManagerPresenter : BasePresenter<StudyManagerView>() {

    private var targetChild: TargetRewardChildEntity? = null
    /**
     * uuid of the child whose data was last requested; it is set by fetchChildInfo and
     * fetchApplicationData and read by updateGold and getUUID.
     */
    private var childUUid: String = ""
    /**
     * Grade of the selected child, overwritten on each child selection or by setGrade.
     */
    private var grade = ""

    /**
     * An empty uuid falls back to the stored child list. With no children the activity is
     * finished. One child gets the single-child layout, and two or more get a selector with the
     * first child preselected.
     */
    fun initUUID(uuid: String) {
        if (StringUtils.isEmpty(uuid)) {
            val child = DKUserManager.getChild()
            if (child.listJson.isEmpty()) {
                ToastUtils.showShort("没有绑定孩子！")
                ActivityUtils.finishActivity(StudyManagerActivity::class.java)
                return
            } else if (child.listJson.size == 1) {
                fetchApplicationData(child.listJson[0].uuid)
                grade = child.listJson[0].grade
                proxyView.showOnlyChild()
                proxyView.refreshReStudyWord(child.listJson[0].reviewWords, child.listJson[0].commendReviewWords)
                proxyView.refreshEveryDayWord(child.listJson[0].previewWord, child.listJson[0].commendPreviewWords)
            } else {
                fetchApplicationData(child.listJson[0].uuid)
                grade = child.listJson[0].grade
                proxyView.showAllChild(child.listJson)
                proxyView.refreshReStudyWord(child.listJson[0].reviewWords, child.listJson[0].commendReviewWords)
                proxyView.refreshEveryDayWord(child.listJson[0].previewWord, child.listJson[0].commendPreviewWords)

            }
        } else {
            // A given uuid is loaded from the server rather than from local storage.
            proxyView.showOnlyChild()
            fetchChildInfo(uuid)
        }


    }

    fun fetchChildInfo(uuid: String) {
        childUUid = uuid
        proxyView.showLoadingDialog()
        // This dialog is dismissed here only on error; on success fetchApplicationData shows the
        // dialog again and dismisses it when the book list returns.
        TargetRewardServiceFactory.kidInfo(uuid)
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            ToastUtils.showShort("获取孩子信息失败")
                        },
                        onNext = {
                            fetchApplicationData(uuid)
                            grade = it.grade
                            proxyView.showOnlyChild()
                            proxyView.refreshReStudyWord(it.reviewWords, it.commendReviewWords)
                            proxyView.refreshEveryDayWord(it.previewWord, it.commendPreviewWords)
                        }
                )
    }


    /**
     * Re-reads the stored child list; with two or more children it does nothing, and unlike
     * initUUID it leaves grade unchanged.
     */
    fun fetchApplicationList() {
        val child = DKUserManager.getChild()
        if (child.listJson.isEmpty()) {
            ToastUtils.showShort("没有绑定孩子！")
            ActivityUtils.finishActivity(StudyManagerActivity::class.java)
            return
        } else if (child.listJson.size == 1) {
            fetchApplicationData(child.listJson[0].uuid)
            proxyView.showOnlyChild()
            proxyView.refreshReStudyWord(child.listJson[0].reviewWords, child.listJson[0].commendReviewWords)
            proxyView.refreshEveryDayWord(child.listJson[0].previewWord, child.listJson[0].commendPreviewWords)
        }
    }

    fun updateGold(previewWord: String = "", reviewWord: String = "") {
        proxyView.showLoadingDialog()
        // Sends the preview and review word values for childUUid; only on success are the same
        // values passed to DKUserManager.updateChildWordGold for that child.
        StudyServiceFactory.moneyUpdate(childUUid, previewWord, reviewWord)
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        },
                        onNext = {
                            ToastUtils.showShort("修改成功!")
                            DKUserManager.updateChildWordGold(childUUid, previewWord, reviewWord)
                            proxyView.dismissLoadingDialog()
                        }
                )
    }


    fun setGrade(grade: String) {
        this.grade = grade
    }


    /**
     * childUUid is set before the request, so the selection changes even if the request fails,
     * while the book list is refreshed only on success.
     */
    fun fetchApplicationData(uuid: String) {
        childUUid = uuid
        proxyView.showLoadingDialog()
        StudyServiceFactory.study(uuid)
                .subscribeBy(
                        onError = {
                            proxyView.dismissLoadingDialog()
                        },
                        onNext = {
                            proxyView.dismissLoadingDialog()
                            proxyView.refreshBookList(it.list)
                        }
                )
    }

    fun getUUID(): String = childUUid

    fun getGrade(): String = grade

}
