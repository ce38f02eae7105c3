/*
 * Draws a bar chart whose data lives in public static arrays shared by every instance: xWeeks
 * holds the x labels, ySteps the y labels, progress the final bar values, aniProgress the values
 * currently drawn, and text which bars show their number. A caller fills these arrays before the
 * view is created, then calls start. The animation started there writes aniProgress and
 * invalidates on each frame, so onDraw repaints the growing bars. Touching a bar marks it in text
 * and clears the mark on the other bars, so the chart shows that bar's value.
 */
package cn.tellazo.bzshparent.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HistogramView extends View {
    private static final String TAG = "HistogramView";
    public static String[] xWeeks;
    /**
     * onDraw loops over aniProgress and reads progress[i] and text[i] at each index, so both need
     * at least as many entries as aniProgress.
     */
    public static int[] progress, text, aniProgress;
    public static String[] ySteps;
    private Paint xLinePaint, hLinePaint, titlePaint, paint;
    private HistogramAnimation ani;
    /**
     * Set by start; only the value 2 makes the bars grow over the animation.
     */
    private int flag;
    /**
     * Value in text that marks a bar as showing its number; onTouchEvent writes 0 for every other
     * bar.
     */
    private final int TRUE = 1;

    public HistogramView(Context context) {
        super(context);
        init();
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Reads the length of every static array, so each one must be assigned before the view is
        // constructed or inflated.
        Log.d(TAG, "init: progress:" + progress.length + "--aniProgress:" + aniProgress.length + "--text:" + text.length + "--ySteps:" + ySteps.length + "--xWeeks:" + xWeeks.length);
        for (int i = 0; i < xWeeks.length; i++) {
            Log.d(TAG, "xWeeks: " + xWeeks[i]);

        }
        ani = new HistogramAnimation();
        ani.setDuration(2000);
        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.parseColor("#FF979797"));
    }

    /**
     * With flag 2 the bars grow from zero over the 2000 ms animation; with any other value each
     * frame copies the final values at once.
     */
    public void start(int flag) {
        this.flag = flag;
        this.startAnimation(ani);
    }

    private class HistogramAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: progress 40 at interpolatedTime 0.25 draws 10. The final frame (time 1.0)
            // takes the else branch, so the bars end at their exact values despite int truncation.
            if (interpolatedTime < 1.0f && flag == 2) {
                // 算出每条的百分比
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = (int) (progress[i] * interpolatedTime);
                }

            } else {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = progress[i];
                }
            }
            invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: 3");
        int width = getWidth();
        int height = getHeight();
        // Baseline of the bars, 50dp above the bottom to leave room for the x labels; the axis
        // line sits 3dp below it.
        int end = height - dp2px(50);
        int local = dp2px(3);
        canvas.drawLine(dp2px(30),
                end + local, width - dp2px(30),
                end + local, xLinePaint);

        // usable height of the bar area
        int barArea = end - dp2px(5);
        // ySteps needs at least two entries, since one entry makes the divisor zero. Grid lines
        // start 10dp from the top and step by hInterval; the last step gets no line because the
        // axis line is drawn near it.
        int hInterval = barArea / (ySteps.length - 1);
        hLinePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < ySteps.length - 1; i++) {
            canvas.drawLine(dp2px(30),
                    dp2px(10) + hInterval * i,
                    width - dp2px(30),
                    dp2px(10) + hInterval * i, hLinePaint);
        }

        titlePaint.setTextAlign(Paint.Align.RIGHT);
        titlePaint.setTextSize(sp2px(9));
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        // Y labels are right-aligned at 25dp, each 3dp below the height of its grid line.
        for (int i = 0; i < ySteps.length; i++) {
            canvas.drawText(
                    ySteps[i], dp2px(25),
                    dp2px(13) + i * hInterval, titlePaint);
        }

        // Splits the width after a 30dp margin into xWeeks.length + 1 slots; bar and label i use
        // slot i + 1, so slot 0 stays empty. Example: 990px with six labels gives xInterval 141.
        int xInterval = (width - dp2px(30)) / (xWeeks.length + 1);
        if (xWeeks != null && titlePaint != null && xInterval >= 0) {
            for (int i = 0; i < xWeeks.length + 1 - 1; i++) {
                // A label of three characters or more shows its first three and "..", a shorter
                // one shows whole.
                canvas.drawText(
                        xWeeks[i].length() < 3 ? xWeeks[i] : xWeeks[i].substring(0, 3) + "..",
                        dp2px(35) + xInterval * (i + 1),
                        end + dp2px(20), titlePaint);
            }
        }
        if (aniProgress == null || aniProgress.length <= 0) return;
        // Reads progress[0], so progress must not be empty. max comes from the final values, so
        // the scale stays fixed while the bars grow.
        int max = progress[0];
        int min = progress[0];
        for (int i = 0; i < progress.length; i++) {
            if (max < progress[i]) {
                max = progress[i];
            }
            if (min > progress[i]) {
                min = progress[i];
            }
        }
        for (int i = 0; i < aniProgress.length; i++) {
            int d = aniProgress[i];
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(sp2px(12));
            paint.setColor(Color.parseColor("#FF979797"));
            Rect out = new Rect();
            out.left = xInterval * (i + 1);
            // Bar i is 30dp wide and starts at the left edge of its slot.
            out.right = xInterval * (i + 1) + dp2px(30);
            int y = 0;
            // The scale comes from the largest final value, not the animated one. Example: max 8
            // picks 10, so d = 8 with barArea 195 gives y = 195 - 156 = 39. Above 400 the largest
            // value itself is the scale.
            if (max <= 5) {
                y = (int) (barArea - barArea * ((double) d / 5));
            } else if (max <= 10) {
                y = (int) (barArea - barArea * ((double) d / 10));
            } else if (max <= 50) {
                y = (int) (barArea - barArea * ((double) d / 50));
            } else if (max <= 200) {
                y = (int) (barArea - barArea * ((double) d / 200));
            } else if (max <= 400) {
                y = (int) (barArea - barArea * ((double) d / 400));
            } else {
                y = (int) (barArea - barArea * ((double) d / max));
            }
            // A bar at full scale gives y = 0, which puts its top on the top grid line at 10dp.
            out.top = dp2px(10) + y;
            out.bottom = end;
            canvas.drawRect(out, paint);
            // The value is drawn from the bar's left edge, 5dp above its top.
            if (text[i] == TRUE) {
                canvas.drawText(d + "", out.left + dp2px(15) - dp2px(15), out.top - dp2px(10) + dp2px(5), paint);
            }
        }

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 2.75, 30dp gives 82.5 +
     * 0.5 = 83px.
     */
    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(int sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same slot arithmetic as onDraw, so the hit areas follow the drawn bars.
        int xInterval = (getWidth() - dp2px(30)) / (xWeeks.length + 1);
        int x = (int) event.getX();
        for (int i = 0; i < xWeeks.length; i++) {
            // A touch on the 30dp-wide bar of slot i, within 15dp either side of its centre
            // 15dp + xInterval * (i + 1), selects slot i.
            if (x > dp2px(15) + xInterval * (i + 1) - dp2px(15)
                    && x < dp2px(15) + xInterval * (i + 1) + dp2px(15)) {
                // Runs for every touch event, including moves. The inner loop clears the other
                // marks within the xWeeks range, so at most one of those bars shows its value.
                text[i] = TRUE;
                for (int a = 0; a < xWeeks.length; a++) {
                    if (i != a) {
                        text[a] = 0;
                    }
                }
                // invalidate is only for the main thread; postInvalidate schedules the redraw from
                // other threads.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    //主线程
                    this.invalidate();
                } else {
                    //子线程中
                    this.postInvalidate();
                }
            }
        }
        // Returns the base View result, so later events of the gesture arrive only if the view is
        // clickable.
        return super.onTouchEvent(event);
    }
}
