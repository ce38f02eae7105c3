// Stand-in for NiceImageView 1.0.x: an ImageView with an optional circle crop and a border.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws a border of {@code borderWidth} dp in {@code borderColor} around the image (none at 0).
 * When the layout sets the app attribute {@code is_circle="true"} (declared as a boolean attr in
 * the app's resources), the image is clipped to the centred circle and the border is round.
 */
public class NiceImageView extends AppCompatImageView {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final boolean mCircle;
    private int mBorderWidth;
    private int mBorderColor = 0xffffffff;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircle = attrs != null && attrs.getAttributeBooleanValue(APP_NS, "is_circle", false);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    /** Border width in dp. */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (mCircle) {
            mClip.reset();
            mClip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mBorderWidth > 0) {
            float stroke = mBorderWidth * getResources().getDisplayMetrics().density;
            mBorderPaint.setStrokeWidth(stroke);
            mBorderPaint.setColor(mBorderColor);
            if (mCircle) {
                canvas.drawCircle(cx, cy, radius - stroke / 2, mBorderPaint);
            } else {
                canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, mBorderPaint);
            }
        }
    }
}
