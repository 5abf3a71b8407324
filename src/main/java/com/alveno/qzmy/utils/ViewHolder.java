/*
 * Caches child lookups per row: the first get for an id calls findViewById and stores the result
 * in a SparseArray kept as the row's tag, so later calls for that id skip the search.
 */
package com.alveno.qzmy.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    /**
     * 取 row 中的子 View，按 id 缓存在 row 的 tag 里
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        // The row's tag must be unset or this cache; any other tag object fails the cast.
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
