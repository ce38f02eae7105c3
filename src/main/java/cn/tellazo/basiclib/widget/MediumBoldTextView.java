/*
 * A text view that applies a bold typeface from FontUtils before every draw and can also thicken
 * its glyph outlines. setBold gives the view's paint a 2px stroke drawn together with the fill,
 * and setNormal returns the paint to fill only. Each then calls postInvalidate, so the change
 * shows on the next frame.
 */
package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.tellazo.basiclib.util.FontUtils;

/**
 * 描述:中粗体
 */
public class MediumBoldTextView extends AppCompatTextView {
    /**
     * Holds the view's own paint from construction, so setBold and setNormal change what this view
     * draws.
     */
    TextPaint paint = getPaint();

    public MediumBoldTextView(Context context) {
        super(context);
        init();
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because this runs inside onDraw, the bold face replaces any typeface assigned from XML
        // or code each time the view draws.
        setTypeface(FontUtils.getInstance().getBoldFace());
        super.onDraw(canvas);
    }

    public void setNormal() {
        paint.setStyle(Paint.Style.FILL);
        postInvalidate();
    }

    public void setBold() {
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        postInvalidate();
    }
}
