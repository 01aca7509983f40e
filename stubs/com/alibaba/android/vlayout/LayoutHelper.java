// Stand-in for vlayout (com.alibaba.android.vlayout.LayoutHelper) on androidx RecyclerView: how one section is laid
// out. Here: a column count (1 = full-width rows) and top/bottom margins of the section.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    int mMarginTop, mMarginBottom;

    /** Items per row in this section. */
    protected int getSpanCount() {
        return 1;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }
}
