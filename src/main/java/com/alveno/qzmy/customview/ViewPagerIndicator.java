/*
 * Builds a row of equal-width title tabs linked to a ViewPager. setTabItemTitles creates one
 * centred TextView per title and wires its click to setCurrentItem. setViewPager registers a page
 * listener: its scroll callback stores a fractional position, and its selection callback recolours
 * the tabs. dispatchDraw paints a one-tab-wide underline at that fractional position over the
 * children. mCurrent carries the highlighted index across a rebuild of the titles.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A tab strip, one title per page. It follows the ViewPager (highlights the current title and
 * moves an underline as the page scrolls) and a tab click selects its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#E84C73");

    private ViewPager mViewPager;
    /**
     * This is the index last passed to highlight, and it is reapplied when the titles are rebuilt.
     */
    private int mCurrent;
    /**
     * Holds the page position plus the scroll fraction, e.g. 1.25 while a quarter of the way from
     * page 1 to page 2.
     */
    private float mOffset;
    private final Paint mPaint = new Paint();

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mOffset = position + positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the no-draw flag that a LinearLayout sets by default.
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(0, pad, 0, pad);
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before setViewPager has been called do nothing.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row width equally among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the current highlight to the freshly created children.
        highlight(mCurrent);
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        // Listeners are swapped only when the pager changes, so a repeat call with the same pager
        // does not register twice.
        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(mPageListener);
            }
            mViewPager = viewPager;
            // viewPager must be non-null here, since it is dereferenced now and again below.
            mViewPager.addOnPageChangeListener(mPageListener);
        }
        mViewPager.setCurrentItem(pos);
        // Places the underline straight at pos without waiting for a scroll callback.
        mOffset = pos;
        highlight(pos);
    }

    private void highlight(int position) {
        mCurrent = position;
        // The tab at position gets the selected colour and all others the normal colour; a
        // position outside the child range leaves every tab normal.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // With no tabs, no underline is drawn, which also avoids dividing by zero below.
        if (count == 0) {
            return;
        }
        // The underline spans one tab and is 3 dp tall at the bottom; width 300 px, 3 tabs and
        // mOffset 1.5 give left 150 and right 250.
        float tabWidth = getWidth() / (float) count;
        float h = 3 * getResources().getDisplayMetrics().density;
        float left = mOffset * tabWidth;
        canvas.drawRect(left, getHeight() - h, left + tabWidth, getHeight(), mPaint);
    }
}
