/*
 * Shows a member-benefits screen: the user's name, avatar, membership date, invite details and a
 * list of paid plans, all filled in by a presenter through the view callbacks at the end of the
 * class. The user picks a plan, which arrives as an event on the shared LiveDataBus and sets the
 * price label and payUUID. The user must also tick the agreement before the pay button opens
 * PayDialog. The chosen pay type comes back as a second bus event, which starts a create-order
 * call and then a pay call, and hands the result to the matching payment SDK. Navigation, sharing
 * and payment actions send users who are not logged in to LoginActivity first.
 */
package cn.tellazo.user.ui

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshparent.PayUtils
import cn.tellazo.bzshparent.wxapi.WXPayEntryActivity
import cn.tellazo.user.R
import cn.tellazo.user.UserServiceFactory
import cn.tellazo.user.adapter.VipRechargeAdapter
import cn.tellazo.user.api.VipInviteResponse
import cn.tellazo.user.api.VipListResponse
import cn.tellazo.user.dialog.PayDialog
import cn.tellazo.user.dialog.ShareHaiDialog
import cn.tellazo.user.mvp.persenter.VipLegalRightPresenter
import cn.tellazo.user.mvp.view.VipLegalRightView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.shehuan.niv.NiceImageView
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/VipLegalRightActivity")
class VipLegalRightActivity : BaseActivity<VipLegalRightPresenter>(), VipLegalRightView {

    override fun createPresenter(): VipLegalRightPresenter {
        return VipLegalRightPresenter()
    }

    override fun getLayoutId(): Int = R.layout.user_activity_vip_legal_right

    private lateinit var vipImg: ImageView
    private lateinit var nameView: TextView
    private lateinit var vipDateView: TextView
    private lateinit var avatarView: NiceImageView
    private lateinit var contractLayout: View
    private lateinit var inviteDescView: TextView
    private lateinit var inviteNumberPerson: TextView
    private lateinit var inviteCodeView: TextView
    private lateinit var vipRechargeList: RecyclerView
    private lateinit var vipDesc: TextView
    /**
     * Starts false and changes only when contractLayout is clicked, so every new screen starts
     * with the agreement unticked.
     */
    private var argeeContract: Boolean = false
    private lateinit var toPay: TextView

    private lateinit var shareDialog: ShareHaiDialog
    /**
     * Empty means no plan is chosen yet; both the pay button and the pay_type observer refuse to
     * go on while it is empty.
     */
    var payUUID: String = ""

    override fun initComponents() {

        addSindleTitleBar("会员权益")
        nameView = findViewById(R.id.tv_name)
        vipImg = findViewById(R.id.vip_img)
        vipDateView = findViewById(R.id.tv_vip_date)
        avatarView = findViewById(R.id.iv_avatar)
        inviteDescView = findViewById(R.id.tv_vip_invite_desc)
        inviteCodeView = findViewById(R.id.tv_invite_code)
        vipRechargeList = findViewById(R.id.vipRechargeList)
        vipDesc = findViewById(R.id.tv_vip_desc)
        contractLayout = findViewById(R.id.contractLayout)
        inviteNumberPerson = findViewById(R.id.invitePersonNumber)

        toPay = findViewById(R.id.toPay)
        // The checks run in a fixed order: login, then agreement, then plan. A logged-out user is
        // sent to log in even if the other two would also fail.
        toPay.setOnClickListener {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity::class.java)
                return@setOnClickListener
            }

            if (!argeeContract) {
                ToastUtils.showShort("请同意相关协议!")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(payUUID)) {
                ToastUtils.showShort("请选择套餐")
                return@setOnClickListener
            }
            PayDialog().apply {
                // The dialog gets this activity so it can report back; its choice returns through
                // the pay_type bus channel observed below, not through a return value.
                this.init(this@VipLegalRightActivity)
                show()
            }

        }

        findViewById<View>(R.id.rechargeList).setOnClickListener {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity::class.java)
                return@setOnClickListener
            }

            ARouter.getInstance().build("/user/RechargeActivity").navigation()
        }

        findViewById<View>(R.id.share).setOnClickListener {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity::class.java)
                return@setOnClickListener
            }
            // shareDialog is only assigned further down, but this runs on a later click, so the
            // lateinit field is set by then.
            shareDialog.show(supportFragmentManager, "")
        }
        findViewById<TextView>(R.id.tv_pact).setOnClickListener {
            ARouter.getInstance().build("/user/AboutActivity")
                    .withString("type", "user_vip").navigation()
        }

        contractLayout.setOnClickListener {
            // Each click flips the flag, and isSelected mirrors it so the layout's selected state
            // always shows the current value.
            argeeContract = !argeeContract
            contractLayout.isSelected = argeeContract
        }

        // This must come before fetchVipData, because refreshImg and refreshInviteCode both call
        // into shareDialog and would hit an uninitialised lateinit field if it were not yet set.
        shareDialog = ShareHaiDialog()
        // Both branches fetch the data. The logged-out branch also writes placeholder name and
        // date text straight away.
        if (DKUserManager.isLogined()) {
            mPresenter.fetchVipData()
        } else {
            mPresenter.fetchVipData()
            nameView.text = "未登录"
            vipDateView.text = "月度会员:  无"
        }

        // Observing with this activity as lifecycle owner ties updates to the screen's lifecycle.
        // Each event replaces the previous selection; for example, money "288" makes the label
        // read 支付288元 and stores that plan's uuid.
        LiveDataBus.get().with("recharge_vip", VipListResponse::class.java).observe(this, {
            toPay.text = "支付${it.money}元"
            payUUID = it.uuid
        })

        // Creates an order for the chosen plan, then pays it: "1" goes through WeChat, anything else through Alipay
        LiveDataBus.get().with("pay_type", String::class.java).observe(this, { payType ->

            if (StringUtils.isEmpty(payUUID)) {
                ToastUtils.showShort("请选择套餐")
                return@observe
            }

            // The two requests are chained: pay is only called with the orderId from a successful
            // createOrder. An error at either step is turned into a message by ExceptionHandle and
            // shown as a toast.
            UserServiceFactory.createOrder(payUUID).subscribeBy(
                    onError = {
                        ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                    }, onNext = {
                UserServiceFactory.pay(it.orderId, payType).subscribeBy(
                        onError = {
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        }, onNext = { payResponse ->
                    if (payType == "1") {
                        PayUtils.registerWxApp(this@VipLegalRightActivity)
                        // Copies the pay response fields into a JSON object under fixed key names.
                        // Note that packageValue is stored under the key package.
                        val jsonObject = JSONObject().apply {
                            put("appid", payResponse.appid)
                            put("partnerid", payResponse.partnerid)
                            put("prepayid", payResponse.prepayid)
                            put("noncestr", payResponse.noncestr)
                            put("timestamp", payResponse.timestamp)
                            put("package", payResponse.packageValue)
                            put("sign", payResponse.sign)
                        }
                        PayUtils.wechatPay(this@VipLegalRightActivity, jsonObject.toJSONString(),
                                object : WXPayEntryActivity.OnWxPayListener {
                                    override fun onResult(code: Int, message: String?) {
                                        // Codes 1, 2 and 3 mean success, cancel and failure. Any
                                        // other code falls through the when and does nothing.
                                        when (code) {
                                            1 -> {
                                                ActivityUtils.startActivity(PaySuccessActivity::class.java)

                                            }
                                            2 -> {
                                                ToastUtils.showShort("支付取消")
                                            }
                                            3 -> {
                                                ToastUtils.showShort("支付失败")
                                            }
                                        }
                                    }
                                })
                    } else {
                        // The top activity, not this one, is passed to the SDK call, together with
                        // the server-supplied returnUrl.
                        PayUtils.aliPay(ActivityUtils.getTopActivity(), payResponse.returnUrl, object : Observer<Int> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            // Uses the same 1/2/3 result codes as the other branch. onError,
                            // onSubscribe and onComplete are left empty, so only onNext reacts.
                            override fun onNext(t: Int) {
                                when (t) {
                                    1 -> {
                                        ActivityUtils.startActivity(PaySuccessActivity::class.java)
                                    }
                                    2 -> {
                                        ToastUtils.showShort("支付取消")
                                    }
                                    3 -> {
                                        ToastUtils.showShort("支付失败")
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {

                            }

                        })
                    }
                })
            })
        })
    }

    // Fills the recharge list with fixed plans
    private fun data() {
        // Each plan's uuid is a short fixed string, and its price and day count are strings as
        // well, matching the VipListResponse fields.
        val list = mutableListOf<VipListResponse>()
        list.add(VipListResponse().apply {
            day = "365"
            uuid = "1"
            name = "年度会员"
            money = "288"
        })

        list.add(VipListResponse().apply {
            day = "90"
            uuid = "2"
            name = "季度会员"
            money = "80"
        })
        list.add(VipListResponse().apply {
            day = "30"
            uuid = "3"
            name = "月度会员"
            money = "35"
        })

        // Sets the layout manager and adapter in the same way as refreshRechargeList does.
        vipRechargeList.layoutManager = RxLinearLayoutManager(this)
        vipRechargeList.adapter = VipRechargeAdapter(R.layout.user_item_vip, list)


    }

    override fun refereshAvatar(avatar: String) {
        // An empty avatar string leaves whatever image is already shown; otherwise the path goes
        // through addHeaderUrl and loads as a circle.
        if (StringUtils.isEmpty(avatar)) {
            return
        }
        GlideUtils.loadCircleImage(this@VipLegalRightActivity, GlideUtils.addHeaderUrl(avatar), avatarView)
    }

    override fun refreshImg(img: String) {
        // Passes the image on to the share dialog, which is why shareDialog must exist before any
        // presenter callback arrives.
        shareDialog.setImg(img)
    }

    override fun refreshName(name: String) {
        nameView.text = name
    }

    override fun refreshInvalidDate(date: String) {
        vipDateView.text = date
    }

    override fun refreshRechargeList(data: List<VipListResponse>) {
        // Each call replaces both the layout manager and the adapter. toMutableList hands the
        // adapter a new list rather than the presenter's own.
        vipRechargeList.layoutManager = RxLinearLayoutManager(this@VipLegalRightActivity)
        vipRechargeList.adapter = VipRechargeAdapter(R.layout.user_item_vip, data.toMutableList())
    }

    override fun refreshInvite(invite: VipInviteResponse) {
        // Saves the reward day count under share_day in SPUtils so it can be read outside this
        // screen. The label then fills in both numbers; for example, inviteUser 3 and day 7 give
        // 邀请3人注册 赠送7天会员时长.
        SPUtils.getInstance().put("share_day", invite.day)
        inviteDescView.text = "邀请${invite.inviteUser}人注册 赠送${invite.day}天会员时长"
    }

    override fun refreshInviteCode(invite: String) {
        inviteCodeView.text = "邀请码：${invite}"
        shareDialog.setInviteCode(invite)
        // The invited-count text comes from the stored user info, not from the argument, so it
        // shows whatever DKUserManager holds at the time of this call.
        val userInfo = DKUserManager.getUserInfo()
        inviteNumberPerson.text = "已成功邀请${userInfo.inviteNum}人"
    }

    override fun refreshVipConfig(config: String) {
        // Parses the config string as HTML, so markup in it shows as styled text instead of raw
        // tags.
        vipDesc.text = Html.fromHtml(config)
    }


}
