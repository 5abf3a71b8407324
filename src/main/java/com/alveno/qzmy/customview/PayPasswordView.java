/*
 * An EditText for a numeric password of up to six digits, masked by its input type. A text watcher
 * checks each edit and passes the text to the OnPasswordInputFinish callback when it is exactly
 * six characters long.
 */
package com.alveno.qzmy.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.alveno.qzmy.OnPasswordInputFinish;

/**
 * 六位数字支付密码输入框，输满六位时通过 OnPasswordInputFinish 交出密码
 */
public class PayPasswordView extends EditText {
    private OnPasswordInputFinish onPasswordInputFinish;

    public PayPasswordView(Context context) {
        this(context, null);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number class with the password variation shows a digit keypad and masks what is
        // typed.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so the length check can only match at
        // the cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        setHint("······");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit that leaves six characters, so deleting a digit and typing
                // another calls the callback again.
                if (s.length() == 6 && onPasswordInputFinish != null) {
                    onPasswordInputFinish.inputFinish(s.toString());
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; null stops the notifications.
     */
    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }
}
