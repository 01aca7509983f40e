/*
 * Gives every item half of space on all four sides, so neighbours end up space apart and list
 * edges get half. The no-argument form uses 10, which is 5 per side; odd values round down, so 9
 * gives 4.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项四周留出 space/2 像素的间距（相邻两项之间共 space）
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public MyItemDecoration() {
        this(null, 10);
    }

    public MyItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
