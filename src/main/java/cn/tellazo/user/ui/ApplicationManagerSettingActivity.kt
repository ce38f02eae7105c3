/*
 * Edits one app's daily use time and its ban switch. fetchApplicationDetail loads the app given by
 * the routed uuid. refreshInfo then fills the switch, the time and the category. After that, each
 * switch tap or time picked in ApplicationPickTimeDialog calls setAppInfo. setAppInfo redraws the
 * time and sends both the time and the ban flag to doUpdate. The time field is shared by the
 * dialog, refreshInfo and setAppInfo.
 */
package cn.tellazo.user.ui

import android.widget.ImageView
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.pojo.app.ApplicationResponse
import cn.tellazo.user.R
import cn.tellazo.user.dialog.ApplicationPickTimeDialog
import cn.tellazo.user.mvp.persenter.ApplicationManagerSettingPresenter
import cn.tellazo.user.mvp.view.ApplicationManagerSettingView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.StringUtils
import kotlin.jvm.JvmField

@Route(path = "/user/ApplicationManagerSettingActivity")
class ApplicationManagerSettingActivity : BaseActivity<ApplicationManagerSettingPresenter>(), ApplicationManagerSettingView {

    private lateinit var useTimeView : TextView
    private lateinit var categoryView : TextView
    private lateinit var switch   :ImageView

    @JvmField
    @Autowired(name = "app_uuid")
    var uuid :String=""

    @JvmField
    @Autowired(name = "app_name")
    var applicationName :String=""

    /**
     * Holds either "不限" or a whole number of minutes as text, because setAppInfo calls toInt on
     * every other value. It starts as "0", so a switch tap before refreshInfo sends "0" minutes.
     */
    var time:String="0"

    override fun createPresenter(): ApplicationManagerSettingPresenter = ApplicationManagerSettingPresenter()


    override fun getLayoutId(): Int = R.layout.user_activity_application_manager_setting

    override fun initComponents() {
        addSindleTitleBar(applicationName)
        useTimeView = findViewById(R.id.tv_use_time)
        categoryView = findViewById(R.id.tv_category)

        switch = findViewById(R.id.iv_switch)
        switch.setOnClickListener {
            // The switch flips first so that setAppInfo sends the new ban flag together with the
            // current time.
            switch.isSelected = !switch.isSelected
            setAppInfo()
        }

        useTimeView.setOnClickListener {
            val dialog : ApplicationPickTimeDialog = ApplicationPickTimeDialog()
            dialog.setListener(object:DKCallBackObject<String>{
                override fun action(selectTime: String) {
                    time = selectTime
                    setAppInfo()
                }
            })
            // The current value is preselected so the dialog opens on the stored limit.
            dialog.setSelectTime(time)
            dialog.show(supportFragmentManager,"");
        }

        mPresenter.fetchApplicationDetail(uuid)
    }

    fun setAppInfo(){
        if (time == "不限"){
            useTimeView.text = "不限"
            // The unlimited case is sent to the presenter as "0". The ban flag is "1" when the
            // switch is selected and "0" otherwise.
            mPresenter.doUpdate(uuid, "0", if (switch.isSelected) "1" else "0")
        }else{

            // Splits the minutes into hours and a remainder. For example, "95" gives 1 and 35,
            // which is shown as 1小时35分钟.
            val hour = (time.toInt() / 60)
            val minute = (time.toInt() % 60)
            useTimeView.text = hour.toString()+"小时"+minute+"分钟"

            mPresenter.doUpdate(uuid, time, if (switch.isSelected) "1" else "0")
        }

    }

    override
    fun refreshInfo(info: ApplicationResponse) {
        // Only "1" counts as banned. The saved limit becomes the time that the switch sends and
        // the dialog preselects ("0", no limit, as the unlimited marker).
        switch.isSelected = info.isBanned == "1"
        time = if (info.useTime == "0") "不限" else info.useTime
        if (info.useTime == "0"){
            useTimeView.text = "不限制"
        }else{
            val hour = (info.useTime.toInt() / 60)
            val minute = (info.useTime.toInt() % 60)
            useTimeView.text = hour.toString()+"小时"+minute+"分钟"
        }
        // An empty or null category name is shown as 未分类.
        if (StringUtils.isEmpty(info.categoryName)){
            categoryView.text = "未分类"
        }else{
            categoryView.text = info.categoryName
        }

    }
}
