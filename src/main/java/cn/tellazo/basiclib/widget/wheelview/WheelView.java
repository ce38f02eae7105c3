/*
 * Draws a vertical list picker and turns finger drags into changes of the selected index.
 * setViewAdapter supplies the rows. setCurrentItem is the one place where the index changes and
 * listeners are told. onDraw paints the rows around currentItem, shifted by scrollOffset.
 * onTouchEvent adds drag distance to scrollOffset, and settleRows turns it into whole-row steps.
 * Every finished or cancelled gesture puts scrollOffset back to zero, so between gestures the
 * current row rests exactly in the centre.
 */
package cn.tellazo.basiclib.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.tellazo.basiclib.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows getVisibleItems() rows of its adapter with the current item in
 * the middle. Dragging turns it row by row; tapping a row above or below selects that row. A
 * cyclic wheel wraps around, otherwise it stops at both ends.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    /**
     * Number of rows the measured height reserves; setVisibleItems never lets it drop below 1.
     */
    private int visibleItems = 5;
    /**
     * Index of the centred row. While the adapter has rows, setCurrentItem keeps it within 0 to
     * count - 1; with no adapter or an empty one, any value passed in is stored as is.
     */
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Height of one row in pixels, 40dp converted once; measuring, drawing and the drag and tap
     * thresholds are all built from it.
     */
    private final float itemHeight;
    /** How far the rows are dragged from their resting place, in pixels (down is positive). */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the distance moved since the
     * last event.
     */
    private float lastY;
    /**
     * Y where the gesture began; ACTION_UP compares the release point with it to tell a tap from a
     * drag.
     */
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(2);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = itemsCount();
        // Only pulls back an index that lies past the end of the new adapter, and it does so
        // without telling listeners; an empty adapter leaves currentItem untouched.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range values wrap on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count > 0) {
            // With count 10, index -1 becomes ((-1 % 10) + 10) % 10 = 9 on a cyclic wheel and 0
            // otherwise; index 12 becomes 2 or 9.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        // The early return means setting the same item again never fires onChanged.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add or remove listeners inside onChanged without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows plus padding; resolveSize lets an exact or smaller
        // parent limit win.
        int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the centre row and are drawn even when there are no rows.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Distance from a row's centre to the baseline that centres the glyphs on it; ascent is
        // negative, so the result is positive.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // One row more than half the visible count on each side, so rows sliding in during a drag
        // are already painted; visibleItems 5 gives half 3 and draws i = -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemLabel(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Fade grows from 0 at the centre to 1 at half rows away, taking alpha from 255 down
            // to 76; for i = 1, no offset and half 3, distance is 1/3 and alpha is 195.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            // The dark colour follows the row's index relative to currentItem, not where it is
            // drawn, so it moves only when settleRows steps the item.
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text, 0, text.length(), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a disabled or empty wheel leaves the gesture to the views behind it.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                if (getParent() != null) {
                    // From the first touch on, parents may not take over the gesture, so a
                    // scrolling parent does not steal vertical drags.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down gives a positive offset, which settleRows turns into earlier
                // items.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                settleRows();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Movement under a quarter row counts as a tap. The tap's distance from the
                // centre, in rows, picks the new item. With height 200, rows 40 and a tap at y
                // 170, (170 - 100) / 40 = 1.75 rounds to 2, moving two items on.
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                // Rows snap back to rest without animation; items stepped through during the drag
                // stay selected.
                scrollOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture likewise keeps any items already stepped through and drops
                // only the leftover offset.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns the wheel one row for every half row dragged; a non-cyclic wheel stops at its ends.
     */
    private void settleRows() {
        int count = itemsCount();
        // Each pass steps one item back and removes one row height, so the offset ends within half
        // a row; with rows of 40, an offset of 50 becomes 10 after one step.
        while (scrollOffset > itemHeight / 2) {
            // At the first item of a non-cyclic wheel the offset is pinned at half a row, so the
            // rows cannot be pulled further down.
            if (!cyclic && currentItem == 0) {
                scrollOffset = itemHeight / 2;
                return;
            }
            setCurrentItem(currentItem - 1);
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2) {
            // Mirror of the loop above: at the last item the offset is pinned at minus half a row.
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = -itemHeight / 2;
                return;
            }
            setCurrentItem(currentItem + 1);
            scrollOffset += itemHeight;
        }
    }
}
