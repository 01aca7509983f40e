/*
 * Callback that receives the clicked item's view, data object and position.
 */
package com.velneno.lib_common.common;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface RLVItemClickListener<T> {
    void itemClick(View view, T obj, int position);
}
