/*
 * Gives position 0 a left offset of start, the last position a right offset of end, and every
 * other position a right offset of space. For 3 items with space 8 and start and end 16, the
 * offsets are 16|8, 0|8 and 0|16. start and end stay 0 until setStartAndEnd is called.
 */
package com.velneno.lib_common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：相邻两项之间 space 像素，第一项前 start、最后一项后 end
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private int start;
    private int end;

    public HorizontalDecoration(int space) {
        this.space = space;
    }

    public void setStartAndEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? start : 0;
        outRect.right = position == count - 1 ? end : space;
    }
}
