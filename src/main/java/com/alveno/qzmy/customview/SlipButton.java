/*
 * Draws a pill-shaped on/off switch that starts off. Each click flips the state, repaints, and
 * passes the new value to the listener before the normal click handling runs. The default size is
 * 50×28 dp, and the knob is a white circle at the left or right end of the track.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alveno.qzmy.server.OnChangedListener;

/**
 * An on/off switch, unchecked at start. A click toggles it and reports the new state.
 */
public class SlipButton extends View {

    private boolean checked = false;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void SetOnChangedListener(OnChangedListener l) {
        listener = l;
    }

    @Override
    public boolean performClick() {
        // The state flips before notifying, so the listener receives the new value; invalidate
        // schedules onDraw to move the knob.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(checked);
        }
        // super.performClick runs any OnClickListener and sends the accessibility click event
        // after the toggle.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50×28 dp default unless the parent's spec constrains it; at
        // density 2 that is 100×56 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(checked ? Color.parseColor("#E84C73") : Color.parseColor("#CCCCCC"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre is at r when off or w - r when on, with a radius 3 px smaller to leave a
        // rim; with w=100 and h=56 the centre x is 28 or 72 and the radius 25.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }
}
