// Stand-in for SmartRefreshLayout 1.1.x: the spinning "loading" drawable of the classic header and footer.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Twelve spokes of rising opacity around the centre of the bounds; while started the brightest
 * spoke goes round once a second.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    private static final int SPOKES = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofInt(0, SPOKES);
    private int mStep;

    public ProgressDrawable() {
        mPaint.setColor(0xff666666);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mStep = (int) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        mPaint.setStrokeWidth(r / 6f);
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < SPOKES; i++) {
            canvas.save();
            canvas.rotate((mStep + i) * 360f / SPOKES, cx, cy);
            mPaint.setAlpha(alpha * (i + 1) / SPOKES);
            canvas.drawLine(cx, cy - r + r / 6f, cx, cy - r / 2f, mPaint);
            canvas.restore();
        }
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
