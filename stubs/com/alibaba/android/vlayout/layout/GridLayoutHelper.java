// Stand-in for vlayout (com.alibaba.android.vlayout.layout.GridLayoutHelper): spanCount items per row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int spanCount;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    protected int getSpanCount() {
        return spanCount;
    }

    /** With the grid laid out by GridLayoutManager, a short last row is never stretched (autoExpand false). */
    public void setAutoExpand(boolean autoExpand) {
    }
}
