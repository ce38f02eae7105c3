/*
 * Draws a bar chart from the three lists handed to updateValueData. onDraw first finds the scale
 * maximum and the widest y label. From those, the padding and the text height it derives the plot
 * rectangle. It then draws one grid line with its label per y value, and one centred bar per value
 * with its x label under the axis. Nothing is cached: all geometry is recomputed from the current
 * size on every draw.
 */
package cn.tellazo.bzshparent.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of daily phone use in minutes: one bar per value with its x label below, and the y
 * labels as grid lines. The scale runs to the larger of the top y label and the largest value, so
 * no bar leaves the chart.
 */
public class BarChartView extends View {

    /**
     * Bar heights in list order; null entries are drawn as zero.
     */
    private final List<Integer> values = new ArrayList<>();
    /**
     * Paired with values by index; labels beyond the values are ignored, and values without a
     * label get no text.
     */
    private final List<String> xLabels = new ArrayList<>();
    private final List<Integer> yLabels = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(Color.parseColor("#6291FF"));
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the bars (values with matching x labels, e.g. "12日") and the y-axis marks, then redraws.
     */
    public void updateValueData(List<Integer> values, List<String> xLabels, List<Integer> yLabels) {
        // Copying into its own lists means later changes to the caller's lists do not affect the
        // chart until the next call.
        this.values.clear();
        this.xLabels.clear();
        this.yLabels.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        if (xLabels != null) {
            this.xLabels.addAll(xLabels);
        }
        if (yLabels != null) {
            this.yLabels.addAll(yLabels);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 keeps the divisions below from dividing by zero when every label and value
        // is zero or less.
        int max = 1;
        float labelWidth = 0;
        for (Integer y : yLabels) {
            max = Math.max(max, y);
            labelWidth = Math.max(labelWidth, textPaint.measureText(String.valueOf(y)));
        }
        for (Integer v : values) {
            max = Math.max(max, v == null ? 0 : v);
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The left edge leaves room for the widest y label plus a 6dp gap, and the bottom leaves
        // one text line for the x labels.
        float left = getPaddingLeft() + labelWidth + dp(6);
        float right = getWidth() - getPaddingRight() - dp(6);
        float top = getPaddingTop() + textHeight / 2 + dp(2);
        float bottom = getHeight() - getPaddingBottom() - textHeight - dp(4);
        // A view too small for any plot area draws nothing, not even the grid.
        if (right <= left || bottom <= top) {
            return;
        }
        float chartHeight = bottom - top;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (Integer y : yLabels) {
            // Grid lines sit in proportion to max; with a chart height of 200 px and max 120, the
            // label 60 lies 100 px above the bottom.
            float lineY = bottom - chartHeight * y / max;
            canvas.drawLine(left, lineY, right, lineY, gridPaint);
            canvas.drawText(String.valueOf(y), left - dp(4), lineY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }

        if (values.isEmpty()) {
            return;
        }
        // Each value gets an equal slot, and each bar is half a slot wide, up to 20dp; a 300 px
        // plot with 7 values has slots of about 42.9 px and half-widths of min(10.7 px, 10dp).
        float slot = (right - left) / values.size();
        float half = Math.min(slot * 0.25f, dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.size(); i++) {
            float centerX = left + slot * (i + 0.5f);
            int value = values.get(i) == null ? 0 : values.get(i);
            // Bars grow up from the bottom; because max is at least the largest value, no bar top
            // rises above the plot's top edge.
            float barTop = bottom - chartHeight * value / max;
            canvas.drawRect(centerX - half, barTop, centerX + half, bottom, barPaint);
            if (i < xLabels.size()) {
                // Subtracting the negative ascent puts the top of the label text 4dp below the
                // axis.
                canvas.drawText(xLabels.get(i), centerX, bottom + dp(4) - textPaint.ascent(), textPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
