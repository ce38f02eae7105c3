/*
 * Runs a child's study settings screen: a horizontal strip of child avatars, the child's chosen
 * textbooks, and two gold amounts, one for daily words and one for review words. The presenter
 * drives it through the StudyManagerView callbacks, starting with initUUID on the routed kidUUID.
 * Picking a child resets the book key, sets the grade, fetches that child's data and shows both
 * gold amounts from the stored child list. Each gold dialog edits one amount but sends both to
 * updateGold. Bus events after a material is added or deleted refetch the current child's data.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.study.StudyListResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.user.R
import cn.tellazo.user.adapter.AvatarAdapter
import cn.tellazo.user.adapter.SelectBookAdapter
import cn.tellazo.user.bus.StudyManagerBus
import cn.tellazo.user.mvp.persenter.StudyManagerPresenter
import cn.tellazo.user.mvp.view.StudyManagerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

@Route(path = "/user/StudyManagerActivity")
class StudyManagerActivity : BaseActivity<StudyManagerPresenter>(), StudyManagerView {
    override fun createPresenter(): StudyManagerPresenter {
        return StudyManagerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_study_manager
    }

    private lateinit var childList: RecyclerView
    private lateinit var bookList: RecyclerView
    private lateinit var childAdapter: AvatarAdapter
    private lateinit var bookAdapter: SelectBookAdapter
    private lateinit var reStudyView: TextView
    private lateinit var everyDayWord: TextView
    private lateinit var emptyView: TextView
    private lateinit var childListLayoutView: View
    @JvmField
    @Autowired(name = "kid_uuid")
    var kidUUID = ""
    /**
     * Material UUIDs each followed by a hyphen, so books A and B give "A-B-"; it is empty while no
     * books are loaded.
     */
    private var books = ""
    /**
     * The commended amounts, used only to prefill the gold dialogs, while the two TextViews hold
     * the amounts actually shown and sent.
     */
    var reviewWords = ""
    var previewWord = ""

    override fun initComponents() {
        childList = findViewById(R.id.childList)
        bookList = findViewById(R.id.bookList)
        reStudyView = findViewById(R.id.tv_restudy_word)
        everyDayWord = findViewById(R.id.tv_everyday_word)
        emptyView = findViewById(R.id.tv_book_empty)
        childListLayoutView = findViewById(R.id.rl_child_list)

        childList.layoutManager = RxLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        childAdapter = AvatarAdapter(R.layout.user_item_study_avatar)
        childList.adapter = childAdapter
        findViewById<ImageView>(R.id.iv_onback).setOnClickListener { onBackPressed() }
        childAdapter.setChangeChildListener(object : AvatarAdapter.ChildChangeListener {
            override fun onChange(child: TargetRewardChildEntity) {
                // Cleared at once so the textbook settings button never passes the previous
                // child's book key while the new list is loading.
                books = ""
                mPresenter.setGrade(child.grade)
                mPresenter.fetchApplicationData(child.uuid)
                // The strip holds copies taken when the page opened; word gold saved since then
                // is in the stored child list.
                val stored = DKUserManager.getChild().listJson.firstOrNull { it.uuid == child.uuid } ?: child
                refreshReStudyWord(stored.reviewWords, stored.commendReviewWords)
                refreshEveryDayWord(stored.previewWord, stored.commendPreviewWords)
            }
        })

        bookList.layoutManager = RxLinearLayoutManager(this)
        bookAdapter = SelectBookAdapter(R.layout.user_item_study_book)
        bookList.adapter = bookAdapter
        findViewById<View>(R.id.setting_book).setOnClickListener {
            ARouter.getInstance().build("/user/SettingTextBookActivity")
                    .withString("kid_book_uuid", books)
                    .withString("kid_grade", mPresenter.getGrade())
                    .withString("kid_uuid", mPresenter.getUUID()).navigation()
        }

        findViewById<View>(R.id.rl_everyday_gold).setOnClickListener {
            // The dialog is prefilled with the commended daily amount, not the one currently
            // displayed.
            val dialog = CustomDialog.Builder(this@StudyManagerActivity)
                    .view(R.layout.user_dialog_set_gold)
                    .setEditText(R.id.et_gold, previewWord)
                    .setTextColor(R.id.deter, R.color.color00B24C)
                    .build()
            dialog.addViewOnclick(R.id.deter) {
                val text = dialog.getText(R.id.et_gold)
                everyDayWord.text = text
                // updateGold always takes both amounts, so the current review amount is resent
                // unchanged alongside the new daily value.
                mPresenter.updateGold(text, reStudyView.text.toString())
                dialog.dismiss()
            }
            dialog.addViewOnclick(R.id.dismiss) { dialog.dismiss() }
            dialog.show()
        }

        findViewById<View>(R.id.rl_re_study_gold).setOnClickListener {

            val dialog = CustomDialog.Builder(this@StudyManagerActivity)
                    .view(R.layout.user_dialog_set_gold)
                    .setEditText(R.id.et_gold, reviewWords)
                    .setTextColor(R.id.deter, R.color.color00B24C)
                    .build()
            dialog.addViewOnclick(R.id.deter) {
                val text = dialog.getText(R.id.et_gold)
                reStudyView.text = text
                // Mirrors the daily dialog: the displayed daily amount is resent with the new
                // review value.
                mPresenter.updateGold(everyDayWord.text.toString(), text)
                dialog.dismiss()
            }
            dialog.addViewOnclick(R.id.dismiss) { dialog.dismiss() }
            dialog.show()

        }

        LiveDataBus.get().with("material_delete", StudyManagerBus::class.java).observe(this, Observer {
            if (it == StudyManagerBus.DELETE_MATERIAL) {

            } else if (it == StudyManagerBus.DELETE_MATERIAL_SUCCESS) {
                // Refetches for the presenter's current uuid, which the avatar strip may have
                // changed from the routed kidUUID.
                mPresenter.fetchApplicationData(mPresenter.getUUID())

            } else if (it == StudyManagerBus.ADD_MATERIAL_SUCCESS) {
                mPresenter.fetchApplicationData(mPresenter.getUUID())
            }
        })
        // Runs after every view and adapter above is assigned, so any view callback the presenter
        // triggers finds its lateinit properties set.
        mPresenter.initUUID(kidUUID)
    }

    override fun refreshBookList(data: List<StudyListResponse>) {
        // Rebuilt from scratch on each call; on an empty list it stays empty and the adapter keeps
        // its previous rows, only hidden.
        books = ""
        if (data.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            bookList.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            bookList.visibility = View.VISIBLE
            data.forEach {
                // For materials with UUIDs X and Y this yields "X-Y-", the value later passed as
                // kid_book_uuid.
                books = "$books${it.materialUUID}-"
            }
            bookAdapter.setNewData(data.toMutableList())
        }
    }

    override fun showOnlyChild() {
        // Hides the whole container around the avatar strip, not just the RecyclerView.
        childListLayoutView.visibility = View.GONE
    }

    override fun showAllChild(childList: List<TargetRewardChildEntity>) {
        childListLayoutView.visibility = View.VISIBLE
        childAdapter.setNewData(childList.toMutableList())
    }

    override fun refreshEveryDayWord(word: String, commendPreviewWords: String?) {
        everyDayWord.text = word
        // A null commended amount becomes an empty string, so the dialog opens with a blank field.
        previewWord = commendPreviewWords ?: ""
    }

    override fun refreshReStudyWord(word: String, commendReviewWords: String?) {
        reStudyView.text = word
        reviewWords = commendReviewWords ?: ""
    }
}
