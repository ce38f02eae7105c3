/*
 * Shows one target reward, chosen by a uuid set on the activity from the intent, and lets the user
 * mark it as fulfilled. initComponents binds the views, sets up the image list and asks the
 * presenter to fetch the details. The presenter then calls the refresh methods back, one per
 * field. Status codes "1" to "3" pick the labels and decide which time rows and which bottom bar
 * are visible. Confirming the dialog passes the uuid to the presenter's doImp.
 */
package cn.tellazo.targetReward.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.ImportTextView
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.targetReward.R
import cn.tellazo.targetReward.mvp.persenter.TargetRewardDetailsPresenter
import cn.tellazo.targetReward.mvp.view.TargetRewardDetailsView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellazo.targetReward.DetailsImgAdapter
import com.donkingliang.imageselector.utils.StringUtils
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

@Route(path = "/target/TargetRewardDetailsActivity")
class TargetRewardDetailsActivity : BaseActivity<TargetRewardDetailsPresenter>(), TargetRewardDetailsView {

    private lateinit var nameView: TextView
    private lateinit var statusView: TextView
    private lateinit var statusDescView: TextView
    private lateinit var titleView: ImportTextView
    private lateinit var contentView: DKWebView
    private lateinit var recyclerView: RecyclerView
    private lateinit var releaseView: TextView
    private lateinit var argeeView: TextView
    private lateinit var requestView: TextView
    private lateinit var impView: TextView
    /**
     * The confirm button sits inside constrainLayoutBottom, which is only made visible when the
     * status is "2".
     */
    lateinit var confirm: AppCompatButton
    lateinit var constrainLayoutBottom: ConstraintLayout


    private lateinit var imgView: ImageView
    /**
     * Set from the "uuid" intent extra by TargetRewardDetailsActivity$$ARouter$$Autowired.inject.
     * It stays null if the extra is missing.
     */
    @JvmField
    @Autowired(name = "uuid")
    var uuid: String? = null

    private lateinit var detailsImgAdapter: DetailsImgAdapter
    /**
     * Reloads the whole record with the same uuid. The results come back through the refresh
     * methods below.
     */
    override fun refreshData() {
        mPresenter.fetchDetaild(uuid)

    }

    override fun createPresenter(): TargetRewardDetailsPresenter {
        return TargetRewardDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.target_activity_target_reward_details
    }

    /**
     * Order matters here. The views must be bound before the fetch, because the refresh callbacks
     * write into these lateinit fields and would throw if any were still unset.
     */
    override fun initComponents() {
        addSindleTitleBar(getString(R.string.target_details_title))
        nameView = findViewById(R.id.tv_name)
        statusView = findViewById(R.id.tv_status)
        statusDescView = findViewById(R.id.tv_status_desc)
        titleView = findViewById(R.id.tv_detail_title)
        contentView = findViewById(R.id.tv_content)
        releaseView = findViewById(R.id.tv_create_time)
        argeeView = findViewById(R.id.tv_confirm_time)
        requestView = findViewById(R.id.tv_request_time)
        impView = findViewById(R.id.tv_achieve_time)
        confirm = findViewById(R.id.button_confirm)
        recyclerView = findViewById(R.id.recyclerView)
        constrainLayoutBottom = findViewById(R.id.constrainLayout_bottom)

        // Asks for confirmation before reporting fulfilment. The "dismiss" button only closes the
        // dialog.
        confirm.setOnClickListener {
            //询问是否已实现愿望
            var dialog = TipToLoginDialog(this)
            dialog.setText(R.id.dismiss, "否")
            dialog.setText(R.id.deter, "是")
            dialog.setTextColor(R.id.deter, ResUtils.getColor(R.color.target_col_00B24C))
            dialog.setText(R.id.tv_tips, "您已经兑现承诺，为孩子实现这个愿望了吗？")
            dialog.setViewClick(R.id.dismiss, View.OnClickListener {

                dialog.dismiss()
                //取消
            })
            dialog.setViewClick(R.id.deter, View.OnClickListener {
                // With no uuid, the dialog stays open and nothing is sent.
                if (uuid == null) return@OnClickListener
                dialog.dismiss()
                uuid?.let {
                    mPresenter.doImp(it)
                }
                //确定
            })
            dialog.show()
        }



        initRecycler()
        // The first load runs last, so every view and the adapter exist before any callback
        // arrives.
        mPresenter.fetchDetaild(uuid)
    }

    private fun initRecycler() {
        // Shows the images as a single vertical list.
        recyclerView.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        detailsImgAdapter = DetailsImgAdapter(R.layout.target_item_wish_img)
        recyclerView.adapter = detailsImgAdapter
    }

    override fun refreshName(name: String) {
        this.nameView.text = name
    }

    /**
     * Gold goes to setPrefix and the title to setText, both on the same view.
     */
    override fun refreshTitle(title: String, gold: String) {
        titleView.setPrefix(gold)
        titleView.setText(title)
    }

    /**
     * Maps the status code to a label and a description, then adjusts visibility. For example, "2"
     * shows the bottom bar and sets the confirm text, while "1", "3" and unknown codes make the
     * bar INVISIBLE, so it keeps its space. This method only ever makes rows VISIBLE and never
     * hides them, so a row shown for one status stays shown if a later status would not show it.
     */
    override fun refreshStatus(status: String) {
        var statusDefault = when (status) {
            "1" -> "待兑换"
            "2" -> "待实现"
            "3" -> "已实现"
            else -> "未知状态"
        }

        var statusDescDefault = when (status) {
            "1" -> "孩子还未兑换愿望"
            "2" -> "孩子已经兑换啦，快去实现孩子的愿望吧"
            "3" -> "孩子的这个愿望已经实现啦"
            else -> "未知状态"
        }
        when (status) {
            "1" -> {
                argeeView.visibility = View.VISIBLE
                constrainLayoutBottom.visibility = View.INVISIBLE
            }
            "2" -> {
                constrainLayoutBottom.visibility = View.VISIBLE
                confirm.text = "已实现"
            }
            "3" -> {
                impView.visibility = View.VISIBLE
                argeeView.visibility = View.VISIBLE
                constrainLayoutBottom.visibility = View.INVISIBLE
            }
            else -> {
                constrainLayoutBottom.visibility = View.INVISIBLE
            }

        }

        statusDescView.text = statusDescDefault
        statusView.text = statusDefault

    }

    /**
     * The content is loaded as HTML, so plain newlines become <br/> to keep line breaks. For
     * example, "a\nb" becomes "a<br/>b".
     */
    override fun refreshContent(content: String) {
        WebViewUtil.loadData(this.contentView, content.replace("\n", "<br/>"))

    }

    override fun refreshImg(img: List<String>) {
        // Passes a mutable copy of the list, which replaces any images shown before.
        detailsImgAdapter.setNewData(img.toMutableList())
    }

    /**
     * Each time setter returns early on an empty string, so the view keeps its layout text instead
     * of showing a label with no time. Otherwise it adds a fixed label in front of the time.
     */
    override fun refreshReleaseTime(releaseTime: String) {

        if (StringUtils.isEmptyString(releaseTime)) return

        releaseView.text = "愿望发布：$releaseTime"
    }

    override fun refreshArgeeTime(argeeTime: String) {
        // Same empty-string guard as the release time.
        if (StringUtils.isEmptyString(argeeTime)) return

        argeeView.text = "通过：$argeeTime"
    }

    override fun refreshRequestTime(requestTime: String) {
        // Same empty-string guard, for the exchange request time.
        if (StringUtils.isEmptyString(requestTime)) return
        requestView.text = "请求兑换：$requestTime"
    }

    override fun refreshImpTime(impTime: String) {
        // This row only becomes visible for status "3", but its text is set whenever the time is
        // non-empty.
        if (StringUtils.isEmptyString(impTime)) return

        impView.text = "实现：$impTime"
    }

    override fun refreshGold(gold: String) {
    }

}
