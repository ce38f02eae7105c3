/*
 * Lets the user edit one time-management mode, picked by modelType, for the kid identified by
 * kidUUID: a game-time limit, a rest-reminder interval and 24 hourly slot flags. initComponents
 * builds four six-slot grids and asks the presenter for the stored settings. Those arrive through
 * the view callback refreshInfo, which copies the record's uuid, both durations and the slot flags
 * into activity fields and hands the flag map to the four adapters. The picker dialogs overwrite
 * the duration fields. save, reached from the update button or the back-press prompt, packs every
 * field into a TimeUpdateReq for the presenter.
 */
package cn.tellazo.user.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.api.req.TimeUpdateReq
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.pojo.user.TimeManagerResponse
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.widget.TipDialog
import cn.tellazo.user.R
import cn.tellazo.user.adapter.TimeManagerSettingAdapter
import cn.tellazo.user.configs.TimeModelConfigs
import cn.tellazo.user.dialog.ApplicationPickTimeDialog
import cn.tellazo.user.dialog.SetRestTimeDialog
import cn.tellazo.user.entity.TimeManagerEntity
import cn.tellazo.user.mvp.persenter.TimeManagerSettingPresenter
import cn.tellazo.user.mvp.view.TimeManagerSettingView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.vondear.rxui.view.dialog.RxDialogSureCancel

import kotlin.jvm.JvmField

@Route(path = "/user/TimeManagerSettingActivity")
class TimeManagerSettingActivity : BaseActivity<TimeManagerSettingPresenter>(), TimeManagerSettingView {

    /**
     * Holds the current progress dialog so that dismissUpdateLoadingDialog can close the same
     * instance showUpdateLoadingDialog opened.
     */
    protected var mLoadingDialog: TipDialog? = null

    override fun createPresenter(): TimeManagerSettingPresenter {
        return TimeManagerSettingPresenter()
    }

    /**
     * Any earlier dialog is dismissed and dropped before a new one is built, so repeated calls
     * leave at most one showing.
     */
    override fun showUpdateLoadingDialog() {

        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()

            mLoadingDialog = null
        }
        mLoadingDialog = TipDialog.Builder(this).setIconType(1)
                .setTipWord("正在应用新的设置").create()

        mLoadingDialog!!.show()
    }

    /**
     * The reference is kept after dismissing; the next showUpdateLoadingDialog dismisses it again
     * and replaces it.
     */
    override fun dismissUpdateLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }


    lateinit var beforeDawnAdapter: TimeManagerSettingAdapter

    lateinit var morningAdapter: TimeManagerSettingAdapter

    lateinit var afternoonAdapter: TimeManagerSettingAdapter

    lateinit var eveningAdapter: TimeManagerSettingAdapter

    lateinit var beforeDawn: RecyclerView

    lateinit var morning: RecyclerView

    lateinit var afternoon: RecyclerView

    lateinit var evening: RecyclerView

    private lateinit var gameTime: TextView

    private lateinit var sleepTime: TextView

    /**
     * Written by ARouter injection in onCreate, so it stays "" until super.onCreate has returned.
     */
    @Autowired(name = "model_kid_uuid")
    @JvmField
    var kidUUID = ""

    /**
     * Id of the loaded settings record, set only in refreshInfo; save sends "" if the fetch has
     * not answered yet.
     */
    private var uuid = ""

    @Autowired(name = "model_type")
    @JvmField
    var modelType = ""

    override fun getLayoutId(): Int {
        return R.layout.user_activity_time_manager_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so any code that super.onCreate runs still sees the
        // empty defaults of kidUUID and modelType.
        ARouter.getInstance().inject(this@TimeManagerSettingActivity)
    }

    /**
     * Maps slot numbers 1 to 24 to their on/off flag; it is filled only by refreshInfo and read by
     * save.
     */
    val selectMap = mutableMapOf<Int, Boolean>()


    override fun initComponents() {

        // Any modelType other than the two named constants, including "", gets the holiday-mode
        // title.
        addSindleTitleBar(
            when(modelType) {
                TimeModelConfigs.WORK_MODEL -> "工作日模式"
                TimeModelConfigs.WEEKEND_MODEL -> "周末模式"
                else -> "节假日模式"
            }
        )


        beforeDawn = findViewById(R.id.beforeDawn)
        morning = findViewById(R.id.morning)
        gameTime = findViewById(R.id.tv_game_time)
        sleepTime = findViewById(R.id.tv_sleep_time)
        afternoon = findViewById(R.id.afternoon)
        evening = findViewById(R.id.evening)

        findViewById<View>(R.id.tv_update).setOnClickListener {
            save()
        }

        findViewById<View>(R.id.rl_setting_game_time).setOnClickListener {


            val dialog = ApplicationPickTimeDialog()

            // The picker reports a value in minutes or the literal "不限"; the dialog is recreated
            // on each click, so the listener only affects this instance.
            dialog.setListener(object : DKCallBackObject<String> {
                override fun action(data: String) {

                    // "不限" is stored as "0", the same code refreshInfo turns back into "不限制". Any
                    // other value, for example "30", is stored as is and shown as "30分钟".
                    if (data == "不限") {
                        gameTime.text = "不限制"
                        gameTimeValue = "0"
                    } else {
                        gameTimeValue = data
                        gameTime.text = "${data}分钟"
                    }
                }
            })

            Logger.e(gameTimeValue)
            // Preselects the stored value, which is "" until refreshInfo has run.
            dialog.setSelectTime(gameTimeValue)
            dialog.show(supportFragmentManager, "")
        }

        findViewById<View>(R.id.rl_setting_rest_time).setOnClickListener {

            val dialog = SetRestTimeDialog()

            dialog.setListener(object : DKCallBackObject<String> {
                override fun action(data: String) {

                    // "不提醒" maps to "0" in the same way; unlike the game-time picker, this dialog
                    // gets no preselected value.
                    if (data == "不提醒") {
                        sleepTime.text = "不提醒"
                        restTimeValue = "0"
                    } else {
                        restTimeValue = data
                        sleepTime.text = "${data}分钟"
                    }
                }
            })

            dialog.show(supportFragmentManager, "")
        }

        // The four adapters must exist before any refreshInfo call, because it uses them as
        // lateinit fields.
        createBeforeDawn()

        createMorning()

        createAfternoon()

        createEvening()

        mPresenter.fetchInfo(kidUUID, modelType)
    }

    /**
     * Minutes as a string, with "0" meaning no limit; filled by refreshInfo or the picker dialog.
     */
    private var gameTimeValue = ""

    /**
     * Minutes as a string, with "0" meaning no reminder; filled by refreshInfo or the rest-time
     * dialog.
     */
    private var restTimeValue = ""

    /**
     * Sends whatever the fields hold at that moment. It does not close the screen, and it does not
     * fill selectMap from the grids itself.
     */
    private fun save() {

        val req = TimeUpdateReq().apply {
            // The label is needed because the receiver also has a uuid property, which would
            // otherwise shadow the activity's.
            uuid = this@TimeManagerSettingActivity.uuid
            gameTime = gameTimeValue
            restTime = restTimeValue
            // A missing key compares as null, not true, so it is sent as "0". With an empty map,
            // all 24 slots go out as "0".
            time1 = if (selectMap[1] == true) "1" else "0"
            time2 = if (selectMap[2] == true) "1" else "0"
            time3 = if (selectMap[3] == true) "1" else "0"
            time4 = if (selectMap[4] == true) "1" else "0"
            time5 = if (selectMap[5] == true) "1" else "0"
            time6 = if (selectMap[6] == true) "1" else "0"
            time7 = if (selectMap[7] == true) "1" else "0"
            time8 = if (selectMap[8] == true) "1" else "0"
            time9 = if (selectMap[9] == true) "1" else "0"
            time10 = if (selectMap[10] == true) "1" else "0"
            time11 = if (selectMap[11] == true) "1" else "0"
            time12 = if (selectMap[12] == true) "1" else "0"
            time13 = if (selectMap[13] == true) "1" else "0"
            time14 = if (selectMap[14] == true) "1" else "0"
            time15 = if (selectMap[15] == true) "1" else "0"
            time16 = if (selectMap[16] == true) "1" else "0"
            time17 = if (selectMap[17] == true) "1" else "0"
            time18 = if (selectMap[18] == true) "1" else "0"
            time19 = if (selectMap[19] == true) "1" else "0"
            time20 = if (selectMap[20] == true) "1" else "0"
            time21 = if (selectMap[21] == true) "1" else "0"
            time22 = if (selectMap[22] == true) "1" else "0"
            time23 = if (selectMap[23] == true) "1" else "0"
            time24 = if (selectMap[24] == true) "1" else "0"
        }

        mPresenter.doUpdate(req)
    }

    /**
     * Builds slots 00:00 to 06:00 as six items in a three-column grid, which gives two rows. Only
     * the last item is built with true, the same pattern as the other three rows.
     */
    private fun createBeforeDawn() {
        val list = mutableListOf<TimeManagerEntity>()
        list.add(TimeManagerEntity(false, "00:00〜01:00"))
        list.add(TimeManagerEntity(false, "01:00〜02:00"))
        list.add(TimeManagerEntity(false, "02:00〜03:00"))
        list.add(TimeManagerEntity(false, "03:00〜04:00"))
        list.add(TimeManagerEntity(false, "04:00〜05:00"))
        list.add(TimeManagerEntity(true, "05:00〜06:00"))
        beforeDawn.layoutManager = GridLayoutManager(this, 3)
        // The final string tells this adapter which of the four rows it serves.
        beforeDawnAdapter = TimeManagerSettingAdapter(R.layout.user_item_time, list, "before")
        beforeDawn.adapter = beforeDawnAdapter
    }

    private fun createMorning() {
        val list = mutableListOf<TimeManagerEntity>()
        list.add(TimeManagerEntity(false, "06:00〜07:00"))
        list.add(TimeManagerEntity(false, "07:00〜08:00"))
        list.add(TimeManagerEntity(false, "08:00〜09:00"))
        list.add(TimeManagerEntity(false, "09:00〜10:00"))
        list.add(TimeManagerEntity(false, "10:00〜11:00"))
        list.add(TimeManagerEntity(true, "11:00〜12:00"))
        morning.layoutManager = GridLayoutManager(this, 3)
        morningAdapter = TimeManagerSettingAdapter(R.layout.user_item_time, list, "morning")
        morning.adapter = morningAdapter
    }

    private fun createAfternoon() {
        val list = mutableListOf<TimeManagerEntity>()
        list.add(TimeManagerEntity(false, "12:00〜13:00"))
        list.add(TimeManagerEntity(false, "13:00〜14:00"))
        list.add(TimeManagerEntity(false, "14:00〜15:00"))
        list.add(TimeManagerEntity(false, "15:00〜16:00"))
        list.add(TimeManagerEntity(false, "16:00〜17:00"))
        list.add(TimeManagerEntity(true, "17:00〜18:00"))
        afternoon.layoutManager = GridLayoutManager(this, 3)
        afternoonAdapter = TimeManagerSettingAdapter(R.layout.user_item_time, list, "afternoon")
        afternoon.adapter = afternoonAdapter
    }

    private fun createEvening() {
        val list = mutableListOf<TimeManagerEntity>()
        list.add(TimeManagerEntity(false, "18:00〜19:00"))
        list.add(TimeManagerEntity(false, "19:00〜20:00"))
        list.add(TimeManagerEntity(false, "20:00〜21:00"))
        list.add(TimeManagerEntity(false, "21:00〜22:00"))
        list.add(TimeManagerEntity(false, "22:00〜23:00"))
        list.add(TimeManagerEntity(true, "23:00〜24:00"))
        evening.layoutManager = GridLayoutManager(this, 3)
        eveningAdapter = TimeManagerSettingAdapter(R.layout.user_item_time, list, "evening")
        evening.adapter = eveningAdapter
    }

    /**
     * The settings arrive here from the presenter. The field updates must come before the adapter
     * refresh, since the adapters read selectMap.
     */
    override fun refreshInfo(data: TimeManagerResponse) {


        uuid = data.uuid
        restTimeValue = data.restTime
        gameTimeValue = data.gameTime
        // StringUtils.equals compares the strings by value. For example, "45" shows as "45分钟",
        // while "0" shows as "不限制".
        gameTime.text = if (StringUtils.equals(data.gameTime, "0")) "不限制" else data.gameTime + "分钟"
        // A rest time of "0" is no reminder, as the dialog stores it.
        sleepTime.text = if (StringUtils.equals(data.restTime, "0")) "不提醒" else data.restTime + "分钟"

        // Only the exact string "1" sets a slot; "0", "" or any other value clears it.
        selectMap[1] = data.time1 == "1"
        selectMap[2] = data.time2 == "1"
        selectMap[3] = data.time3 == "1"
        selectMap[4] = data.time4 == "1"
        selectMap[5] = data.time5 == "1"
        selectMap[6] = data.time6 == "1"
        selectMap[7] = data.time7 == "1"
        selectMap[8] = data.time8 == "1"
        selectMap[9] = data.time9 == "1"
        selectMap[10] = data.time10 == "1"
        selectMap[11] = data.time11 == "1"
        selectMap[12] = data.time12 == "1"
        selectMap[13] = data.time13 == "1"
        selectMap[14] = data.time14 == "1"
        selectMap[15] = data.time15 == "1"
        selectMap[16] = data.time16 == "1"
        selectMap[17] = data.time17 == "1"
        selectMap[18] = data.time18 == "1"
        selectMap[19] = data.time19 == "1"
        selectMap[20] = data.time20 == "1"
        selectMap[21] = data.time21 == "1"
        selectMap[22] = data.time22 == "1"
        selectMap[23] = data.time23 == "1"
        selectMap[24] = data.time24 == "1"

        // The same map instance is passed to every adapter, so each one can pick out the slot
        // numbers that belong to its row.
        beforeDawnAdapter.refreshData(selectMap)
        morningAdapter.refreshData(selectMap)
        afternoonAdapter.refreshData(selectMap)
        eveningAdapter.refreshData(selectMap)

    }

    /**
     * The confirmation dialog is attached to whatever ActivityUtils reports as the top activity,
     * rather than to this screen.
     */
    private fun showSaveDialog() {

        val rxDialogSureCancel = RxDialogSureCancel(ActivityUtils.getTopActivity())
        rxDialogSureCancel.setContent("是否保存修改")
        // The "sure" button is labelled "否" and closes the screen without saving. The green
        // "cancel" button is labelled "是" and saves.
        rxDialogSureCancel.setSure("否")

        rxDialogSureCancel.cancelView.setTextColor(ResUtils.getColor(R.color.color00B24C))
        rxDialogSureCancel.setCancel("是")
        rxDialogSureCancel.titleView.visibility = View.GONE
        // Saving leaves the activity open, so after the update finishes, pressing back brings the
        // prompt up again.
        rxDialogSureCancel.setCancelListener(View.OnClickListener {
            rxDialogSureCancel.dismiss()
            save()
        })
        // This is the only path in this class that calls finish.
        rxDialogSureCancel.setSureListener(View.OnClickListener {
            rxDialogSureCancel.dismiss()
            finish()
        })
        rxDialogSureCancel.show()
    }

    /**
     * Back never reaches the default handling, which would close the screen; it always shows the
     * save prompt.
     */
    override fun onBackPressed() {
        showSaveDialog()
    }

}
