/*
 * Extends PagerSnapHelper so that each snap target computed by the parent is also passed to an
 * optional listener, and then returned unchanged.
 */
package com.velneno.module_learn.utils;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * PagerSnapHelper，在找到吸附目标页时通知监听者。
 */
public class MyPagerSnapHelper extends PagerSnapHelper {
    private OnFindTargetPositionListener onFindTargetPositionListener;

    public void setOnFindTargetPositionListener(OnFindTargetPositionListener listener) {
        this.onFindTargetPositionListener = listener;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // SnapHelper asks for this target when a fling happens. NO_POSITION, meaning no target was
        // found, is not reported, and the listener may be null.
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (onFindTargetPositionListener != null && position != RecyclerView.NO_POSITION) {
            onFindTargetPositionListener.onFindTargetPosition(position);
        }
        return position;
    }

    public interface OnFindTargetPositionListener {
        void onFindTargetPosition(int position);
    }
}
