package com.velneno.lib_common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.widget.expandable.BaseExpandableRecyclerViewAdapter;

/**
 * 分割线
 */
public class ExpandedDividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Paint paint;
    private int size, color;

    private int orientation, padding,leftPadding;
    private int skipLastPosition = 1;
    private int[] skipPosition;

    public ExpandedDividerLine(int orientation) {
        this.orientation = orientation;
        size = 1;
        color = Color.parseColor("#DFE2E6");
        paint = new Paint();
    }

    public ExpandedDividerLine() {
        this(VERTICAL);
    }

    /**
     * Drawn after the children, so dividers sit on top of item content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // A VERTICAL list gets horizontal rules under each child; HORIZONTAL gets vertical rules
        // right of each child.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setLeftPadding(int padding){
        this.leftPadding = padding;
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + padding;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - padding;
        // The last attached child gets no vertical rule.
        final int childCount = parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        // leftPadding adds only to the left inset; padding applies to both ends.
        final int left = parent.getPaddingLeft() + padding + leftPadding;
        final int right = parent.getWidth() - parent.getPaddingRight() - padding;
        // The trailing skipLastPosition children get no rule: with 5 children and the default 1,
        // rules go under children 0 to 3.
        final int childCount = parent.getChildCount() - skipLastPosition;
        int skipIndex = 0;
        for (int i = 0; i < childCount; i++) {
            // skipPosition is matched against attached-child indexes in ascending order; an entry
            // smaller than one before it is never reached.
            if (null != skipPosition && skipIndex < skipPosition.length && skipPosition[skipIndex] == i) {
                skipIndex++;
                continue;
            }
            final View child = parent.getChildAt(i);
            // Group header rows of the expandable adapter never get a divider.
            if(parent.getChildViewHolder(child) instanceof BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder){
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rule starts below the child's bottom margin and is size pixels tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }


    public void setSkipPosition(int... skip) {
        this.skipPosition = skip;
    }

    public void setSkipLastPosition(int skipLastPosition) {
        this.skipLastPosition = skipLastPosition;
    }
}
