/*
 * A DialogFragment anchored to the bottom of the screen with three wheels, used to set a rest
 * reminder. The first wheel turns the reminder off or chooses an interval, and the other two pick
 * hours and minutes. onCreateView inflates the layout and sets up the wheels, then onStart
 * reshapes the window. When finish is tapped, the time getter reads the current wheel positions
 * and hands the string to the DKCallBackObject listener. The result is either the off text "不提醒"
 * or an interval number built from the hour and minute wheels.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.basiclib.widget.wheelview.OnWheelChangedListener
import cn.tellazo.basiclib.widget.wheelview.WheelView
import cn.tellazo.user.adapter.NumericTextWheelAdapter
import cn.tellazo.user.adapter.TextWheelAdapter

class SetRestTimeDialog : DialogFragment() {
    private lateinit var mRootView: View
    private var mListener: DKCallBackObject<String>? = null
    private lateinit var wvLimit: WheelView
    private lateinit var wvHour: WheelView
    private lateinit var wvMinute: WheelView
    /**
     * Index 0 is the off choice; the time getter compares the selected text with it.
     */
    val limit = listOf("不提醒", "间隔时间")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout and view ids come from cn.tellazo.basiclib.R, not the user module.
        mRootView = inflater.inflate(R.layout.dialog_time, container, false)
        initDateTimePicker()
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the fragment has built its dialog, so this assertion holds whenever a
        // dialog is used.
        val dialog = dialog!!
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val attributes = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)
        // window.attributes returns the same LayoutParams object as attributes, so this gravity
        // survives the reassignment below.
        window.attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    fun initDateTimePicker() {
        mRootView.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        mRootView.findViewById<TextView>(R.id.tv_title).text = "设置休息提醒"
        // dismiss() runs before time is read, but the wheel fields still hold their views, so the
        // getter reads the last positions.
        mRootView.findViewById<View>(R.id.tv_finish).setOnClickListener {
            dismiss()
            if (mListener == null) return@setOnClickListener
            mListener!!.action(time)
        }
        // The shared layout's year, month and day wheel ids are reused for the limit, hour and
        // minute wheels.
        wvLimit = mRootView.findViewById(R.id.wv_year)
        wvLimit.setVisibleItems(7)
        wvLimit.setViewAdapter(TextWheelAdapter(context, limit))
        wvLimit.setCyclic(false)
        wvLimit.setCurrentItem(0)

        wvHour = mRootView.findViewById(R.id.wv_month)
        wvHour.setVisibleItems(7)
        wvHour.setViewAdapter(NumericTextWheelAdapter(context, 0,12,"小时"))
        wvHour.setCyclic(false)
        wvHour.setCurrentItem(0)

        wvMinute = mRootView.findViewById(R.id.wv_day)
        wvMinute.setVisibleItems(7)
        wvMinute.setCyclic(false)
        wvMinute.setViewAdapter(NumericTextWheelAdapter(context, 1, 60, "分钟"))
        // The minute wheel starts at its second item, index 1.
        wvMinute.setCurrentItem(1)
        val listener =
            OnWheelChangedListener { wheel, oldValue, newValue ->
            }

        val listener1 =
            OnWheelChangedListener { wheel, oldValue, newValue ->

            }
        wvLimit.addChangingListener(listener)
        wvHour.addChangingListener(listener1)
    }

    val time: String
        get() {
                val limitText = limit.get(wvLimit.currentItem)
                // Example: with the hour wheel at index 2 and the minute wheel at index 4, the
                // result is 2*60+1+4 = "125".
                var hour = wvHour.currentItem
                var minute = wvMinute.currentItem
            // When the off choice is selected, the hour and minute wheels are ignored.
            if (limitText =="不提醒") {
                return "不提醒"
            } else{
                // hours * 60 plus minutes; the minute wheel starts at 1
                return  ""+((hour*60+1)+(minute))
            }
        }

    /**
     * Passing null clears the callback, and finish then only dismisses the dialog.
     */
    fun setListener(listener: DKCallBackObject<String>?) {
        mListener = listener
    }

    fun setEndYear(endYear: Int) {

    }
}
