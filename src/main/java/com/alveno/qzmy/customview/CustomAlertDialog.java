/*
 * Builds a rounded white dialog from a Builder's fields in a fixed order: optional title, optional
 * message, optional content view, then a row with negative and positive buttons. bindButton hides
 * a button whose text is null, and a tap only forwards to the listener with this dialog and the
 * button constant. Builder keeps the dialog from its latest create() so that later button setters
 * rebind that dialog's buttons. The window is made transparent and sized to 85% of the screen
 * width so the rounded background shows.
 */
package com.alveno.qzmy.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a content view, and up to two buttons. The buttons call
 * their listener with this dialog and don't dismiss it themselves. A button set on the Builder
 * after create() still shows on the dialog created.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Kept as fields so Builder can rebind them after the dialog exists.
     */
    private final Button negativeButton;
    private final Button positiveButton;

    private CustomAlertDialog(Context context, Builder b) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        // Base spacing of 16dp; at density 3.0 it is 48px, and the half steps are 24px.
        int pad = (int) (16 * d);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        // Corners of 8dp; they are only visible because the window background is made transparent
        // below.
        root.setBackground(bg);

        if (b.title != null) {
            TextView title = new TextView(context);
            title.setText(b.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.parseColor("#333333"));
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, pad / 2);
            root.addView(title);
        }
        if (b.message != null) {
            TextView message = new TextView(context);
            message.setText(b.message);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setTextColor(Color.parseColor("#666666"));
            message.setPadding(pad, pad / 2, pad, pad);
            root.addView(message);
        }
        if (b.contentView != null) {
            // A view can have only one parent, so it is taken out of any earlier one; this lets
            // the same content view go into a second dialog from the same Builder.
            if (b.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.contentView.getParent()).removeView(b.contentView);
            }
            FrameLayout content = new FrameLayout(context);
            content.setPadding(pad / 2, 0, pad / 2, pad / 2);
            content.addView(b.contentView);
            root.addView(content, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Both buttons use weight 1; when one is GONE it takes no space, so the other fills the
        // whole row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, lp);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // Binding happens after both buttons are in the row, so a GONE button keeps its place in
        // the layout and a later rebind can show it again.
        bindButton(negativeButton, DialogInterface.BUTTON_NEGATIVE, b.negativeText, b.negativeListener);
        bindButton(positiveButton, DialogInterface.BUTTON_POSITIVE, b.positiveText, b.positiveListener);

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, a screen 1080px wide gives a window 918px wide; the height follows the
        // content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindButton(Button button, final int which, String text, final DialogInterface.OnClickListener listener) {
        // Null text hides the button; an earlier listener stays on it but cannot be tapped.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each bind replaces the click listener, so rebinding with new text also swaps the
        // callback.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(CustomAlertDialog.this, which);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The dialog from the latest create(); a second create() replaces it, and older dialogs
         * stop receiving button updates.
         */
        private CustomAlertDialog created;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Title, message and content view are read only inside create(), so setting them
         * afterwards does not change a dialog already created.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            if (created != null) {
                // After create(), this also rebinds the live dialog's button, so its text,
                // visibility and listener change at once.
                created.bindButton(created.positiveButton, DialogInterface.BUTTON_POSITIVE, text, listener);
            }
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            if (created != null) {
                created.bindButton(created.negativeButton, DialogInterface.BUTTON_NEGATIVE, text, listener);
            }
            return this;
        }

        public CustomAlertDialog create() {
            // Each call builds a new dialog from the Builder's current fields.
            created = new CustomAlertDialog(context, this);
            return created;
        }
    }
}
