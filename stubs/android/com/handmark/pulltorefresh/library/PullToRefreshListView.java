/*
 * Stand-in for the Handmark PullToRefresh library's PullToRefreshListView (not served by any
 * registry): a ListView with one header row ("下拉刷新") in front of the adapter's rows, so item
 * positions are offset by one as every caller expects. No refresh behaviour (the code sets none).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
        addHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeader(context);
    }

    private void addHeader(Context context) {
        TextView header = new TextView(context);
        header.setText("下拉刷新");
        header.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        addHeaderView(header, null, false);
    }
}
