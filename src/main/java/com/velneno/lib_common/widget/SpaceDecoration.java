/*
 * Adds gaps between items of a RecyclerView that uses a LinearLayoutManager; other layout managers
 * get no extra offset. Every item except the last gets space added on its trailing edge, bottom
 * when vertical and right when horizontal, and in vertical lists the first item also gets the
 * inset set through setTop.
 */
package com.velneno.lib_common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔Deco
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int top;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && parent.getAdapter() != null) {
            int i = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                if (i == 0) {
                    outRect.top += top;
                }
                // The last item's trailing offset is forced to 0, so three items get two gaps, not
                // three.
                if (i != itemCount - 1) outRect.bottom += space;
                else outRect.bottom = 0;
            } else {
                if (i != itemCount - 1) outRect.right += space;
                else outRect.right = 0;
            }
        }
    }
}
