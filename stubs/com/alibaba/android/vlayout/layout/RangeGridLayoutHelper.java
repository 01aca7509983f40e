// Stand-in for vlayout (com.alibaba.android.vlayout.layout.RangeGridLayoutHelper): a grid section.
package com.alibaba.android.vlayout.layout;

public class RangeGridLayoutHelper extends GridLayoutHelper {
    public RangeGridLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
