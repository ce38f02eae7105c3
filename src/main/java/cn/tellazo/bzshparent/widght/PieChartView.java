/*
 * Draws a pie from the list of pieces handed to setData. onDraw sums the non-negative values and
 * sizes the pie from the view's width and height. For each piece in list order it then draws a
 * wedge, a two-part leader line from the rim outward and then sideways, and the marker lines
 * beside it. A running start angle links the pieces, so list order fixes their position around the
 * circle.
 */
package cn.tellazo.bzshparent.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie of usage shares. Each piece gets a slice in proportion to its value, starting at 12 o'clock
 * and going clockwise, and a leader line to its marker text outside the pie ("\n" breaks lines).
 */
public class PieChartView extends View {

    /**
     * Own copy of the caller's list, refilled on each setData.
     */
    private final List<PieceDataHolder> pieces = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocating in onDraw.
     */
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // The stroke width matters only for the leader lines, which share this paint with the
        // filled wedges.
        slicePaint.setStrokeWidth(dp(1));
    }

    /**
     * Replaces the pieces and redraws; an empty list draws nothing.
     */
    public void setData(List<PieceDataHolder> data) {
        pieces.clear();
        if (data != null) {
            pieces.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieceDataHolder piece : pieces) {
            // Negative values count as zero, both in the total and in each sweep, so such a piece
            // gets no wedge but still gets a leader and marker at its start angle.
            total += Math.max(piece.value, 0);
        }
        // An empty list or all-zero values draws nothing.
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the width on each side stays free for the marker texts.
        float radius = Math.min(getWidth() / 4f, cy - dp(8));
        if (radius <= 0) {
            return;
        }
        // With a 400 x 300 px view, radius is min(100, 150 px - 8dp), which is 100 on common
        // densities.
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float lineHeight = textPaint.getFontSpacing();
        // -90 degrees is 12 o'clock in Canvas angles, which grow clockwise.
        float start = -90;
        for (PieceDataHolder piece : pieces) {
            float sweep = 360f * Math.max(piece.value, 0) / total;
            slicePaint.setColor(piece.color);
            slicePaint.setStyle(Paint.Style.FILL);
            // useCenter true closes each arc to the centre, filling a wedge.
            canvas.drawArc(oval, start, sweep, true, slicePaint);

            // The leader starts at the middle of the wedge; the sign of its cosine decides on
            // which side of the pie the text goes.
            double mid = Math.toRadians(start + sweep / 2);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float x1 = cx + radius * cos;
            float y1 = cy + radius * sin;
            float x2 = cx + (radius + dp(10)) * cos;
            float y2 = cy + (radius + dp(10)) * sin;
            // The horizontal tail points away from the pie: right for the right half (cos >= 0),
            // left otherwise, and the text alignment below follows so text grows outward.
            float x3 = x2 + (cos >= 0 ? dp(12) : -dp(12));
            canvas.drawLine(x1, y1, x2, y2, slicePaint);
            canvas.drawLine(x2, y2, x3, y2, slicePaint);

            String[] lines = piece.marker == null ? new String[0] : piece.marker.split("\n");
            textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float textX = x3 + (cos >= 0 ? dp(3) : -dp(3));
            // Centres the block of lines on the leader's end by moving up half the extra lines,
            // then applying the single-line centring term; with 3 lines at 15 px spacing, the
            // first baseline starts 15 px above y2 before that term.
            float textY = y2 - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, textX, textY, textPaint);
                textY += lineHeight;
            }
            start += sweep;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One slice: its weight, fill colour and marker text.
     */
    public static class PieceDataHolder {
        private final float value;
        private final int color;
        private final String marker;

        public PieceDataHolder(float value, int color, String marker) {
            this.value = value;
            this.color = color;
            this.marker = marker;
        }
    }
}
