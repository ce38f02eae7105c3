/*
 * Shows one task's details by uuid and lets the user act on the task according to its status.
 * initComponents binds the views, creates the two image adapters, wires the buttons and a refresh
 * observer, and then asks the presenter for the details. setData receives the entity, fills the
 * text, web views and image lists, and calls initViewStatus to switch labels and visibility by
 * status. The click handlers read the stored entity, so they depend on setData having run. With
 * status "0" they offer delete or edit; otherwise they approve, or reject with a reason, through
 * the presenter.
 */
package cn.tellazo.task.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.ImportTextView
import cn.tellazo.task.R
import cn.tellazo.task.mvp.presenter.TaskHallDetailPresenter
import cn.tellazo.task.mvp.view.TaskHallDetailView
import cn.tellazo.task.weight.EditDialog

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.utils.StringUtils
import com.tellazo.targetReward.DetailsImgAdapter
import com.vondear.rxui.view.dialog.RxDialogSureCancel

import kotlin.jvm.JvmField

@Route(path = "/task/TaskHallDetailsActivity")
class TaskHallDetailActivity:BaseActivity<TaskHallDetailPresenter>(), TaskHallDetailView {
    /**
     * The ARouter injector fills this from the launching intent's "uuid" extra; JvmField makes it
     * a plain field rather than a property with accessors.
     */
    @Autowired(name = "uuid")
    @JvmField
    var uuid: String? = null

    /**
     * The view fields are bound once in initComponents and cannot be read before it runs.
     */
    lateinit var tvStatus: TextView
    lateinit var tvStatusContent: TextView
    lateinit var llSubmitDetail: LinearLayout
    lateinit var tvRequestTime: TextView
    lateinit var tvAchieveTime: TextView
    lateinit var constrainLayoutBottom: LinearLayout
    lateinit var buttonUpdate: AppCompatButton
    lateinit var buttonConfirm: AppCompatButton
    lateinit var tvName: TextView
    lateinit var tvFailureReason: TextView
    lateinit var dkWebView: DKWebView
    lateinit var clFailureReason: ConstraintLayout
    lateinit var tvTitleTitle: ImportTextView
    lateinit var tvContent: DKWebView
    lateinit var recyclerView: RecyclerView
    lateinit var llChild: LinearLayout
    /**
     * Holds the latest entity from setData; the button handlers take status and uuid from it, and
     * reading it before the first setData throws.
     */
    lateinit var entity: TaskHallDetailsEntity
    /**
     * Two separate adapters share one item layout: this one lists the task's own images, and
     * submitImgAdapter lists the submitted ones.
     */
    lateinit var detailsImgAdapter : DetailsImgAdapter
    lateinit var recyclerViewSubmitImg: RecyclerView
    lateinit var tvSubmitContent: TextView
    lateinit var submitImgAdapter : DetailsImgAdapter
    lateinit var tvCreateTime : TextView

    /**
     * Null text fields are shown as empty strings, so a partial entity never displays "null".
     */
    override fun setData(entity: TaskHallDetailsEntity) {
        this.entity = entity
        tvFailureReason.text = entity.reason?: ""

        tvTitleTitle.setPrefix(entity.gold?: "")
        tvTitleTitle.setText(entity.title?: "")
        WebViewUtil.loadData(tvContent,entity.content?: "")
        // The explain section hides when explain is empty, yet its HTML is still loaded into
        // dkWebView.
        llChild.visibility = if (StringUtils.isEmptyString(entity.explain)) View.GONE else View.VISIBLE
        WebViewUtil.loadData(dkWebView,entity.explain?: "")
        tvName.text = entity.kid_name?: ""

        Logger.e(entity.img_src?.size.toString())
        // A null image list becomes an empty one, so earlier images are cleared on reload.
        detailsImgAdapter.setNewData(entity.img_src?.toMutableList()?: arrayListOf())

        tvSubmitContent.text = entity.submit_content?: ""

        // This is true only for a non-null, non-empty list: for null, ?. gives null, and null ==
        // false is false; in both other cases the adapter keeps whatever it showed before.
        if (entity.submit_img_src?.isNullOrEmpty() == false )
        submitImgAdapter.setNewData(entity.submit_img_src?.toMutableList()?: arrayListOf())

        // The three times get fixed label prefixes; a missing time leaves only the prefix.
        tvCreateTime.text = "发布：" + (entity.create_time?: "")
        tvRequestTime.text = "提交：" + (entity.submit_time?: "") 
        tvAchieveTime.text = "审核：" + (entity.check_time?: "") 
        // Runs last so the status switch reads the entity just stored.
        initViewStatus()
    }

    override fun createPresenter(): TaskHallDetailPresenter {
        return TaskHallDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.task_activity_task_hall_detail
    }

    override fun initComponents() {
        addSindleTitleBar(resources.getString(R.string.task_task_details_title))
        clFailureReason = findViewById(R.id.cl_failure_reason)
        tvStatus = findViewById(R.id.tv_status)
        tvStatusContent = findViewById(R.id.tv_status_content)
        llSubmitDetail = findViewById(R.id.ll_submit_detail)
        tvRequestTime = findViewById(R.id.tv_request_time)
        tvAchieveTime = findViewById(R.id.tv_achieve_time)
        constrainLayoutBottom = findViewById(R.id.constrainLayout_bottom)
        buttonUpdate = findViewById(R.id.button_update)
        buttonConfirm = findViewById(R.id.button_confirm)
        tvName = findViewById(R.id.tv_name)
        tvFailureReason = findViewById(R.id.tv_failure_reason)
        tvTitleTitle = findViewById(R.id.tv_title_title)
        tvContent = findViewById(R.id.tv_content)
        recyclerView = findViewById(R.id.recyclerView)
        tvSubmitContent = findViewById(R.id.tv_submit_content)
        recyclerViewSubmitImg = findViewById(R.id.recyclerView_submit_img)
        tvCreateTime = findViewById(R.id.tv_create_time)
        dkWebView = findViewById(R.id.dkWebView)
        llChild = findViewById(R.id.ll_child)
        // Adapters and listeners are set up before the request, so they exist whenever setData or
        // a click arrives.
        initRecycler()

        initListener()

        // A missing uuid is sent as an empty string rather than null.
        mPresenter.getDetails(uuid?: "")
    }

    private fun initRecycler() {
        detailsImgAdapter = DetailsImgAdapter(R.layout.task_item_wish_img)
        recyclerView.adapter = detailsImgAdapter
        submitImgAdapter = DetailsImgAdapter(R.layout.task_item_wish_img)
        recyclerViewSubmitImg.adapter = submitImgAdapter
    }

    private fun initListener() {
        buttonUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Status "0" makes this the delete button (see initViewStatus); any other status
                // makes it the reject button.
                if (entity.status == "0") {
                    val dialog = RxDialogSureCancel(ActivityUtils.getTopActivity())
                    dialog.setContent(ResUtils.getString(R.string.task_delete_prompt))
                    // The labels are crossed: the sure button shows the cancel text and only
                    // dismisses, while the cancel button shows the confirm text, gets the
                    // highlight colour and carries the action.
                    dialog.setSure(ResUtils.getString(R.string.task_cancel))
                    dialog.cancelView.setTextColor(ResUtils.getColor(R.color.task_col_00B24C))
                    dialog.setCancel(ResUtils.getString(R.string.task_confirm))
                    dialog.titleView.visibility = (View.GONE)
                    dialog.setCancelListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            // Dismisses first, then asks the presenter to delete by the entity's
                            // uuid, or by an empty string if it is null.
                            mPresenter.deleteTask(entity.uuid?: "")
                        }
                    })
                    dialog.setSureListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                } else {
                    val dialog = EditDialog(ActivityUtils.getTopActivity())
                    dialog.show()
                    dialog.findViewById<TextView>(R.id.tv_sure).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // For example, input "  late  " trims to "late" and is sent as
                            // checkTask(uuid, "3", "late"); input of only spaces trims to empty,
                            // shows a toast and leaves the dialog open.
                            val reason = dialog.findViewById<TextView>(R.id.editText).text.trim().toString()
                            if (StringUtils.isEmptyString(reason)) {
                                ToastUtils.showShort("未通过原因不能为空")
                                return
                            }
                            dialog.dismiss()
                            // Rejection sends code "3"; a status "3" matches no named branch of
                            // initViewStatus and falls into the else branch, which shows the
                            // failure reason.
                            mPresenter.checkTask(entity.uuid?: "","3",reason)
                        }
                    })

                    dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                        }

                    })
                }
            }
        })
        buttonConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Status "0" opens the post-task screen in update mode with this uuid; other
                // statuses ask for confirmation and approve.
                if (entity.status == "0") {
                    ARouter.getInstance().build("/task/TaskPostTaskActivity").withString("uuid", entity.uuid
                    ).withString("type", "update").navigation()
                } else {
                    // This is the same crossed-label dialog as delete, with the pass prompt.
                    val dialog = RxDialogSureCancel(ActivityUtils.getTopActivity())
                    dialog.setContent(ResUtils.getString(R.string.task_pass_prompt))
                    dialog.setSure(ResUtils.getString(R.string.task_cancel))
                    dialog.cancelView.setTextColor(ResUtils.getColor(R.color.task_col_00B24C))
                    dialog.setCancel(ResUtils.getString(R.string.task_confirm))
                    dialog.titleView.visibility = (View.GONE)
                    dialog.setCancelListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            // Approval uses code "2" with an empty reason, the same value
                            // initViewStatus shows as passed.
                            mPresenter.checkTask(entity.uuid?: "","2","")
                        }
                    })
                    dialog.setSureListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }
        })

        // Observed with this activity as the lifecycle owner. Any post on this key reloads the
        // same uuid the screen opened with, unless this screen is closing (after its own delete
        // the task is gone).
        LiveDataBus.get().with("TaskHall_refresh", String::class.java).observe(this, Observer { _: String? ->
            if (!isFinishing) mPresenter.getDetails(uuid?: "")
        })
    }

    /**
     * Maps status to screen state: "0" hides submission details and offers update and delete, "1"
     * shows the submission with pass and not-pass, "2" shows all times with the bottom bar hidden,
     * and any other value, including null, shows the failure reason.
     */
    fun initViewStatus() {
        when (entity.status) {
            "0" -> {
                clFailureReason.visibility = View.GONE
                tvStatus.text = (resources.getString(R.string.task_wait_completed))
                tvStatusContent.text = (resources.getString(R.string.task_wait_completed_content))
                llSubmitDetail.visibility = View.GONE
                constrainLayoutBottom.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the space of these rows in the layout.
                tvRequestTime.visibility = View.INVISIBLE
                tvAchieveTime.visibility = View.INVISIBLE
                buttonConfirm.text = (resources.getString(R.string.task_update))
                buttonUpdate.text = (resources.getString(R.string.task_delete))
            }
            "1" -> {
                clFailureReason.visibility = View.GONE
                tvStatus.text = (resources.getString(R.string.task_wait_checked))
                tvStatusContent.text = (resources.getString(R.string.task_wait_checked_content))
                llSubmitDetail.visibility = View.VISIBLE
                constrainLayoutBottom.visibility = View.VISIBLE
                tvRequestTime.visibility = View.VISIBLE
                tvAchieveTime.visibility = View.INVISIBLE
                buttonConfirm.text = (resources.getString(R.string.task_pass))
                buttonUpdate.text = (resources.getString(R.string.task_not_pass))
            }
            "2" -> {
                clFailureReason.visibility = View.GONE
                tvStatus.text = (resources.getString(R.string.task_passed))
                tvStatusContent.text = (resources.getString(R.string.task_passed_content))
                llSubmitDetail.visibility = View.VISIBLE
                // The "2" and else branches leave the button texts as they were; the bar is
                // invisible, so the old texts are not seen.
                constrainLayoutBottom.visibility = View.INVISIBLE
                tvRequestTime.visibility = View.VISIBLE
                tvAchieveTime.visibility = View.VISIBLE
            }
            else -> {
                clFailureReason.visibility = View.VISIBLE
                tvStatus.text = (resources.getString(R.string.task_did_not_pass))
                tvStatusContent.text = (resources.getString(R.string.task_did_not_pass_content))
                llSubmitDetail.visibility = View.VISIBLE
                constrainLayoutBottom.visibility = View.INVISIBLE
                tvRequestTime.visibility = View.VISIBLE
                tvAchieveTime.visibility = View.VISIBLE
            }
        }
    }
}
