/*
 * Wraps a PopupWindow built through the nested builder. The builder sets the content view or
 * layout, the size and the dimming; create() inflates the layout if no view was given and builds
 * the window, and showAsDropDown and dissmiss then control it. Dimming changes the alpha of the
 * host activity's window: it is lowered on show and restored when the window closes.
 */
package com.iw.api_base.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A PopupWindow set up through PopupWindowBuilder: content view, size, and an optional dimming of
 * the host activity while it shows. Touching outside closes it.
 */
public class CustomPopWindow {

    private final Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDark;
    /**
     * Alpha given to the host window while the popup shows; 1f, fully opaque, is restored on
     * dismiss.
     */
    private float bgDarkAlpha = 0.7f;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Dims the host first, then shows the window below the anchor, and returns this for chaining.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            dim(bgDarkAlpha);
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * Restores alpha 1f even if the window was never shown.
     */
    public void dissmiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        dim(1f);
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, width, height);
        // PopupWindow needs a background before outside touches can dismiss it on older platform
        // versions; a transparent one keeps the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the window take key events, so the back key closes it.
        popupWindow.setFocusable(true);
        // Undims after a touch outside too. A listener set by the caller replaces this one, which
        // is why dissmiss() undims as well.
        popupWindow.setOnDismissListener(() -> dim(1f));
        return this;
    }

    private void dim(float alpha) {
        // Skipped when dimming is off or the context is not an Activity, for example an
        // application context, since only an Activity has a window to change.
        if (!backgroundDark || !(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow pop;
        /**
         * 0 means no layout was given.
         */
        private int layoutId;

        public PopupWindowBuilder(Context context) {
            pop = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            pop.contentView = view;
            return this;
        }

        public PopupWindowBuilder setView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            pop.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            pop.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            pop.width = width;
            pop.height = height;
            return this;
        }

        public CustomPopWindow create() {
            // A view from setView(View) wins over a layout id; with neither, contentView stays
            // null.
            if (pop.contentView == null && layoutId != 0) {
                // Inflated with a null parent, so the root element's layout params are dropped and
                // the size passed to PopupWindow applies.
                pop.contentView = LayoutInflater.from(pop.context).inflate(layoutId, null);
            }
            return pop.build();
        }
    }
}
