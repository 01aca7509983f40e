/*
 * Adds space pixels only before adapter position 0 and after the last position. A single-item list
 * gets both, and middle items get no offset.
 */
package com.velneno.lib_common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表第一项前和最后一项后各留 space 像素
 */
public class BothEndsDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public BothEndsDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) outRect.left = space;
        if (position == state.getItemCount() - 1) outRect.right = space;
    }
}
