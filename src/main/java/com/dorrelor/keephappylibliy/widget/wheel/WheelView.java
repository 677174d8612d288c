/*
 * Single-column picker whose state is an adapter, a current index and a pixel drag offset.
 * onTouchEvent feeds finger movement to scrollBy, which turns accumulated offset into
 * setCurrentItem steps, and onDraw paints each row at the centre plus its row index times the item
 * height plus the offset, so items slide with the finger and snap back when the offset is cleared
 * on release. Item height is the view height divided by visibleItems, falling back to 2.2 times
 * the text size before layout.
 */
package com.dorrelor.keephappylibliy.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: draws the visible items as text with the current one in the middle band. A
 * vertical drag moves the current item one step per item height, telling the changing listeners
 * at each step.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#AAAAAA");

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastY;
    /**
     * Drag distance not yet turned into item steps; positive moves rows down. Reset to zero on
     * release.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * Sets the items; the current item is kept (clamped to the new count) without notifying.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // Clamps into range: current 9 with a 5-item adapter becomes 4, and an empty adapter gives
        // 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Moves to the given item (wrapped when cyclic, ignored when out of range otherwise) and tells
     * the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps by true modulo: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            // Iterates a copy so a listener may add listeners while being notified.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is zero, so the text-based default is used.
        return h > 0 ? (float) h / visibleItems : defaultItemHeight();
    }

    private float defaultItemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                widest = Math.max(widest, textPaint.measureText(item));
            }
        }
        // Widest item plus one text size of margin on each side, e.g. 120px text at size 54 gives
        // 228px plus padding.
        int width = (int) (widest + textPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // Measured at the default item height, e.g. 54 * 2.2 = 118.8 for five items gives 594px
        // plus padding.
        int height = (int) (defaultItemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this shift puts the text's vertical middle on the row's y rather
        // than its baseline.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // One spare row each side keeps rows entering during a drag drawn: five visible items draw
        // i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Cyclic wheels wrap around; others leave blank rows past the ends.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, centerX, centerY + i * itemHeight + offset + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (dy != 0) {
                    scrollBy(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No settle animation: rows jump back to rest around the item reached during the
                // drag.
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Adds a drag distance: each half item height crossed moves the current item one step. */
    private void scrollBy(float dy) {
        float itemHeight = itemHeight();
        offset += dy;
        // Example with item height 100: an upward drag of 60 leaves offset -60, past -50, so it
        // becomes 40 and the next item is current, drawn 40px low where the finger left it. Each
        // further step needs a full item height.
        while (offset <= -itemHeight / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        while (offset >= itemHeight / 2 && (cyclic || currentItem > 0)) {
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        if (!cyclic) {
            // Without wrapping, offset pushing past the first or last item is dropped, so the ends
            // cannot be dragged beyond.
            if (currentItem == 0 && offset > 0 || currentItem == getItemsCount() - 1 && offset < 0) {
                offset = 0;
            }
        }
        invalidate();
    }
}
