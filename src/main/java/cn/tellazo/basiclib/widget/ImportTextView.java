/*
 * Text view that shows its text followed by two spaces, a coloured prefix and a trailing icon
 * drawn in place of one placeholder character. The prefix, its colour and the initial text come
 * from XML attributes in init. Each call to setText(String) rebuilds the spannable from the
 * current prefix and colour.
 */
package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.tellazo.basiclib.R;

import com.donkingliang.imageselector.utils.StringUtils;

public class ImportTextView extends AppCompatTextView {

    private String prefix="";
    private int prefixColor= Color.RED;
    private String text="";

    /**
     * This constructor skips init, so the prefix stays empty until setPrefix, the prefix colour
     * stays red, and no initial setText runs.
     */
    public ImportTextView(Context context) {
        super(context);
    }

    public ImportTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImportTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImportTextView);
        prefix = StringUtils.getNullToEmpty(typedArray.getString(R.styleable.ImportTextView_prefix));
        prefixColor = typedArray.getInteger(R.styleable.ImportTextView_prefix_color, Color.RED);
        text = typedArray.getString(R.styleable.ImportTextView_android_text);
        text= StringUtils.getNullToEmpty(text);
        typedArray.recycle();

        setText(text);
    }

    /**
     * Only stores the prefix; the text shown changes on the next setText call. A value of "0",
     * compared ignoring case, is shown as "--".
     */
    public void setPrefix(String str){
        prefix = str;
        if(com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(str,"0")){
            prefix = "--";
        }
    }

    public void setText(String str){

        // With str "Gold" and prefix "x" this builds "Gold  x1" of length 8; the colour covers
        // indices 4 to 8, and the icon replaces the final "1" at 7 to 8.
        Spannable spannable = new SpannableString(str+"  "+prefix+ 1);
        ForegroundColorSpan span = new ForegroundColorSpan(prefixColor);
        spannable.setSpan(span, str.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_jinbe);
        // Left and top offsets of 5 and 4 make the drawn icon that much smaller than its intrinsic
        // size.
        drawable.setBounds(5, 4, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);
        spannable.setSpan(imageSpan, spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Passing a Spannable selects TextView's CharSequence overload, not this method, so there
        // is no recursion.
        setText(spannable);
    }


}
