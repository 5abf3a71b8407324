/*
 * A button for requesting a verification code whose click only notifies the listener, so the
 * caller decides when to call startTickWork. The countdown runs on a main-looper Handler: mTick
 * fires once a second, updates the text and re-posts itself until the count reaches zero, then
 * enables the button again. Detaching from the window cancels any pending tick and restores the
 * idle state.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The "get code" button. A click only calls onClickSendValidateButton(); the caller starts the
 * countdown with startTickWork() once the phone number is valid: 60 s, disabled, "N秒后重发".
 */
public class SDSendValidateButton extends Button {

    public interface SDSendValidateButtonListener {
        void onClickSendValidateButton();

        void onTick();
    }

    private static final int TICK_SECONDS = 60;

    private String mEnableString = "获取验证码";
    private SDSendValidateButtonListener mListener;
    private int mSecondsLeft;
    private boolean mTicking;
    /**
     * Bound to the main looper, so the ticks and the text changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The first run comes one second after the start and shows 59; the 60th run reaches 0
            // and restores the button.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                setText(mSecondsLeft + "秒后重发");
                mHandler.postDelayed(this, 1000);
            } else {
                mTicking = false;
                setText(mEnableString);
                setEnabled(true);
            }
            // Called on every tick, including the last one that enables the button.
            if (mListener != null) {
                mListener.onTick();
            }
        }
    };

    public SDSendValidateButton(Context context) {
        this(context, null);
    }

    public SDSendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(mEnableString);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSendValidateButton();
                }
            }
        });
    }

    public void setmEnableString(String enableString) {
        mEnableString = enableString;
        // During a countdown, only the stored text changes; it appears when the countdown ends.
        if (!mTicking) {
            setText(enableString);
        }
    }

    public void setmListener(SDSendValidateButtonListener listener) {
        mListener = listener;
    }

    public void startTickWork() {
        // A second call while counting is ignored, so only one tick chain is ever posted at a
        // time.
        if (mTicking) {
            return;
        }
        mTicking = true;
        mSecondsLeft = TICK_SECONDS;
        setEnabled(false);
        setText(mSecondsLeft + "秒后重发");
        // The first decrement waits one second, so the starting text shows the full 60.
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any tick still queued, so none runs on a detached view; the state is reset so a
        // later start works.
        mHandler.removeCallbacks(mTick);
        mTicking = false;
        setText(mEnableString);
        setEnabled(true);
    }
}
