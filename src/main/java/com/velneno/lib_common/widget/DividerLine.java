/*
 * Draws a size-pixel line under each visible child, over the children, from the left padding plus
 * leftPadding to the right padding. No item offset is reserved, so each line covers whatever sits
 * just below a child's bottom margin.
 */
package com.velneno.lib_common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表项下方的分割线。setSkipPosition 跳过指定的可见子项，setSkipLastPosition 设置末尾不画线的个数（默认 1）
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int size = 1;
    private int leftPadding;
    /**
     * Number of trailing visible children that get no line; with 1, the last child shown has none.
     */
    private int skipLastPosition = 1;
    private int[] skipPosition;

    public DividerLine() {
        paint.setColor(Color.parseColor("#DFE2E6"));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setSkipPosition(int... skip) {
        this.skipPosition = skip;
    }

    public void setSkipLastPosition(int skipLastPosition) {
        this.skipLastPosition = skipLastPosition;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight();
        // If skipLastPosition reaches the child count, this is zero or below and nothing is drawn.
        int childCount = parent.getChildCount() - skipLastPosition;
        int skipIndex = 0;
        for (int i = 0; i < childCount; i++) {
            // skipPosition holds visible child indexes, not adapter positions, and must be
            // ascending because one cursor is compared. With {0, 2}, child 0 is skipped, child 1
            // drawn and child 2 skipped.
            if (skipPosition != null && skipIndex < skipPosition.length && skipPosition[skipIndex] == i) {
                skipIndex++;
                continue;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
