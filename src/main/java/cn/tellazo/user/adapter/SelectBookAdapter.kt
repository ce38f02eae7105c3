/*
 * Lists the study materials the user has added and lets one be deleted. Each row shows the book's
 * name and cover, its word count, the number of words learned, a percentage and two progress
 * views. The delete icon opens a confirmation dialog, and confirming calls doDelete. doDelete
 * posts DELETE_MATERIAL on the "material_delete" bus, calls the delete service and posts
 * DELETE_MATERIAL_SUCCESS only when a response arrives. A failure only shows a toast, so an
 * observer can see a start with no matching success.
 */
package cn.tellazo.user.adapter

import android.content.Context
import android.view.View

import api.StudyServiceFactory

import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.study.StudyListResponse
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.HorizontalProgressView
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.user.R
import cn.tellazo.user.bus.StudyManagerBus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxtool.RxDataTool

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class SelectBookAdapter(layoutRes: Int) : BaseQuickAdapter<StudyListResponse, BaseViewHolder>(layoutRes, null) {

    override fun convert(helper: BaseViewHolder, item: StudyListResponse) {

        if (item == null) return

        val totalNumber = item.totalNumber
        val readNumber = item.readNumber
        helper.setText(R.id.bookName, item.name)
        helper.setText(R.id.tv_word_num, "词汇量：${item.totalNumber}")
        helper.setText(R.id.tv_word_study_num, "已学习：${item.readNumber}")
        // percent is a fraction string scaled to a percentage with one decimal, e.g. "0.25" gives
        // "25.0%" and "0.29" gives "29.0%".
        helper.setText(R.id.tv_percent, "${"%.1f".format(RxDataTool.stringToDouble(item.percent)*100)}%")
        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item.imgSrc), helper.getView(R.id.bookIcon))

        val progress: HorizontalProgressView = helper.getView(R.id.progress)
        val progressMax: HorizontalProgressView = helper.getView(R.id.progress_max)
        // Both views take the counts as Int. progressMax gets totalNumber as both its value and
        // its maximum, while progress gets readNumber against the same totalNumber maximum.
        progressMax.init(R.color.colorF5, totalNumber.toInt(), totalNumber.toInt())
        progress.init(R.color.user_book_progress, readNumber.toInt(), totalNumber.toInt())


        helper.getView<View>(R.id.deleteIcon).setOnClickListener {

            // The dialog is built on the current top activity, not on the adapter's context.
            val dialog = TipToLoginDialog(ActivityUtils.getTopActivity() as Context)
            dialog.setText(R.id.deter, "删除")
            dialog.setText(R.id.tv_tips, "是否删除教材")
            dialog.setText(R.id.dismiss, "取消")
            dialog.setViewClick(R.id.deter) {
                val uuid = item.uuid

                this.doDelete(uuid)
                dialog.dismiss()
            }

            dialog.setViewClick(R.id.dismiss) {

                dialog.dismiss()


            }

            // The colour is set before show(), the same colour the exchange dialog uses for its
            // confirm button.
            dialog.setTextColor(R.id.deter, ResUtils.getColor(R.color.color00B24C))
            dialog.show()
        }


    }

    internal fun doDelete( uuid: String) {

        // DELETE_MATERIAL is posted before the request, so observers are told even if the call
        // later fails.
        LiveDataBus.get().with("material_delete", StudyManagerBus::class.java).postValue(StudyManagerBus.DELETE_MATERIAL)


        val observable: Observable<BaseScalarResponse> = StudyServiceFactory.deleteSutdy( uuid)
        // onError turns the throwable into a message through ExceptionHandle and shows it as a
        // toast, and posts nothing to the bus. onNext posts the success event whatever the
        // response body holds.
        observable.subscribeBy(onError={
            val e = ExceptionHandle.handleException(it)
            ToastUtils.showShort(e.msg)

        }, onNext ={

            LiveDataBus.get().with("material_delete", StudyManagerBus::class.java).postValue(StudyManagerBus.DELETE_MATERIAL_SUCCESS)

        })

    }
}
