/*
 * Shows a white, bottom-docked, full-width dialog with three wheels: one picks between a time
 * limit and the "不限" entry, one picks hours 0–12 and one picks minutes 0–60. A caller sets the
 * previous value with setSelectTime and a callback with setListener before showing. onCreateView
 * inflates the layout, and initDateTimePicker wires the buttons and positions the wheels from that
 * value. On finish, getTime turns the wheels back into total minutes, or into "不限", and hands that
 * string to the listener.
 */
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

class ApplicationPickTimeDialog : DialogFragment() {

    private lateinit var wvLimit: WheelView
    private lateinit var wvHour: WheelView
    private lateinit var wvMinute: WheelView
    val limit = listOf("设置时间限制","不限")
    private lateinit var mRootView: View
    /**
     * Previous choice as total minutes in decimal text, or empty or "不限". It is read only while
     * the view is built, so setSelectTime has to run before the view is created.
     */
    private var selectTime = ""
    private var mListener : DKCallBackObject<String> ? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.dialog_time, container, false)
        initDateTimePicker()

        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The !! throws if no dialog exists at this point. Removing the decor padding lets the panel
     * touch both screen edges.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val wlp = window.attributes

        window.decorView.setPadding(0, 0, 0, 0)
        wlp.gravity = Gravity.BOTTOM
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
        // The dialog is dismissed first, then the wheels are read through getTime; the lateinit
        // fields still hold the views. Nothing is sent when no listener was set.
        mRootView.findViewById<View>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (mListener == null) return
                    mListener?.action(getTime())
            }
        })

        // Limit option
        wvLimit = mRootView.findViewById(R.id.wv_year)
        wvLimit.setVisibleItems(7)
        wvLimit.viewAdapter = TextWheelAdapter(context, limit)
        wvLimit.isCyclic = false
        wvLimit.currentItem = 0

        // Hours
        wvHour = mRootView.findViewById(R.id.wv_month)
        wvHour.setVisibleItems(7)
        wvHour.viewAdapter = NumericTextWheelAdapter(context, 0, 12,"小时")
        wvHour.isCyclic = false
        wvHour.currentItem = 0


        // Minutes
        wvMinute = mRootView.findViewById(R.id.wv_day)
        wvMinute.visibleItems = 7
        wvMinute.isCyclic = false
        wvMinute.viewAdapter = NumericTextWheelAdapter(context, 0, 60,"分钟")
        wvMinute.currentItem =  0
        // Empty and "不限" both become "0", so a stored zero-minute value also reopens on the "不限"
        // entry.
        if(StringUtils.isEmptyString(selectTime) || "不限" == selectTime){
            selectTime = "0"
        }
        if (selectTime == "0"){
            wvLimit.currentItem = 1
        }else{
            // Splits total minutes into wheel positions; for example, "135" gives hour 2 and
            // minute 15. Text that is not an integer makes parseInt throw NumberFormatException.
            wvHour.currentItem = Integer.parseInt(selectTime)/60
            wvMinute.currentItem =Integer.parseInt(selectTime)%60
        }


        wvLimit.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
            }
        })

        wvHour.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
            }
        })

    }

    /**
     * currentItem is used directly as the hour and minute value; for example, 1 and 30 give "90".
     * When the first wheel is on "不限", the other two wheels are ignored.
     */
    fun getTime(): String {
        val limitText = limit[wvLimit.currentItem]
        val hour = wvHour.currentItem
        val minute = wvMinute.currentItem

        return if ("不限" == limitText) {
            "不限"
        } else {
            (hour*60+minute).toString()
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
