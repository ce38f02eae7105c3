/*
 * Lets a user choose one of three time modes for a child and shows each mode's allowed usage time.
 * `initComponents` binds the views and wires the mode rows, the setting entries and a
 * `LiveDataBus` observer, then starts the first fetch. Tapping a row asks for confirmation and
 * then calls `updateModel`. Tapping a setting entry records the mode in `type` and routes to the
 * setting screen; later "update_time_manager" events rewrite only that mode's description. The
 * presenter calls back through the `TimeManagerView` methods to mark the selected mode, fill
 * descriptions, show the avatar strip and load the web text.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.TipDialog
import cn.tellazo.user.R
import cn.tellazo.user.adapter.AvatarAdapter
import cn.tellazo.user.bus.TimeUpdateManager
import cn.tellazo.user.configs.TimeModelConfigs
import cn.tellazo.user.mvp.persenter.TimeManagerPresenter
import cn.tellazo.user.mvp.view.TimeManagerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.vondear.rxui.view.dialog.RxDialogSureCancel
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

@Route(path = "/user/TimeManagerActivity")
class TimeManagerActivity : BaseActivity<TimeManagerPresenter>(), TimeManagerView {

    /**
     * The sleep row sends `HOLIDAY_MODEL` and the week-day row sends `WEEKEND_MODEL`, so the view
     * names do not match the constant names.
     */
    lateinit var workModelLayout: View
    lateinit var weekDayModelLayout: View
    lateinit var sleepModelLayout: View

    lateinit var workModelDescView: TextView
    lateinit var weekDayModelDescView: TextView
    lateinit var sleepModelDescView: TextView

    /**
     * The select methods make exactly one of these icons `VISIBLE` and the other two `INVISIBLE`.
     * `INVISIBLE` keeps their layout space.
     */
    lateinit var workModelSelectIcon: View
    lateinit var weekDayModelSelectIcon: View
    lateinit var sleepModelSelectIcon: View

    lateinit var workModelSetting: View
    lateinit var weekDayModelSetting: View
    lateinit var sleepModelSetting: View

    /**
     * Hidden by `showOnlyChildView` and shown by `showAllChild`.
     */
    lateinit var childAvatarView: View
    private lateinit var childList: RecyclerView
    lateinit var richTextView: DKWebView
    private lateinit var childAdapter: AvatarAdapter

    /**
     * Holds at most one dialog. `showUpdateLoadingDialog` replaces it on each call.
     */
    protected var mLoadingDialog: TipDialog? = null

    /**
     * Written by the generated injector from the "kid_uuid" extra. If it stays empty, startup
     * calls `fetchData` instead of `fetchChildInfo`.
     */
    @JvmField
    @Autowired(name = "kid_uuid")
    var kidUUID: String = ""

    /**
     * The mode whose setting screen was opened last. It is empty until a setting entry is tapped,
     * so bus events that arrive earlier change no description.
     */
    private var type: String = ""


    /**
     * Loads the string the presenter delivers into the rich-text web view through `WebViewUtil`.
     */
    override fun setContent(content: String) {
        WebViewUtil.loadData(richTextView, content)
    }

    /**
     * Any earlier dialog is dismissed and dropped first, so two loading dialogs never stack when
     * updates overlap.
     */
    override fun showUpdateLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
        mLoadingDialog = TipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("时间模式正在更改")
                .create()
        mLoadingDialog!!.show()
    }

    /**
     * Only hides the dialog and keeps the reference. The next show call dismisses and replaces it.
     */
    override fun dismissUpdateLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    override fun createPresenter(): TimeManagerPresenter {
        return TimeManagerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_time_manager
    }

    /**
     * Every lateinit view is bound before any listener or `initChild` touches it. Reading one
     * earlier would throw `UninitializedPropertyAccessException`.
     */
    override fun initComponents() {

        workModelLayout = findViewById(R.id.workModelLayout)
        weekDayModelLayout = findViewById(R.id.weekDayModelLayout)
        workModelDescView = findViewById(R.id.workModelDesc)
        sleepModelDescView = findViewById(R.id.sleepModelDesc)
        weekDayModelDescView = findViewById(R.id.weekDayModelDesc)
        childAvatarView = findViewById(R.id.rl_child_list)
        sleepModelLayout = findViewById(R.id.sleepModelLayout)

        workModelSelectIcon = findViewById(R.id.workModelSelectIcon)
        weekDayModelSelectIcon = findViewById(R.id.weekDayModelSelectIcon)
        sleepModelSelectIcon = findViewById(R.id.sleepModelSelectIcon)

        workModelSetting = findViewById(R.id.workModelSetting)
        weekDayModelSetting = findViewById(R.id.weekDayModelSetting)
        sleepModelSetting = findViewById(R.id.sleepModelSetting)

        childList = findViewById(R.id.childList)
        richTextView = findViewById(R.id.richTextView)

        findViewById<ImageView>(R.id.iv_onback).setOnClickListener { onBackPressed() }


        workModelLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // The dialog's "cancel" button carries the confirm text and applies the change
                val dialog = RxDialogSureCancel(ActivityUtils.getTopActivity())
                dialog.setContent("您确定要更改时间模式？")
                dialog.setSure("取消")
                // Colours the cancel view with `color00B24C`, because that button is the
                // confirming action here.
                dialog.getCancelView().setTextColor(ResUtils.getColor(R.color.color00B24C))
                dialog.setCancel("确定")
                val titleView = dialog.getTitleView()
                titleView.setVisibility(View.GONE)
                dialog.setCancelListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()
                        // Only this button calls `updateModel`. The sure button below just closes
                        // the dialog and leaves the mode unchanged.
                        mPresenter.updateModel(TimeModelConfigs.WORK_MODEL)

                    }
                })
                dialog.setSureListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()

                    }

                })
                dialog.show()

            }

        })

        // Same confirmation flow as the work row, but it applies `WEEKEND_MODEL`.
        weekDayModelLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val dialog = RxDialogSureCancel(ActivityUtils.getTopActivity())
                dialog.setContent("您确定要更改时间模式？")
                dialog.setSure("取消")
                dialog.getCancelView().setTextColor(ResUtils.getColor(R.color.color00B24C))
                dialog.setCancel("确定")
                val titleView = dialog.getTitleView()
                titleView.setVisibility(View.GONE)
                dialog.setCancelListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()
                        mPresenter.updateModel(TimeModelConfigs.WEEKEND_MODEL)

                    }
                })
                dialog.setSureListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()

                    }

                })
                dialog.show()

            }

        })

        // Same confirmation flow, but this row applies `HOLIDAY_MODEL`.
        sleepModelLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val dialog = RxDialogSureCancel(ActivityUtils.getTopActivity())
                dialog.setContent("您确定要更改时间模式？")
                dialog.setSure("取消")
                dialog.getCancelView().setTextColor(ResUtils.getColor(R.color.color00B24C))
                dialog.setCancel("确定")
                val titleView = dialog.getTitleView()
                titleView.setVisibility(View.GONE)
                dialog.setCancelListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()
                        mPresenter.updateModel(TimeModelConfigs.HOLIDAY_MODEL)

                    }
                })
                dialog.setSureListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                        dialog.dismiss()

                    }

                })
                dialog.show()

            }

        })


        workModelSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // `type` is set before navigating so the bus observer knows which description to
                // rewrite when an update event arrives.
                type = TimeModelConfigs.WORK_MODEL

                // Passes the presenter's uuid, not `kidUUID`, which holds only the value this
                // screen was opened with.
                ARouter.getInstance()
                        .build("/user/TimeManagerSettingActivity")
                        .withString("model_kid_uuid", mPresenter.getUUID())
                        .withString("model_type", TimeModelConfigs.WORK_MODEL)
                        .navigation()

            }

        })

        weekDayModelSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                type = TimeModelConfigs.WEEKEND_MODEL

                ARouter.getInstance()
                        .build("/user/TimeManagerSettingActivity")
                        .withString("model_kid_uuid", mPresenter.getUUID())
                        .withString("model_type", TimeModelConfigs.WEEKEND_MODEL)
                        .navigation()

            }

        })

        sleepModelSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                type = TimeModelConfigs.HOLIDAY_MODEL

                ARouter.getInstance()
                        .build("/user/TimeManagerSettingActivity")
                        .withString("model_kid_uuid", mPresenter.getUUID())
                        .withString("model_type", TimeModelConfigs.HOLIDAY_MODEL)
                        .navigation()

            }

        })

        // Observing with the activity as lifecycle owner means events reach it only while it is
        // active, and the observer is removed when it is destroyed.
        LiveDataBus.get().with("update_time_manager", TimeUpdateManager::class.java).observe(this, object : Observer<TimeUpdateManager> {
            override fun onChanged(timeUpdateManager: TimeUpdateManager) {

                // `StringUtils.equals` tolerates null. For example, a `useTime` of "0" gives
                // "不限制", while "45" gives "45分钟".
                val text = if (StringUtils.equals(timeUpdateManager.useTime,"0")) "不限制" else timeUpdateManager.useTime+"分钟"

                // Picks the description that matches `type`. With an empty or unknown `type`, none
                // of the branches runs.
                if ((TimeModelConfigs.WORK_MODEL==type)){

                    workModelDescView.setText("游戏及管控类 使用时长:$text")


                } else if ((TimeModelConfigs.HOLIDAY_MODEL==type)){

                    sleepModelDescView.setText("游戏及管控类 使用时长:$text")

                } else if ((TimeModelConfigs.WEEKEND_MODEL==type)){

                    weekDayModelDescView.setText("游戏及管控类 使用时长:$text")

                }

            }
        })

        // The adapter must exist before the fetches below, because `showAllChild` writes into it.
        initChild()

        // An empty `kidUUID` (no extra given) falls back to `fetchData`. Otherwise that child is
        // fetched with `true`, while an avatar tap passes `false`.
        if (StringUtils.isEmpty(kidUUID)) {
            mPresenter.fetchData()
        } else {
            mPresenter.fetchChildInfo(kidUUID, true)
        }

        mPresenter.getAbout()

    }

    /**
     * Lays the avatars out in a horizontal strip. Tapping one refetches that child through the
     * presenter.
     */
    private fun initChild() {
        childList.layoutManager = RxLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        childAdapter = AvatarAdapter(R.layout.user_item_study_avatar)
        childList.adapter = childAdapter
        childAdapter.setChangeChildListener(object : AvatarAdapter.ChildChangeListener {
            override fun onChange(child: TargetRewardChildEntity) {
                mPresenter.fetchChildInfo(child.uuid, false)
            }
        })
    }

    /**
     * Each select method sets all three rows and all three icons, so only one mode ever looks
     * selected, whatever the previous state was.
     */
    override fun selectWorkModel() {

        workModelLayout.isSelected = true
        workModelSelectIcon.visibility = View.VISIBLE

        weekDayModelSelectIcon.visibility = View.INVISIBLE
        sleepModelSelectIcon.visibility = View.INVISIBLE

        weekDayModelLayout.isSelected = false
        sleepModelLayout.isSelected = false
    }


    /**
     * Marks the week-day row, which corresponds to `WEEKEND_MODEL`.
     */
    override fun selectWeekDayModel() {

        workModelLayout.isSelected = false
        weekDayModelLayout.isSelected = true

        weekDayModelSelectIcon.visibility = View.VISIBLE
        workModelSelectIcon.visibility = View.INVISIBLE
        sleepModelSelectIcon.visibility = View.INVISIBLE
        sleepModelLayout.isSelected = false
    }

    /**
     * Marks the sleep row, which corresponds to `HOLIDAY_MODEL`.
     */
    override fun selectSleepModel() {
        workModelLayout.isSelected = false
        weekDayModelLayout.isSelected = false

        weekDayModelSelectIcon.visibility = View.INVISIBLE
        workModelSelectIcon.visibility = View.INVISIBLE
        sleepModelSelectIcon.visibility = View.VISIBLE
        sleepModelLayout.isSelected = true

    }

    override fun showOnlyChildView() {
        childAvatarView.visibility = View.GONE
    }

    /**
     * `toMutableList` hands the adapter a new list, so the caller's list is not the one the
     * adapter holds.
     */
    override fun showAllChild(childList: List<TargetRewardChildEntity>) {
        childAvatarView.visibility = View.VISIBLE
        childAdapter.setNewData(childList.toMutableList())
    }

    /**
     * Formats `game` the same way as the bus observer: "0" becomes "不限制", and any other value gets
     * "分钟" appended.
     */
    override fun refreshWorkModelDetail(game: String, sleep: String) {
        val text = if (StringUtils.equals(game,"0")) "不限制" else game+"分钟"
        workModelDescView.setText("游戏及管控类 使用时长:$text")
    }

    override fun refreshWeekDayModelDetail(game: String, sleep: String) {
        val text = if (StringUtils.equals(game,"0")) "不限制" else game+"分钟"
        weekDayModelDescView.setText("游戏及管控类 使用时长:$text")
    }

    /**
     * Fills the sleep row's description, the row that sends `HOLIDAY_MODEL`.
     */
    override fun refreshSleepModelDetail(game: String, sleep: String) {
        val text = if (StringUtils.equals(game,"0")) "不限制" else game+"分钟"
        sleepModelDescView.setText("游戏及管控类 使用时长:$text")
    }
}
