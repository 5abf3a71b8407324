/*
 * Builds a title bar in code as a RelativeLayout with four children: a left image button, a title
 * centred on the whole bar, and a right image button and a right text button that share the
 * right-hand slot. The buttons start hidden; each setter shows its own button and binds a click
 * that forwards to the given listener if it is not null. Setting either right-hand button hides
 * the other, so only one of them is shown at a time.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: left image button, centred title, right image button or right text button.
 * The buttons stay hidden until set. The last (always null) parameters are unused.
 */
public class SDSimpleTitleView extends RelativeLayout {

    public interface OnLeftButtonClickListener {
        void onLeftBtnClick(View button);
    }

    public interface OnRightButtonClickListener {
        void onRightBtnClick(View button);
    }

    protected ImageButton mBtnLeft;
    protected TextView mTvTitle;
    protected ImageButton mBtnRight;
    protected TextView mTvRight;

    public SDSimpleTitleView(Context context) {
        this(context, null);
    }

    public SDSimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar height is 48dp; the same value makes the image buttons square.
        int h = dp(48);
        setMinimumHeight(h);
        setBackgroundColor(Color.WHITE);

        mBtnLeft = new ImageButton(context);
        mBtnLeft.setBackgroundColor(Color.TRANSPARENT);
        mBtnLeft.setVisibility(GONE);
        // Square buttons h by h, pinned to the left edge and centred vertically.
        LayoutParams lp = new LayoutParams(h, h);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mBtnLeft, lp);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, whichever buttons are visible.
        lp.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, lp);

        mBtnRight = new ImageButton(context);
        mBtnRight.setBackgroundColor(Color.TRANSPARENT);
        mBtnRight.setVisibility(GONE);
        lp = new LayoutParams(h, h);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mBtnRight, lp);

        mTvRight = new TextView(context);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRight.setTextColor(Color.parseColor("#333333"));
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setPadding(dp(12), 0, dp(12), 0);
        mTvRight.setVisibility(GONE);
        // Full bar height, with width from the text plus 12dp of padding on each side.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mTvRight, lp);
    }

    protected int dp(int v) {
        // Adding 0.5 before the cast rounds to the nearest pixel: dp(12) at density 2.625 is 31.5
        // + 0.5, which gives 32.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Calling again replaces both the image and the click listener; with a null listener, taps do
     * nothing.
     */
    public void setLeftButtonImage(int resId, final OnLeftButtonClickListener listener, Object unused) {
        mBtnLeft.setImageResource(resId);
        mBtnLeft.setVisibility(VISIBLE);
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
            }
        });
    }

    public void setRightButtonImage(int resId, final OnRightButtonClickListener listener, Object unused) {
        // The text button shares the right-hand slot, so it is hidden before the image button is
        // shown.
        mTvRight.setVisibility(GONE);
        mBtnRight.setImageResource(resId);
        mBtnRight.setVisibility(VISIBLE);
        mBtnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
            }
        });
    }

    public void setRightButtonText(String text, final OnRightButtonClickListener listener, Object unused, Object unused2) {
        // Hides the image button, which shares the right-hand slot, before the text button is
        // shown.
        mBtnRight.setVisibility(GONE);
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
            }
        });
    }
}
