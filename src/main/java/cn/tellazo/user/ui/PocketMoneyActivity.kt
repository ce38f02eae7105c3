/*
 * Runs a pocket-money screen with two lists: exchange applications that the presenter fetches, and
 * per-child totals loaded from TargetRewardServiceFactory.kidList(). initComponents wires the
 * views, adapters and LoadSir placeholders, then sets the on/off switch and the rate field from
 * DKUserManager's cached user info. It loads data only when the cached child list has entries. The
 * presenter answers through the PocketMoneyView methods, and an event on the
 * "pocket_money_exchange" bus drives the loading dialog and a full reload. Pressing back first
 * posts the rate when the typed value differs from the cached one.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import api.PocketMoneyServiceFactory
import api.TargetRewardServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.ChildListBody
import cn.tellazo.basiclib.pojo.user.MoneyExchangeResponse
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.user.R
import cn.tellazo.user.adapter.PocketMoneyApplyAdapter
import cn.tellazo.user.adapter.PocketMoneyTotalAdapter
import cn.tellazo.user.bus.PocketMoenyBus
import cn.tellazo.user.mvp.persenter.PocketMoneyPresenter
import cn.tellazo.user.mvp.view.PocketMoneyView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.rxkotlin.subscribeBy

import kotlin.jvm.JvmField

/**
 * ARouter opens this screen under this path, and the injector for this class fills kidUUID from
 * the route's extras.
 */
@Route(path = "/user/PocketMoneyActivity")
class PocketMoneyActivity : BaseActivity<PocketMoneyPresenter>(), PocketMoneyView {

    private lateinit var applyList: RecyclerView
    private lateinit var totalList: RecyclerView
    private lateinit var coinInput: EditText
    private lateinit var exchangeMoneyRate: TextView
    private lateinit var exchangeView: View

    private lateinit var switchView: ImageView
    private lateinit var relativelayout: RelativeLayout

    lateinit var totalAdapter: PocketMoneyTotalAdapter

    /**
     * Registered on the relativelayout container rather than on applyList, so the empty and
     * success states for applications act on that container.
     */
    private lateinit var applyLoadService: LoadService<*>
    lateinit var totalLoadService: LoadService<*>
    private lateinit var applyAdapter: PocketMoneyApplyAdapter

    /**
     * Filled from the "kid_uuid" string extra by PocketMoneyActivity$$ARouter$$Autowired, and it
     * keeps its default when the extra is absent.
     */
    @Autowired(name = "kid_uuid")
    @JvmField
    var kidUUID: String = ""

    override fun createPresenter(): PocketMoneyPresenter {
        return PocketMoneyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_pocket_money
    }

    override fun initComponents() {

        addSindleTitleBar("零用钱")

        applyList = findViewById(R.id.apply_list)
        totalList = findViewById(R.id.total_list)
        coinInput = findViewById(R.id.coinInput)
        exchangeMoneyRate = findViewById(R.id.tv_exchange_money_desc)
        exchangeView = findViewById(R.id.rl_exchange)

        applyAdapter =
            PocketMoneyApplyAdapter(R.layout.user_item_exchange_apply)
        totalAdapter =
            PocketMoneyTotalAdapter(R.layout.user_item_exchange_total)
        applyList.layoutManager = RxLinearLayoutManager(this)
        applyList.adapter = applyAdapter
        totalList.layoutManager = RxLinearLayoutManager(this)
        totalList.adapter = totalAdapter

        relativelayout = findViewById(R.id.relativelayout)
        // Both load services must be registered before any showEmptyApply, showEmptyTotal or
        // refresh call, because those read these lateinit fields and would throw
        // UninitializedPropertyAccessException otherwise.
        applyLoadService = LoadSir.getDefault().register(relativelayout)
        totalLoadService = LoadSir.getDefault().register(totalList)

        findViewById<TextView>(R.id.tv_directions).setOnClickListener {
            ARouter.getInstance().build("/user/AboutActivity").withString("type", "exchange_gold").navigation()
        }

        switchView = findViewById<ImageView>(R.id.iv_switch)
        // Each tap flips the selected state first and then sends the new state: going from off to
        // on sends "1" and shows exchangeView. The visibility changes at once, without waiting for
        // the request.
        switchView.setOnClickListener {
            switchView.isSelected = !switchView.isSelected
            if (switchView.isSelected) mPresenter.openOrClose("1") else mPresenter.openOrClose("0")
            exchangeView.visibility = if (switchView.isSelected) View.VISIBLE else View.GONE
        }
        val userInfoBean = DKUserManager.getUserInfo()
        // The switch starts on only when the cached isPinMoney equals "1"; any other value leaves
        // it off.
        switchView.isSelected = userInfoBean.isPinMoney == "1"

        exchangeView.visibility = if (switchView.isSelected) View.VISIBLE else View.GONE
        // Prefills the field with the cached rate, which is the same value onBackPressed compares
        // against to decide whether to save.
        coinInput.setText(DKUserManager.getUserInfo().pinMoneyRate)

        val kidDetailList = DKUserManager.getChild().listJson
        // No cached children means both lists show their empty state and no request is made.
        if (kidDetailList.isEmpty()) {
            showEmptyTotal()
            showEmptyApply()
        } else {
            // On success the cached child list is replaced with the response serialized as JSON,
            // then the totals are filled. On error both lists show empty, even though applications
            // are fetched separately.
            TargetRewardServiceFactory.kidList().subscribeBy(
                    onError = { 
                        showEmptyTotal()
                        showEmptyApply()
                    },
                    onNext = {
                        val childListBody = ChildListBody()
                        childListBody.list = JSON.toJSONString(it.list)
                        DKUserManager.updateChildList(childListBody)
                        totalAdapter.setNewData(it.list)
                        totalLoadService.showSuccess()
                    }
            )
            // The result comes back through refreshApplyList or showEmptyApply.
            mPresenter.fetchExchangeList()
        }

        // Reacts to exchange progress: shows the loading dialog while exchanging, reloads the lists when done
        LiveDataBus.get().with("pocket_money_exchange", PocketMoenyBus::class.java)
            .observe(this, Observer {
                // DO_EXCHANGE opens the dialog, and EXCHANGE_COMPLETE closes it and reloads both
                // lists. Any other value only closes the dialog. The observer is tied to this
                // activity's lifecycle.
                if (PocketMoenyBus.DO_EXCHANGE == it) {
                    showLoadingDialog()
                } else if (PocketMoenyBus.EXCHANGE_COMPLETE == it) {
                    dismissLoadingDialog()
                    mPresenter.fetchExchangeList()
                    // Same request and handling as the first load, but it runs whatever the cached
                    // child list holds.
                    TargetRewardServiceFactory.kidList().subscribeBy(
                        onError = {
                            showEmptyTotal()
                            showEmptyApply()
                        },
                        onNext = {
                            val childListBody = ChildListBody()
                            childListBody.list = JSON.toJSONString(it.list)
                            DKUserManager.updateChildList(childListBody)
                            totalAdapter.setNewData(it.list)
                            totalLoadService.showSuccess()
                        }
                    )
                } else {
                    dismissLoadingDialog()
                }

            })
    }


    override fun showEmptyApply() {
        applyLoadService.showCallback(EmptyCallback::class.java)
    }

    override fun showEmptyTotal() {
        totalLoadService.showCallback(EmptyCallback::class.java)
    }

    override fun refreshApplyList(data: List<MoneyExchangeResponse>) {
        // An empty result shows the empty state and leaves the adapter's earlier rows in place.
        // Otherwise the rows are copied into a mutable list for the adapter.
        if (data.isEmpty()) {
            showEmptyApply()
        } else {
            applyLoadService.showSuccess()
            applyAdapter.setNewData(data.toMutableList())
        }

    }

    override fun refreshTotalList(data: List<MoneyExchangeResponse>) {
        // Only switches the totals area to its success state; the rows themselves come from the
        // kidList responses.
        totalLoadService.showSuccess()
    }

    // Saves a changed exchange rate before leaving the screen
    override fun onBackPressed() {
        showLoadingDialog()
        val input = coinInput.text.toString()
        // A blank input, or one equal to the cached rate, leaves at once. With a cached "10",
        // typing "10" sends nothing, while typing "12" calls goldRate("12").
        if (StringUtils.isEmpty(input) || StringUtils.equals(
                input,
                DKUserManager.getUserInfo().pinMoneyRate
            )
        ) {
            super.onBackPressed()
        } else {
            // On failure the screen still closes, with the cached rate left unchanged.
            PocketMoneyServiceFactory.goldRate(input).subscribeBy(
                onError = {
                    dismissLoadingDialog()
                    super.onBackPressed()
                },
                onNext = {
                    dismissLoadingDialog()
                    // Kept like the switch, so the screen shows the new rate when opened again.
                    val userInfo = DKUserManager.getUserInfo()
                    userInfo.pinMoneyRate = input
                    DKUserManager.updateUserInfo(userInfo)
                    super.onBackPressed()
                    ToastUtils.showShort("更改成功")
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
