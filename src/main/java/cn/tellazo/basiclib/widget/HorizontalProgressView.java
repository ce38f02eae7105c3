/*
 * Draws a solid horizontal bar whose filled width is progress divided by total, times the view's
 * measured width. onMeasure caches the measured size that onDraw reads. init swaps the colour and
 * the values, then schedules a redraw through postInvalidate.
 */
package cn.tellazo.basiclib.widget;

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

    /**
     * Both default to 100, so until init is called the bar fills the whole width.
     */
    private int total=100;
    private int progress=100;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width =getMeasuredWidth();
        height=getMeasuredHeight();
    }

    private void initPaint(){
        paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFA6EFAE"));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        try {
            // The ratio is rounded to one decimal place before scaling, so the bar moves in
            // tenths: progress 37 of total 100 gives 0.37, rounded half up to 0.4, filling 40
            // percent of the width.
            canvas.drawRect(new RectF(0, height, div(progress,total,1)* width, 0), paint);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void init(@ColorRes int colorRes,int progress,int total){
        paint.setColor(ResUtils.getColor(colorRes));
        this.progress=progress;
        this.total=total;
        postInvalidate();
    }


    /**
     * Divides through BigDecimals built from each double's string form, rounding half up to scale
     * digits; a zero numerator returns 0 at once, and a negative scale is rejected with an
     * exception.
     */
    public static float div(double v1,double v2,int scale) throws IllegalAccessException{
        if(scale<0){
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        if(v1==0){
            return 0;
        }
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
