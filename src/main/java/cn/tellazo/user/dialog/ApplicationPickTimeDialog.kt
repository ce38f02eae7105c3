package cn.tellazo.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.widget.wheelview.OnWheelChangedListener
import cn.tellazo.basiclib.widget.wheelview.WheelView
import cn.tellazo.user.adapter.NumericTextWheelAdapter
import cn.tellazo.user.adapter.TextWheelAdapter
import com.donkingliang.imageselector.utils.StringUtils
import java.util.Calendar

/**
 * Bottom sheet for picking a time limit in minutes, or "不限" for no limit. Call setSelectTime
 * before showing it to preset the wheels, and setListener to receive the result.
 */
class ApplicationPickTimeDialog : DialogFragment() {

    private lateinit var wvYear: WheelView
    private lateinit var wvMonth: WheelView
    private lateinit var wvDay: WheelView
    val limit = listOf("设置时间限制","不限")
    private lateinit var mRootView: View
    private var selectTime = ""
    private var mListener : DKCallBackObject<String> ? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.dialog_time, container, false)
        val c = Calendar.getInstance()
        // Must run after mRootView is inflated, since it looks up every view through it.
        initDateTimePicker()

        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // dialog is non-null here because onStart runs after the fragment has created its dialog.
        val window = dialog!!.window
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val wlp = window.attributes

        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        // Pins the sheet to the bottom at full screen width, with height wrapping its content.
        lp.gravity = Gravity.BOTTOM
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
    }

    /**
     * Initialize date and time picker.
     */
    fun initDateTimePicker() {

        mRootView.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        mRootView.findViewById<View>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The wheels stay readable after dismiss(), so getTime() still sees the chosen
                // values.
                dismiss()
                if (mListener == null) return
                    mListener?.action(getTime())
            }
        })

        // Limit option
        wvYear = mRootView.findViewById(R.id.wv_year) as WheelView
        wvYear.setVisibleItems(7)
        wvYear.viewAdapter = TextWheelAdapter(context, limit)
        wvYear.isCyclic = false
        wvYear.currentItem = 0

        // Hours
        wvMonth = mRootView.findViewById(R.id.wv_month) as WheelView
        wvMonth.setVisibleItems(7)
        wvMonth.viewAdapter = NumericTextWheelAdapter(context, 0, 12,"小时")
        wvMonth.isCyclic = false
        wvMonth.currentItem = 0


        // Minutes
        wvDay = mRootView.findViewById(R.id.wv_day) as WheelView
        wvDay.visibleItems = 7
        wvDay.isCyclic = false
        wvDay.viewAdapter = NumericTextWheelAdapter(context, 0, 60,"分钟")
        wvDay.currentItem =  0
        // An empty value or "不限" both mean no limit and select the second limit item.
        if(StringUtils.isEmptyString(selectTime) || "不限" == selectTime){
            selectTime = "0"
        }
        if (selectTime == "0"){
            wvYear.currentItem = 1
        }else{
            // selectTime is a count of minutes, split into hours and minutes, e.g. "135" sets hour
            // item 2 and minute item 15. A non-numeric value makes parseInt throw
            // NumberFormatException.
            wvMonth.currentItem = Integer.parseInt(selectTime)/60
            wvDay.currentItem =Integer.parseInt(selectTime)%60
        }


        wvYear.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
            }
        })

        wvMonth.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
            }
        })

    }

    fun getTime(): String {
        val sb = StringBuffer()
        val year = limit[wvYear.currentItem]
        val month = wvMonth.currentItem
        val day = wvDay.currentItem

        // Returns "不限" or the total in minutes, e.g. hour item 2 and minute item 15 give "135".
        // This is the same format that setSelectTime reads.
        return if ("不限" == year) {
            "不限"
        } else {
            (month*60+day).toString()
        }


    }

    fun setSelectTime(time:String){
        selectTime = time;
    }

    fun setListener(listener:DKCallBackObject<String>?){
        mListener = listener;
    }
    fun setEndYear(endYear: Int) {

    }
}
