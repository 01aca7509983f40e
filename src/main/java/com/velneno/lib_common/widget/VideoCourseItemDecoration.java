/*
 * Sizes video-course item offsets from screen density: 16dp left and right, 12dp below every item,
 * and 12dp above the first. At density 2 that is 32px sides and a 24px gap.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频课列表：左右各 16dp，项与项之间 12dp
 */
public class VideoCourseItemDecoration extends RecyclerView.ItemDecoration {
    private final int side;
    private final int gap;

    public VideoCourseItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        side = (int) (16 * density);
        gap = (int) (12 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? gap : 0, side, gap);
    }
}
