/*
 * Shows one wish, found by the routed "uuid" extra, and lets the parent act on it. initComponents
 * binds the views, sets up two image lists and the listeners, and only then asks the presenter for
 * details. The setData view callback stores the entity, fills text and images, and calls initView.
 * initView then sets labels, button captions and visibility from the status string "0" to "5".
 * Both bottom buttons read the stored status: for "0" they open the agree or reject screen with
 * the uuid, otherwise they open a dialog that submits status "3" or "4" through the presenter.
 */
package cn.tellazo.bzshparent.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.ImportTextView
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.bzshparent.R
import cn.tellazo.bzshparent.entity.WishDetailsEntity
import cn.tellazo.bzshparent.ui.mvp.presenter.WishListDetailsPresenter
import cn.tellazo.bzshparent.ui.mvp.view.WishListDetailsView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellazo.targetReward.DetailsImgAdapter
import com.donkingliang.imageselector.utils.StringUtils
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

/**
 * Reached through path "/app/WishListDetailsActivity"; the generated injector fills uuid from the
 * launching intent.
 */
@Route(path = "/app/WishListDetailsActivity")
class WishListDetailsActivity : BaseActivity<WishListDetailsPresenter>() , WishListDetailsView {

    /**
     * Null when the intent has no "uuid" extra, because getStringExtra returns null; each
     * presenter call falls back to "" through ?:, while the bundles for the agree and reject
     * screens carry the raw value.
     */
    @Autowired(name = "uuid")
    @JvmField
    var uuid: String? = ""

    lateinit var clFailureReason: ConstraintLayout
    lateinit var tvStatus: TextView
    lateinit var tvPrompt: TextView
    lateinit var tvStatusContent: TextView
    lateinit var tvCreateTime: TextView
    lateinit var tvPassTime: TextView
    lateinit var tvExchangeTime: TextView
    lateinit var tvRealizedTime: TextView
    lateinit var tvCancelTime: TextView
    lateinit var tvNotPassTime: TextView
    lateinit var constrainLayoutBottom: LinearLayout
    lateinit var buttonUpdate: AppCompatButton
    lateinit var buttonConfirm: AppCompatButton
    lateinit var tvName: TextView
    lateinit var tvTitle: ImportTextView
    lateinit var tvContent: DKWebView
    lateinit var tvFailureReason: TextView
    lateinit var recyclerIcon: RecyclerView
    lateinit var detailsImgAdapter: DetailsImgAdapter
    lateinit var recyclerReasonIcon: RecyclerView
    lateinit var reasonDetailsImgAdapter: DetailsImgAdapter
    /**
     * Null until the first setData; both button handlers and initView do nothing while it is null,
     * so taps before the details arrive are ignored.
     */
    var wishlistEntity: WishDetailsEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.wist_list_details
    }

    override fun createPresenter(): WishListDetailsPresenter {
        return  WishListDetailsPresenter()
    }

    /**
     * Views are bound before initRecycler and initListener because both read these lateinit
     * fields. getDetails runs last so that setData finds the adapters created; touching
     * detailsImgAdapter earlier would throw UninitializedPropertyAccessException.
     */
    override fun initComponents() {
        addSindleTitleBar(resources.getString(R.string.wish_list_title))
        clFailureReason = findViewById(R.id.cl_failure_reason)
        tvStatus = findViewById(R.id.tv_status)
        // tvPrompt and tvStatusContent point at the same view, so the prompt text from initView
        // lands in tv_status_content.
        tvPrompt = findViewById(R.id.tv_status_content)
        tvStatusContent = findViewById(R.id.tv_status_content)
        tvCreateTime = findViewById(R.id.tv_create_time)
        // tvPassTime holds check_time, tvExchangeTime holds exchange_time and tvRealizedTime holds
        // achieve_time, as filled in setData.
        tvPassTime = findViewById(R.id.tv_request_time)
        tvExchangeTime = findViewById(R.id.tv_achieve_time)
        tvRealizedTime = findViewById(R.id.tv_pass_time)
        tvCancelTime = findViewById(R.id.tv_cancel_time)
        tvNotPassTime = findViewById(R.id.tv_not_pass_time)
        constrainLayoutBottom = findViewById(R.id.constrainLayout_bottom)
        buttonUpdate = findViewById(R.id.button_update)
        buttonConfirm = findViewById(R.id.button_confirm)
        tvName = findViewById(R.id.tv_name)
        tvFailureReason = findViewById(R.id.tv_failure_reason)
        tvTitle = findViewById(R.id.tv_title_title)
        tvContent = findViewById(R.id.tv_content)
        recyclerIcon = findViewById(R.id.recycler_icon)
        recyclerReasonIcon = findViewById(R.id.recycler_reason_icon)
        initRecycler()
        initListener()
        mPresenter.getDetails(uuid ?: "")
    }

    /**
     * Two separate adapters share one item layout: the first gets img_src and the second gets
     * reason_img in setData. Each layout manager turns off vertical scrolling, so the lists never
     * scroll on their own.
     */
    private fun initRecycler() {
        detailsImgAdapter = DetailsImgAdapter(R.layout.target_item_wish_img)
        recyclerIcon.adapter = detailsImgAdapter
        recyclerIcon.layoutManager =
            object : RxLinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        reasonDetailsImgAdapter = DetailsImgAdapter(R.layout.target_item_wish_img)
        recyclerReasonIcon.adapter = reasonDetailsImgAdapter
        recyclerReasonIcon.layoutManager =
            object : RxLinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
    }

    private fun initListener() {
        // initView shows the bottom bar only for status "0" and "2" and hides it for "1", "3", "4"
        // and "5". So this button either rejects a pending wish or withdraws an exchange.
        buttonUpdate.setOnClickListener {
            if (wishlistEntity != null) {
                if (wishlistEntity!!.status == "0") {
                    var bundle = Bundle()
                    bundle.putString("uuid", uuid)
                    ActivityUtils.startActivity(bundle, WishRejectActivity::class.java)
                } else {
                    // Built on the top activity taken from ActivityUtils rather than on this, so
                    // it opens over whatever screen is in front.
                    val dialog = CustomDialog.Builder(ActivityUtils.getTopActivity())
                        .view(R.layout.dialog_tip_recall)
                        .setText(R.id.dismiss, "取消")
                        .setText(R.id.deter, "确定")
                        .setTextColor(R.id.deter, R.color.target_col_00B24C)
                        .build()
                    dialog.addViewOnclick(R.id.dismiss) {
                        dialog.dismiss()
                    }
                    val tv: EditText = dialog.getView(R.id.et_content) as EditText
                    tv.addTextChangedListener(object :TextWatcher{
                        override fun afterTextChanged(s: Editable?) {

                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        // Counts raw characters, spaces included, so typing "abc d" shows "5/20".
                        // Nothing here stops input past 20.
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            val tvSize:TextView=dialog.getView(R.id.tv_content_size) as TextView
                            tvSize.text = s.toString().length.toString() + "/20"
                        }
                    })

                    // The text is trimmed before the check, so input made only of spaces shows the
                    // toast and the dialog stays open. Any other text submits and closes it.
                    dialog.addViewOnclick(R.id.deter) {
                        val tv: EditText = dialog.getView(R.id.et_content) as EditText
                        var content = tv.text.trim().toString()
                        if (StringUtils.isEmptyString(content)) {
                            ToastUtils.showShort("撤回的原因不能为空")
                        }else{
                            // Status "4" is the one initView renders as cancelled, with the
                            // content shown as the cancel reason.
                            mPresenter.submitWish(uuid ?: "","4",reason_img = null,cancel = content)
                            dialog.dismiss()
                        }
                    }
                    dialog.show()

                }
            }

        }
        // For "0" this opens the agree screen. In any other case a yes/no dialog asks whether the
        // wish was fulfilled, and "是" submits status "3" with no reason or images.
        buttonConfirm.setOnClickListener {
            if (wishlistEntity != null) {
                if (wishlistEntity!!.status == "0") {
                    var bundle = Bundle()
                    bundle.putString("uuid", uuid)
                    ActivityUtils.startActivity(bundle, WishAgreeActivity::class.java)
                } else {
                    val dialog = CustomDialog.Builder(ActivityUtils.getTopActivity())
                        .view(R.layout.dialog_tip_login)
                        .setText(R.id.dismiss, "否")
                        .setText(R.id.deter, "是")
                        .setText(R.id.tv_tips, "您已经兑现承诺，为孩子实现这个愿望了吗？")
                        .setTextColor(R.id.deter, R.color.target_col_00B24C)
                        .build()
                    dialog.addViewOnclick(R.id.dismiss) {
                        dialog.dismiss()
                    }
                    dialog.addViewOnclick(R.id.deter) {
                      mPresenter.submitWish(uuid ?: "","3",reason_img = null)
                        dialog.dismiss()
                    }
                    dialog.show()
                }

            }
        }
        // The observer is tied to this activity's lifecycle. Any string posted on "Wish_refresh"
        // reloads the details, and the payload itself is ignored.
        LiveDataBus.get().with("Wish_refresh", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                mPresenter.getDetails(uuid ?: "")
            }

        })
    }

    /**
     * View callback that reloads the same uuid, with "" when it is null.
     */
    override fun refresh() {
        mPresenter.getDetails(uuid ?: "")
    }

    /**
     * The entity is stored first because initView reads wishlistEntity, not the parameter. Null
     * fields become empty text, but each time row keeps its label, so a null check_time shows just
     * "通过：".
     */
    override fun setData(entity: WishDetailsEntity) {
        tvTitle.visibility = View.VISIBLE
        wishlistEntity = entity
        tvName.text = entity.kid_name ?: ""
        tvTitle.setPrefix(entity.gold ?: "")
        tvTitle.setText(entity.title ?: "")
        // Newlines become <br/> because the content is loaded as HTML, so "a\nb" shows as two
        // lines. A null content is passed on as null.
        WebViewUtil.loadData(tvContent, entity.content?.replace("\n","<br/>"))
        tvCreateTime.text = "愿望发布：" + (entity.create_time ?: "")
        tvPassTime.text = "通过：" + (entity.check_time ?: "")
        tvExchangeTime.text = "请求兑换：" + (entity.exchange_time ?: "")
        tvRealizedTime.text = "实现：" + (entity.achieve_time ?: "")
        tvCancelTime.text = "取消：" + (entity.cancel_time ?: "")
        tvNotPassTime.text = "不通过：" + (entity.reason_time ?: "")
        detailsImgAdapter.setNewData(entity.img_src?.toMutableList())
        reasonDetailsImgAdapter.setNewData(entity.reason_img?.toMutableList())
        initView()
    }

    /**
     * A null or unknown status changes nothing. Time rows are only ever set to VISIBLE here, so
     * their first state comes from the layout, and rows shown for an earlier status stay shown
     * after a reload.
     */
    private fun initView() {
        if (wishlistEntity != null) {
            var status = wishlistEntity!!.status

            if (status != null) {
                when(status){
                    "0" ->{
                        tvStatus.text = getString(R.string.wait_review)
                        tvPrompt.text = getString(R.string.wait_review_prompt)
                        buttonConfirm.text = resources.getString(R.string.agree)
                        buttonUpdate.text = resources.getString(R.string.not_agree)
                        constrainLayoutBottom.visibility = View.VISIBLE
                    }
                    "1" ->{
                        tvStatus.text = getString(R.string.wait_exchange)
                        tvPrompt.text = getString(R.string.wait_exchange_prompt)

                        constrainLayoutBottom.visibility = View.GONE
                    }
                    "2" ->{
                        tvStatus.text = getString(R.string.wait_realized)
                        tvPrompt.text = getString(R.string.wait_realized_prompt)
                        tvPassTime.visibility = View.VISIBLE
                        constrainLayoutBottom.visibility = View.VISIBLE
                        buttonConfirm.text = resources.getString(R.string.realized)
                        buttonUpdate.text = resources.getString(R.string.withdrawal_negotiation)
                        tvExchangeTime.visibility = View.VISIBLE
                    }
                    "3" ->{
                        tvStatus.text = getString(R.string.realized)
                        tvPrompt.text = getString(R.string.realized_prompt)
                        tvPassTime.visibility = View.VISIBLE
                        tvRealizedTime.visibility = View.VISIBLE
                        tvExchangeTime.visibility = View.VISIBLE
                        constrainLayoutBottom.visibility = View.GONE
                    }
                    "4" ->{
                        tvStatus.text = getString(R.string.cancelled)
                        tvPrompt.text = getString(R.string.cancel_prompt)
                        clFailureReason.visibility = View.GONE
                        tvPassTime.visibility = View.VISIBLE
                        tvCancelTime.visibility = View.VISIBLE
                        tvExchangeTime.visibility = View.VISIBLE
                        constrainLayoutBottom.visibility = View.GONE
                        tvFailureReason.text = wishlistEntity?.cancel ?: ""
                    }
                    "5" ->{
                        tvStatus.text = getString(R.string.not_pass)
                        tvPrompt.text = getString(R.string.not_pass_prompt)
                        clFailureReason.visibility = View.VISIBLE
                        tvNotPassTime.visibility = View.VISIBLE
                        constrainLayoutBottom.visibility = View.GONE
                        tvFailureReason.text = wishlistEntity?.reason ?: ""
                    }
                }
            }



        }
    }
}
