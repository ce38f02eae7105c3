/*
 * Draws a bar filled from the left edge, with a length of the measured width times progress
 * divided by total, rounded to one decimal. onMeasure caches the size and init sets the colour and
 * values and requests a redraw. onDraw then paints the bar, using div to compute the ratio. Until
 * init is called the bar is full, because progress and total both start at 100.
 */
package cn.tellazo.bzshparent.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import cn.tellazo.basiclib.util.ResUtils;

import java.math.BigDecimal;

public class HorizontalProgressView extends View {

    private Paint paint;

    private int width;
    private int height;

    private int total = 100;
    private int progress = 100;

    public HorizontalProgressView(Context context) {
        super(context);
        initPaint();

    }

    public HorizontalProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HorizontalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is cached because onDraw uses these fields rather than getWidth and getHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //得到控件的宽度
        width = this.getMeasuredWidth();
        //得到控件的高度
        height = this.getMeasuredHeight();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFA6EFAE"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rect = null;
        try {
            // Rounding to one decimal makes the fill move in tenths: a width of 500 with 37 of 100
            // gives 0.37, which rounds to 0.4, giving 200px.
            rect = new RectF(0, height, width * div(progress, total, 1), 0);
            canvas.drawRect(rect, paint);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * color is a resource id resolved through ResUtils. postInvalidate lets this method be called
     * from a non-UI thread.
     */
    public void init(@ColorRes int color, int progress, int total) {
        paint.setColor(ResUtils.getColor(color));
        this.progress = progress;
        this.total = total;
        postInvalidate();
    }


    public static float div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(
                    "精确度不能小于0");
        }
        // Double.toString keeps the short decimal form of each double, so 0.1 stays 0.1 instead of
        // its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Zero progress returns 0 before dividing, even when total is zero. A nonzero progress
        // over a zero total makes divide throw ArithmeticException.
        if (v1 == 0) {
            return 0;
        }
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }
}
