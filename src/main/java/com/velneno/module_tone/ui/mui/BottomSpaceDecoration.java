/*
 * Adds a 40dp bottom offset to every item in the last row of a grid with spanCount columns,
 * leaving space under the final row.
 */
package com.velneno.module_tone.ui.mui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.util.DisplayUtil;

/**
 * 网格最后一行下面留出空白
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;

    public BottomSpaceDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Worked example with 3 columns: 10 items give 10 % 3 = 1, so the last row starts at 9; 9
        // items give remainder 0, the whole span counts, and it starts at 6.
        int lastRowStart = count - (count % spanCount == 0 ? spanCount : count % spanCount);
        if (position >= lastRowStart) {
            outRect.bottom = DisplayUtil.dip2px(view.getContext(), 40);
        }
    }
}
