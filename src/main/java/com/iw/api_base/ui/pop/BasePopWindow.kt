/*
 * Base for popups: a subclass supplies a layout and binds its views in initView, then createCusPop
 * inflates that layout and wraps it in a CustomPopWindow that dims the background to 0.7 alpha,
 * spans the full width and wraps its content height.
 */
package com.iw.api_base.ui.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes

abstract class BasePopWindow{
    private lateinit var customPopWindow: CustomPopWindow

    /**
     * 创建pop
     */
    fun createCusPop(context: Context?): CustomPopWindow {
        // Inflated with no parent, so the root view's own layout params are dropped; the builder's
        // size call sets the popup's dimensions instead.
        val contentView = LayoutInflater.from(context).inflate(layoutId(), null)
        initView(contentView)
        customPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
        return customPopWindow
    }

    fun dismiss() {
        // Valid only after createCusPop has run; before that, the lateinit field throws
        // UninitializedPropertyAccessException.
        customPopWindow.dissmiss()
    }

    abstract fun initView(parentView: View)

    @LayoutRes
    abstract fun layoutId(): Int

}
