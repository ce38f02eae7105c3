/*
 * Shows a child's installed apps grouped into four categories and lets the user multi-select apps
 * and send a category change through the presenter. initComponents wires the views, bus observer
 * and click handlers, then asks the presenter for the plain app list when kidUUID is empty, or for
 * child info otherwise. The presenter answers through refreshData, showAllChild or
 * showOnlyChildView, and picking another avatar refetches the data for that child. Pick mode is a
 * small UI state machine kept in step with the ExpandAdapter's selection listener: setPickModel
 * means nothing is selected, setPickModelComplete means something is selected, and
 * setPickModelClose turns the mode off. categoryId remembers the last chosen category so that a
 * failed update can be resent.
 */
package cn.tellazo.user.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.app.ApplicationListResponse
import cn.tellazo.basiclib.pojo.app.ApplicationResponse
import cn.tellazo.basiclib.pojo.app.CategoryResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.widget.TipDialog
import cn.tellazo.user.DataBean
import cn.tellazo.user.R
import cn.tellazo.user.adapter.AvatarAdapter
import cn.tellazo.user.bus.ApplicationManagerBus
import cn.tellazo.user.dialog.SetCategoryDialog
import cn.tellazo.user.entity.ApplicationManagerEntity
import cn.tellazo.user.expand.ExpandAdapter
import cn.tellazo.user.mvp.persenter.ApplicationManagerPresenter
import cn.tellazo.user.mvp.view.ApplicationManagerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.StringUtils
import com.vondear.rxui.view.dialog.RxDialogSureCancel
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager
import drawthink.expandablerecyclerview.bean.RecyclerViewData

@Route(path = "/user/ApplicationManagerActivity")
class ApplicationManagerActivity : BaseActivity<ApplicationManagerPresenter>(),
    ApplicationManagerView {

    /**
     * An empty value makes initComponents fetch the app list directly instead of fetching child
     * info.
     */
    @Autowired(name = "kid_uuid")
    @JvmField
    var kidUUID = ""//孩子的uuid

    override fun createPresenter() = ApplicationManagerPresenter()

    override fun getLayoutId() = R.layout.user_application_manager

    protected var mLoadingDialog: TipDialog? = null

    /**
     * Any earlier dialog is dismissed and dropped first, so repeated calls leave a single loading
     * dialog on screen.
     */
    override fun showUpdateLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
        mLoadingDialog = TipDialog.Builder(this)
            .setIconType(1)
            .setTipWord("发送中")
            .create()
        mLoadingDialog!!.show()
    }

    /**
     * Only hides the dialog and keeps the reference, which the next showUpdateLoadingDialog
     * replaces.
     */
    override fun dismissUpdateLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The buttons have swapped roles. The "sure" button discards the change, while the green
     * "cancel" button resends the request using the adapter's current selection and the stored
     * categoryId. The dialog is attached to whatever activity is currently on top.
     */
    override fun showUpdateFailedDialog() {
        val rxDialogSureCancel = RxDialogSureCancel(ActivityUtils.getTopActivity())
        rxDialogSureCancel.setContent("更改请求发送失败，是否保存修改操作并重新发送")
        rxDialogSureCancel.setSure("取消且不保存")
        rxDialogSureCancel.cancelView.setTextColor(ResUtils.getColor(R.color.color00B24C))
        rxDialogSureCancel.setCancel("重新发送")
        rxDialogSureCancel.titleView.visibility = View.GONE
        rxDialogSureCancel.setCancelListener {
            rxDialogSureCancel.dismiss()
            mPresenter.doUpdateCategory(adapter.selectUUID, categoryId)
        }
        rxDialogSureCancel.setSureListener {
            rxDialogSureCancel.dismiss()
        }
        rxDialogSureCancel.show()
    }

    /**
     * After a successful update the pick UI returns to its closed state.
     */
    override fun updateComplete() {
        setPickModelClose()
    }

    /**
     * Posts MODEL_PICK_CLEAR on the "application_category" channel so that observers of that
     * channel can clear their pick state when this screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus.get().with("application_category", ApplicationManagerBus::class.java).postValue(ApplicationManagerBus.MODEL_PICK_CLEAR)
    }

    override fun initComponents() {
        studyApplicationList = findViewById(R.id.studyApplicationList)
        settingCategoryBtn = findViewById(R.id.settingCategoryBtn)
        selectTagView = findViewById(R.id.tv_select_tag)
        pickView = findViewById(R.id.iv_pick)
        pickLayout = findViewById(R.id.pickLayout)
        childList = findViewById(R.id.childList)
        childAvatarView = findViewById(R.id.rl_child_list)
        // The bus delivers the selected count as a string, which is shown against the limit; for
        // example, "3" becomes "3/50".
        LiveDataBus.get().with("application_manager_select", String::class.java)
            .observe(this, Observer {
                selectTagView.text = it + "/50"
            })
        settingCategory = findViewById(R.id.settingCategory)
        // Tapping the category label enters pick mode. The select-all toggle's current state
        // decides whether everything is preselected (complete state) or nothing is (empty pick
        // state).
        settingCategory.setOnClickListener {
            // Before the list has loaded, or after its load failed, there is nothing to pick.
            if (!::adapter.isInitialized) return@setOnClickListener
            adapter.enablePickMode()
            if (pickView.isSelected) {
                adapter.setAllPick()
                setPickModelComplete()
            } else {
                adapter.setNoAllPick()
                setPickModel()
            }
        }
        findViewById<ImageView>(R.id.iv_onback).setOnClickListener {
            onBackPressed()
        }
        // Flips select-all. Selecting everything jumps straight to the complete state, so the
        // button offers setting a category; clearing returns to the empty pick state.
        pickView.setOnClickListener {
            pickView.isSelected = !pickView.isSelected
            if (pickView.isSelected) {
                adapter.setAllPick()
                setPickModelComplete()
            } else {
                adapter.setNoAllPick()
                setPickModel()
            }
        }
        // The button's text doubles as the mode flag. "取消", which setPickModel sets, means leave
        // pick mode; any other text opens the category dialog.
        settingCategoryBtn.setOnClickListener {
            if (settingCategoryBtn.text.toString() == "取消") {
                adapter.disablePickMode()
                setPickModelClose()
            } else {
                val dialog = SetCategoryDialog(this)
                dialog.setUpdateListener(object : SetCategoryDialog.UpdateListener {
                    override fun doUpdate(categoryUUID: String?) {
                        // The chosen category is stored before sending so that
                        // showUpdateFailedDialog can resend the same request.
                        categoryId = categoryUUID!!
                        mPresenter.doUpdateCategory(adapter.selectUUID, categoryUUID)
                    }
                })
                dialog.show()
            }
        }

        // The list's layout manager must exist before a presenter callback attaches an adapter, so
        // views are set up before the fetch starts.
        initRecyclerView()
        initChild()

        if (StringUtils.isEmpty(kidUUID)) {
            mPresenter.fetchApplicationList()
        } else {
            mPresenter.fetchChildInfo(kidUUID)
        }

    }

    private fun initChild() {
        // Builds a horizontal avatar strip; choosing an avatar reloads the app data for that
        // child's uuid.
        childList.layoutManager = RxLinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        childAdapter = AvatarAdapter(R.layout.user_item_study_avatar)
        childList.adapter = childAdapter
        childAdapter.setChangeChildListener(object : AvatarAdapter.ChildChangeListener {
            override fun onChange(child: TargetRewardChildEntity) {
                mPresenter.fetchApplicationData(child.uuid)
            }
        })
    }

    lateinit var selectTagView: TextView

    lateinit var settingCategory: TextView

    lateinit var settingCategoryBtn: TextView

    lateinit var pickView: ImageView

    lateinit var pickLayout: View

    lateinit var childAvatarView: View

    /**
     * Holds the last category chosen in SetCategoryDialog and stays empty until one is picked.
     */
    var categoryId = ""

    private val list: List<DataBean> = ArrayList()

    /**
     * 启用选择模式
     */
    private fun setPickModel() {
        settingCategory.visibility = View.GONE
        // A grey background marks the button as "cancel" while nothing is selected.
        settingCategoryBtn.setBackgroundColor(Color.parseColor("#FFCCCCCC"))
        settingCategoryBtn.text = "取消"
        settingCategory.text = "设置分类"
        pickLayout.visibility = View.VISIBLE
    }

    /**
     * 已选中应用，可设置分类
     */
    private fun setPickModelComplete() {
        settingCategory.visibility = View.GONE
        // Restores the normal button background so that the button reads as an active "set
        // category" action.
        settingCategoryBtn.setBackgroundResource(R.drawable.user_base_btn_bg)
        settingCategoryBtn.text = "设置分类"
        settingCategory.text = "设置分类"
        pickLayout.visibility = View.VISIBLE
    }

    /**
     * 取消选择模式
     */
    internal fun setPickModelClose() {
        // Resets the counter to "0/50" and unticks select-all so that the next entry into pick
        // mode starts clean.
        pickLayout.visibility = View.GONE
        settingCategory.text = "软件分类"
        pickView.isSelected = false
        selectTagView.text = "0/50"
        settingCategory.visibility = View.VISIBLE
    }

    private lateinit var childList: RecyclerView

    private lateinit var recyclerView: RecyclerView
    lateinit var studyApplicationList: RecyclerView
    lateinit var adapter: ExpandAdapter

    private lateinit var childAdapter: AvatarAdapter

    private fun initRecyclerView() {
        // Uses the same view as studyApplicationList; refreshData attaches the adapter through
        // this reference.
        recyclerView = findViewById(R.id.studyApplicationList)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun refreshCategory(categoryList: List<CategoryResponse>) {

    }

    override fun refreshList(
        studyList: List<ApplicationResponse>,
        gameList: List<ApplicationResponse>,
        noControlList: List<ApplicationResponse>,
        noCategorizedList: List<ApplicationResponse>
    ) {

    }


    /**
     * Builds a flat list in game, study, no-control, uncategorized order and passes it to
     * ExpandAdapter next to the grouped items, which are shown in study, game, no-control,
     * uncategorized order. Each refresh creates a new adapter, so any earlier selection is
     * dropped.
     */
    override fun refreshData(data: ApplicationListResponse) {
        val list = ArrayList<ApplicationResponse>()
        for (app in data.gameList) {
            list.add(app)
        }

        for (app in data.studyList) {
            list.add(app)
        }
        for (app in data.noControlList) {
            list.add(app)
        }
        for (app in data.uncategorizedList) {
            list.add(app)
        }

        // The header carries the count from the response, not the list size; for example, a
        // studyCount of 7 gives "学习教育类(7)".
        val studyTitle =
            ApplicationManagerEntity("学习教育类(${data.studyCount})", "")
        studyTitle.childList = data.studyList

        val gameTitle =
            ApplicationManagerEntity("游戏及管控类(${data.gameCount})", "")
        gameTitle.childList = data.gameList

        val noControlTitle =
            ApplicationManagerEntity("无需管控类(${data.noControlCount})", "")
        noControlTitle.childList = data.noControlList

        val noCategorized =
            ApplicationManagerEntity("未分类(${data.uncategorizedCount})", "")
        noCategorized.childList = data.uncategorizedList

        // Each group pairs its header entity with the same app list that the header holds as
        // childList.
        val items = listOf(
            RecyclerViewData(
                studyTitle,
                data.studyList,
                false
            ),
            RecyclerViewData(
                gameTitle,
                data.gameList,
                false
            ),
            RecyclerViewData(
                noControlTitle,
                data.noControlList,
                false

            ),
            RecyclerViewData(
                noCategorized,
                data.uncategorizedList,
                false
            )
        )

        adapter = ExpandAdapter(
            this,
            items,
            list
        )

        // An empty selection returns to the empty pick state, and any selection switches the
        // button to "设置分类".
        adapter.setSelectItemListener(object : ExpandAdapter.OnSelectListener {
            override fun onSelect(list: List<String>?) {
                if (list!!.isEmpty()) {
                    setPickModel()
                } else {
                    setPickModelComplete()
                }
            }
        })

        recyclerView.adapter = adapter
    }

    override fun showOnlyChildView() {
        // Hides the avatar strip and leaves the app list as it is.
        childAvatarView.visibility = View.GONE
    }

    override fun showAllChild(childList: List<TargetRewardChildEntity>) {
        childAvatarView.visibility = View.VISIBLE
        // Shows the strip and replaces the adapter's data with a mutable copy of the given
        // children.
        childAdapter.setNewData(childList.toMutableList())
    }

}
