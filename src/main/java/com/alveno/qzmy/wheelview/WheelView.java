/*
 * Vertical LinearLayout that rebuilds all its rows from the adapter on each state change instead
 * of scrolling them. currentItem is the only position state: setViewAdapter, setVisibleItems,
 * setCyclic and adapter data changes all call rebuild, and setCurrentItem wraps or clamps the
 * index, rebuilds, then tells change listeners. Every touch is taken from the children and
 * resolved on ACTION_UP as a drag of whole rows, a tap on another row, or a click on the centre
 * row.
 */
package com.alveno.qzmy.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alveno.qzmy.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain wheel: shows the visible items around the current one (centred, highlighted) from a
 * {@link WheelViewAdapter}. A tap above or below the centre moves to the tapped item, a drag moves
 * by the rows dragged, a tap on the centre reports a click.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter, kept within 0 to count - 1 by setCurrentItem and the data observer,
     * and 0 while the adapter is empty.
     */
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP position to tell a drag from a tap.
     */
    private float downY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the item count drops, currentItem moves onto the last item, or 0 for an empty
            // list, before the rows are rebuilt; no change listener is told of that move.
            int count = getItemsCount();
            if (currentItem >= count) {
                currentItem = count > 0 ? count - 1 : 0;
            }
            rebuild();
        }

        @Override
        public void onInvalidated() {
            // Handled like a change: the wheel simply rebuilds from the adapter's current count.
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered first, so its later data changes no longer rebuild this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Every new adapter starts at its first item, and change listeners are not told.
        currentItem = 0;
        rebuild();
    }

    public void setVisibleItems(int count) {
        // An even count still centres on visibleItems / 2; e.g. 4 rows show currentItem on the
        // third row, with two items above and one below.
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo keeps negatives in range: with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        } else {
            // A non-cyclic wheel clamps instead: with 10 items, -3 becomes 0 and 15 becomes 9.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners run only when the index really changes, after the rows are rebuilt, and over a
        // copy of the list, so a listener may add listeners while being told.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Re-creates the visible rows: the current item in the middle, empty rows past the ends. */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        int half = visibleItems / 2;
        for (int k = 0; k < visibleItems; k++) {
            int index = currentItem - half + k;
            // The count > 0 guard avoids a modulo by zero when the adapter is empty.
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View row;
            // Positions past either end of a non-cyclic list get blank rows so the current item
            // stays centred; e.g. item 0 with 5 rows gives two blanks and then items 0, 1 and 2.
            if (index >= 0 && index < count) {
                row = viewAdapter.getItem(index, null, this);
            } else {
                row = viewAdapter.getEmptyItem(null, this);
            }
            // A null row is left out, leaving fewer children than visibleItems.
            if (row == null) {
                continue;
            }
            // Only the centre row is fully opaque; the others are dimmed to 35 percent.
            row.setAlpha(k == half ? 1f : 0.35f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int half = visibleItems / 2;
        // Skips the lines when there are too few children to have a centre row, e.g. with no
        // adapter.
        if (half < getChildCount()) {
            View centre = getChildAt(half);
            canvas.drawLine(0, centre.getTop(), getWidth(), centre.getTop(), linePaint);
            canvas.drawLine(0, centre.getBottom(), getWidth(), centre.getBottom(), linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event keeps child rows from consuming touches, so all input reaches
        // onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Row height is estimated as the total height over the child count, at least 1 so
                // the divisions below cannot divide by zero; e.g. 250 pixels over 5 rows gives 50.
                int rowHeight = getChildCount() > 0 ? Math.max(1, getHeight() / getChildCount()) : 1;
                float dy = event.getY() - downY;
                // A move of more than half a row counts as a drag: dragging down 120 pixels with
                // 50-pixel rows moves back Math.round(2.4) = 2 items. Scroll listeners are told
                // before and after even when clamping leaves the item unchanged.
                if (Math.abs(dy) > rowHeight / 2f) {
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                    setCurrentItem(currentItem - Math.round(dy / rowHeight));
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else {
                    // A shorter move is a tap: the row under the finger minus the centre row gives
                    // the step; e.g. y = 180 with 50-pixel rows is row 3, so with 5 rows the
                    // offset is +1.
                    int offset = (int) (event.getY() / rowHeight) - visibleItems / 2;
                    if (offset == 0) {
                        // A tap on the centre row reports currentItem to click listeners without
                        // moving the wheel.
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, currentItem);
                        }
                    } else {
                        setCurrentItem(currentItem + offset);
                    }
                }
                return true;
            default:
                // Other actions, moves included, are consumed so the gesture keeps coming here;
                // the rows do not follow the finger before ACTION_UP.
                return true;
        }
    }
}
