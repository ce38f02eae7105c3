/*
 * A dialog whose content is an inflated layout, assembled through the nested Builder and then
 * shown like any Dialog. The Builder inflates the layout, fills or hides its child views and wires
 * click listeners before build(); build copies size, gravity, the cancel flag and the fullscreen
 * flag into the dialog. onCreate installs the view and sizes the window from those values, and
 * onStart, which runs after it, can override that size for fullscreen. After creation, the
 * instance methods look up children of the same view by id to change text, colors, images and
 * listeners.
 */
package cn.tellazo.basiclib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;

/**
 * 自定义布局和带有按钮点击事件的通用dialog
 */
public class CustomDialog extends Dialog {
    /**
     * Context
     */
    private Context context;
    /**
     * 布局
     */
    private View view;
    /**
     * 是否点击外部取消窗口
     */
    private boolean cancelTouchout;
    /**
     * 布局高度
     */
    private int height;
    /**
     * 布局宽度
     */
    private int width;
    /**
     * 位置
     */
    private int gravity;
    /**
     * When true, onStart stretches the window over the whole screen with a transparent background.
     */
    private boolean fullscreen;

    @Override
    protected void onStart() {
        if (fullscreen) {
            // This runs on every start, after onCreate, so a fullscreen dialog ends up
            // MATCH_PARENT in both directions whatever width and height the builder set.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();
    }

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchout = builder.cancelTouchout;
        this.view = builder.view;
        this.gravity = builder.gravity;
        this.fullscreen = builder.fullscreen;
    }

    /**
     * Used by build for any style other than -1, including the default R.style.Dialog.
     */
    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchout = builder.cancelTouchout;
        this.view = builder.view;
        this.gravity = builder.gravity;
        this.fullscreen = builder.fullscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchout);
        // The same flag drives back-key cancellation, so cancelTouchout(false) also stops the back
        // key from closing the dialog.
        setCancelable(cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A width of 0, the builder default, leaves the window attributes untouched. -1 fills the
        // window; any other width takes this branch, with the builder's height or, when none was
        // set, WRAP_CONTENT.
        if (width != 0 && width != -1) {
            // 设置布局位置
            lp.gravity = Gravity.CENTER;// 居中
            // A gravity of -1 keeps the centering set above; any other value replaces it, and the
            // builder's default gravity is 0.
            if (gravity != -1) {
                lp.gravity = gravity;
            }
            // Example: widthpx(600) with no height set gives lp.width 600 and lp.height
            // WRAP_CONTENT.
            lp.height = height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = width;
            window.setAttributes(lp);
        } else if (width == -1) {
            if (gravity != -1) {
                lp.gravity = gravity;
            }
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

    }

    /**
     * Each lookup is by id inside the dialog's own layout; an id not present there makes
     * findViewById return null, and the call throws NullPointerException.
     */
    public void addViewOnclick(@IdRes int viewRes, View.OnClickListener onClickListener) {
        view.findViewById(viewRes).setOnClickListener(onClickListener);
    }

    public void setTextColor(@IdRes int viewRes, @ColorInt int color) {
        ((TextView) view.findViewById(viewRes)).setTextColor(color);
    }

    /**
     * The id must name an EditText; its current contents are returned as a String.
     */
    public String getText(int viewRes) {
        return ((EditText) (view.findViewById(viewRes))).getText().toString();
    }

    public void setText(int viewRes, CharSequence text) {
        ((TextView) view.findViewById(viewRes)).setText(text);
    }
    public void setText(int viewRes, @StringRes int stringRes) {
        ((TextView) view.findViewById(viewRes)).setText(stringRes);
    }

    /**
     * TextView.setTextSize with a plain number reads the value as scaled pixels (sp).
     */
    public void setTextSize(int viewRes, int textSize) {
        ((TextView) view.findViewById(viewRes)).setTextSize(textSize);
    }

    public void setImageRes(int viewRes, @DrawableRes int drawable) {
        ((ImageView) view.findViewById(viewRes)).setImageResource(drawable);
    }

    public View getView(@IdRes int viewRes) {
        return (view.findViewById(viewRes));
    }
    /**
     * Collects the dialog settings and prepares the content view before the dialog exists.
     * view(...) must be called before any method that touches child views, because the layout is
     * null until then.
     */
    public final static class Builder {
        private Context context;
        private int height;
        private int width;
        private int gravity;
        private View view;
        private int resStyle = R.style.Dialog;
        /**
         * Defaults to true, so the dialog closes on an outside touch or the back key unless this
         * is turned off.
         */
        private boolean cancelTouchout = true;
        private boolean fullscreen = false;
        private int margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // The layout is inflated with no parent, so the layout_width and layout_height on its
            // root are not applied here.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder heightpx(int val) {
            this.height = val;
            return this;
        }

        public Builder widthpx(int val) {
            this.width = val;
            return this;
        }

        /**
         * The dp variants convert through SizeUtils.dp2px using this builder's context; the px
         * variants store the value as given.
         */
        public Builder heightdp(int val) {
            this.height = SizeUtils.dp2px(context, val);
            return this;
        }

        public Builder widthdp(int val) {
            this.width = SizeUtils.dp2px(context, val);
            return this;
        }

        public void setMargindp(int margin) {
            this.margin = SizeUtils.dp2px(context, margin);
        }

        public void setMarginpx(int margin) {
            this.margin = margin;
        }

        /**
         * Reads a dimension resource as whole pixels via getDimensionPixelOffset, which truncates
         * the fraction.
         */
        public Builder heightDimenRes(int dimenRes) {
            this.height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            this.width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            this.cancelTouchout = val;
            return this;
        }

        public Builder addViewOnclick(@IdRes int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public Builder setEditText(@IdRes int viewRes, String value) {
            // A null or empty value hides the field with GONE instead of setting text; setText,
            // setRichText and setHtmlText follow the same rule.
            if (TextUtils.isEmpty(value)) {
                view.findViewById(viewRes).setVisibility(View.GONE);
            } else {
                ((EditText) (view.findViewById(viewRes))).setText(value);
            }
            return this;
        }

        public Builder setText(@IdRes int viewRes, String value) {
            if (TextUtils.isEmpty(value)) {
                view.findViewById(viewRes).setVisibility(View.GONE);
            } else {
                ((TextView) (view.findViewById(viewRes))).setText(value);
            }

            return this;
        }

        public Builder setRichText(@IdRes int viewRes, String value) {
            if (TextUtils.isEmpty(value)) {
                view.findViewById(viewRes).setVisibility(View.GONE);
            } else {
                View viewById = view.findViewById(viewRes);
                // The view with this id must be a DKWebView, or the cast throws
                // ClassCastException; the HTML is handed to WebViewUtil.loadData.
                WebViewUtil.loadData(((DKWebView) viewById), value);
            }

            return this;
        }

        public Builder setHtmlText(@IdRes int viewRes, String value) {
            if (TextUtils.isEmpty(value)) {
                view.findViewById(viewRes).setVisibility(View.GONE);
            } else {
                ((TextView) (view.findViewById(viewRes)))
                        .setText(Html.fromHtml(value));
            }
            return this;
        }

        /**
         * colorRes is a color resource id resolved through the context's resources, unlike the
         * dialog's own setTextColor, which takes a color value.
         */
        public Builder setTextColor(@IdRes int viewRes, @ColorRes int colorRes) {
            ((TextView) (view.findViewById(viewRes))).setTextColor(context
                    .getResources().getColor(colorRes));
            return this;
        }

        public Builder setText(@IdRes int viewRes, @StringRes int valueRes) {
            // Only a negative id hides the view; any other value is passed to setText as a string
            // resource id.
            if (valueRes < 0) {
                view.findViewById(viewRes).setVisibility(View.GONE);
            } else {
                ((TextView) (view.findViewById(viewRes))).setText(valueRes);
            }
            return this;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public CustomDialog build() {
            // Example: the default style builds with R.style.Dialog, while style(-1) uses the
            // one-argument Dialog constructor.
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}
