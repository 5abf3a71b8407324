/*
 * Stand-in for liaoinstan's SpringView (not served by any registry): a FrameLayout around the ONE
 * list child given in XML. A vertical drag down while the child is at its top calls
 * OnFreshListener.onRefresh and shows the header; a drag up while the child is at its bottom calls
 * onLoadmore and shows the footer. Header and footer stay until onFinishFreshAndLoad().
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private View header;
    private View footer;
    private OnFreshListener listener;
    private final float threshold;
    private float downY;
    private boolean pulled;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void setHeader(DefaultHeader h) {
        if (header != null) {
            removeView(header);
        }
        header = h;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooter(DefaultFooter f) {
        if (footer != null) {
            removeView(footer);
        }
        footer = f;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /** The list child from XML: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one gesture; returns true once it has turned into a pull. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled) {
                    break;
                }
                float dy = ev.getY() - downY;
                View child = content();
                if (dy > threshold && (child == null || !child.canScrollVertically(-1))) {
                    pulled = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (dy < -threshold && (child == null || !child.canScrollVertically(1))) {
                    pulled = true;
                    if (footer != null) {
                        footer.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLoadmore();
                    }
                }
                break;
            default:
                break;
        }
        return pulled;
    }
}
