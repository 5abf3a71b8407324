package com.alveno.qzmy.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The title bar on a coloured header (login, register, balance, personal centre): white text.
 */
public class SDSimpleTitlesView extends SDSimpleTitleView {

    public SDSimpleTitlesView(Context context) {
        this(context, null);
    }

    public SDSimpleTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E84C73"));
        mTvTitle.setTextColor(Color.WHITE);
        mTvRight.setTextColor(Color.WHITE);
    }
}
