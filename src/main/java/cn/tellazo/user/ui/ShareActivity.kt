/*
 * Shows the user's sharing screen: counts of people shared overall and this month, a list of share
 * records, and a dialog carrying the user's invite code and an image. initComponents wires the
 * buttons, wraps the list with LoadSir and then asks the presenter for share info. The presenter
 * answers through the ShareView callbacks below, which fill the dialog, list and totals and switch
 * the load state.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.user.ShareRecordResponse
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.widget.loadsir.callback.Callback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.user.R
import cn.tellazo.user.adapter.ShareAdapter
import cn.tellazo.user.dialog.ShareHaiDialog
import cn.tellazo.user.mvp.persenter.SharePresenter
import cn.tellazo.user.mvp.view.ShareView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

@Route(path = "/user/ShareActivity")
class ShareActivity : BaseActivity<SharePresenter>(), ShareView {

    private lateinit var totalView: TextView
    private lateinit var totalByMonthView: TextView
    private lateinit var loadService: LoadService<*>
    private lateinit var adapter: ShareAdapter
    private lateinit var shareDialog: ShareHaiDialog
    private lateinit var list: RecyclerView

    override fun createPresenter() = SharePresenter()

    override fun getLayoutId() = R.layout.user_activity_share

    override fun initComponents() {
        addSindleTitleBar("分享")
        // This entry routes to ShareRulerActivity, while the ruler button below starts
        // RulerActivity directly.
        findViewById<View>(R.id.openRuler).setOnClickListener {
            ARouter.getInstance().build("/user/ShareRulerActivity").navigation()
        }
        list = findViewById(R.id.list)
        totalView = findViewById(R.id.tv_total)
        totalByMonthView = findViewById(R.id.tv_total_month)
        list.layoutManager = RxLinearLayoutManager(this)
        adapter = ShareAdapter(R.layout.user_item_share)
        // Registering wraps the list so loadService can show a callback view, such as loading or
        // error, in its place. showSuccess brings the list back.
        loadService = LoadSir.getDefault().register(list)

        // shareDialog is assigned below. The click can only arrive after initComponents has
        // returned.
        findViewById<View>(R.id.share).setOnClickListener {
            shareDialog.show(supportFragmentManager, "")
        }

        findViewById<View>(R.id.ruler).setOnClickListener{
            ActivityUtils.startActivity(RulerActivity::class.java)
        }

        shareDialog = ShareHaiDialog()
        // The invite code is read once from the cached user info when the screen is set up.
        val userInfo = DKUserManager.getUserInfo()
        shareDialog.setInviteCode(userInfo.inviteCode)
        list.adapter = adapter

        // This call comes last, so shareDialog, adapter and loadService are all assigned before
        // any presenter callback uses them.
        mPresenter.fetchShareInfo()


    }

    override fun refreshImg(img: String) = shareDialog.setImg(img)

    override fun refreshList(data: List<ShareRecordResponse>) {
        adapter.setNewData(data as MutableList<ShareRecordResponse>?)
        // The list is shown only after its data is set, which replaces any loading or error view.
        loadService.showSuccess()
    }

    override fun refreshTotal(total: String) {
        // A total of 12 displays as "分享总人数（人）：12".
        totalView.text = "分享总人数（人）：$total"
    }

    override fun refreshTotalByMonth(totalByMonth: String) {
        totalByMonthView.text = "本月分享总人数（人）：$totalByMonth"
    }

    /**
     * Shows the callback view of the given class over the list.
     */
    override fun showLoadService(callback: Class<out Callback>) = loadService.showCallback(callback)


    override fun showSuccess() = loadService.showSuccess()
}
