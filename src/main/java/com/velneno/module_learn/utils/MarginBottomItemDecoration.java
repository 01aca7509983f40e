/*
 * Adds an 80dp bottom offset under the adapter's last item only, so the end of the list can scroll
 * clear of whatever sits over it.
 */
package com.velneno.module_learn.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.util.DisplayUtil;

/**
 * 列表最后一项下方留出 80dp，避免被底部按钮遮住。
 */
public class MarginBottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottom;

    public MarginBottomItemDecoration(Context context) {
        // Converted to pixels once, using the context's density.
        bottom = DisplayUtil.dip2px(context, 80);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, only position 4 gets the offset. Other items keep the offsets already in
        // outRect.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottom;
        }
    }
}
