/*
 * Returns true when the list is non-null and cannot scroll any further downward.
 */
package com.velneno.module_learn.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
    /**
     * 列表是否已滚到底部。
     */
    public static boolean isScrollToBottom(RecyclerView rv) {
        return rv != null && !rv.canScrollVertically(1);
    }
}
