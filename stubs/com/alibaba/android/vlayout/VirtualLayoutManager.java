// Stand-in for vlayout (com.alibaba.android.vlayout.VirtualLayoutManager) on androidx RecyclerView: a vertical
// GridLayoutManager whose span sizes come from each section's LayoutHelper (set up by DelegateAdapter).
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    /** Divisible by every column count 1..6, so each section's columns share the width evenly. */
    static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }
}
