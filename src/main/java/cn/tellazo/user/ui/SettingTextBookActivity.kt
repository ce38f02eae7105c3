/*
 * Lets the user choose a grade and textbooks for a kid who is identified by route extras. On setup
 * the passed grade name is displayed and the presenter is asked for the grade list. refreshGrade
 * maps that name to a grade uuid, loads books for it and hands the grades to GradeDialog. Picking
 * a grade in the dialog updates the label and reloads the books. The save button sends the kid
 * uuid and the adapter's selected items to doSetting.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.pojo.study.GradeListResponse
import cn.tellazo.basiclib.pojo.study.MaterialListResponse
import cn.tellazo.user.R
import cn.tellazo.user.adapter.BookAdapter
import cn.tellazo.user.dialog.GradeDialog
import cn.tellazo.user.mvp.persenter.SettingTextBookPresenter
import cn.tellazo.user.mvp.view.SettingTextBookView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/SettingTextBookActivity")
class SettingTextBookActivity : BaseActivity<SettingTextBookPresenter>(), SettingTextBookView {


    /**
     * Set from the intent extra of the same name when injection runs. It keeps its empty default
     * if the extra is missing.
     */
    @Autowired(name = "kid_uuid")
    @JvmField
    var uuid = ""
    /**
     * Holds a grade name, not a uuid; refreshGrade compares it with each grade's name.
     */
    @Autowired(name = "kid_grade")
    @JvmField
    var grade = ""
    /**
     * Passed unchanged to BookAdapter when the adapter is built.
     */
    @Autowired(name = "kid_book_uuid")
    @JvmField
    var books = ""
    private lateinit var adapter: BookAdapter
    private lateinit var dialog: GradeDialog
    private lateinit var gradeView: TextView
    /**
     * Stays empty until refreshGrade finds a matching name or the dialog reports a picked grade.
     */
    private var gradeUUID = ""
    override fun createPresenter(): SettingTextBookPresenter = SettingTextBookPresenter()

    override fun getLayoutId(): Int = R.layout.user_activity_setting_textbook

    override fun initComponents() {
        addSindleTitleBar("设定教材")
        gradeView = findViewById(R.id.tv_grade)
        val bookList = findViewById<RecyclerView>(R.id.book_list)
        // The adapter's current selection is copied into a new mutable list each time the button
        // is clicked.
        findViewById<View>(R.id.setting_book).setOnClickListener { _ ->
            mPresenter.doSetting(uuid, adapter.getSelected().toMutableList())
        }

        // Books are laid out three per row.
        bookList.layoutManager = GridLayoutManager(this, 3)
        adapter = BookAdapter(R.layout.user_item_book, books)
        bookList.adapter = adapter

        // The lambda reads dialog only when clicked, by which time the code below has assigned it.
        findViewById<View>(R.id.refresh_layout).setOnClickListener { _ ->
            if (dialog.isSettingGrade()) dialog.show(supportFragmentManager, "")
        }

        dialog = GradeDialog()
        dialog.setListener(object : DKCallBackObject<GradeListResponse> {
            // A picked grade replaces both the label and gradeUUID, so a later save refers to
            // books from that grade.
            override fun action(t: GradeListResponse) {
                gradeUUID = t.uuid
                gradeView.text = t.name
                mPresenter.fetchBookList(gradeUUID)
            }
        })
        gradeView.text = grade
        mPresenter.fetchGrade()
    }

    override fun refreshGrade(grade: List<GradeListResponse>) {
        grade.forEach {
            // If several grades share the name, the last one wins. If none matches, gradeUUID
            // keeps its previous value, which is empty on the first load, and that value is still
            // passed to fetchBookList.
            if (it.name == this.grade) gradeUUID = it.uuid
        }
        mPresenter.fetchBookList(gradeUUID)
        dialog.setGrade(grade)
    }

    override fun refreshBook(books: List<MaterialListResponse>) {
        // Replaces the whole adapter list with the fetched books.
        adapter.setNewData(books as MutableList<MaterialListResponse>?)
    }

}
