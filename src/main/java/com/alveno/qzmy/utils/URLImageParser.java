/*
 * Html.ImageGetter that answers each img source at once with a LevelListDrawable and fills it in
 * when ImageLoader delivers the bitmap. Sources without an http or https scheme are resolved
 * against ApkConstant.IMGS, and the loaded image is scaled down to fit the TextView's content
 * width. An empty or null source gets only the placeholder and starts no load.
 */
package com.alveno.qzmy.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alveno.qzmy.constant.ApkConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html 图片：先返回占位图，异步加载完成后换成图片并刷新 TextView
 */
public class URLImageParser implements Html.ImageGetter {
    private TextView mTextView;

    public URLImageParser(TextView textView) {
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // Level 0 is a transparent placeholder sized 1 by 1, so the text lays out before the image
        // arrives without leaving a visible gap.
        drawable.addLevel(0, 0, new ColorDrawable(Color.TRANSPARENT));
        drawable.setBounds(0, 0, 1, 1);
        if (source == null || source.length() == 0) {
            return drawable;
        }
        String url = source;
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            // A slash is added only when missing, so "a.png" and "/a.png" both become
            // ApkConstant.IMGS followed by "/a.png".
            url = ApkConstant.IMGS + (source.startsWith("/") ? "" : "/") + source;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A load that yields no bitmap leaves the 1 by 1 placeholder in place for good.
                if (bitmap == null) {
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int max = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Keeps the aspect ratio: a 1200 by 800 bitmap in a 600-pixel content width
                // becomes 600 by 400. When the TextView has not been laid out yet, max is 0 or
                // less and the bitmap keeps its own size.
                if (max > 0 && width > max) {
                    height = height * max / width;
                    width = max;
                }
                // Level 1 holds the bitmap; switching to it leaves the placeholder at level 0
                // unused.
                drawable.addLevel(1, 1, new BitmapDrawable(mTextView.getResources(), bitmap));
                drawable.setLevel(1);
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out the span once more, so
                // the new bounds take effect instead of the 1 by 1 size read when the text was
                // first set.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }
}
