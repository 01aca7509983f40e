/*
 * Turns scroll callbacks into ViewPager-style page events for a RecyclerView with a SnapHelper.
 * Scroll and state changes are forwarded as they come. When scrolling settles, the position of the
 * snapped view is compared with the last one reported. onPageSelected fires only when it differs.
 */
package com.velneno.module_learn.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 让配合 SnapHelper 的 RecyclerView 像 ViewPager 一样报告页面切换。
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {
    private final SnapHelper snapHelper;
    private final OnPageChangeListener listener;
    /**
     * Starts at -1, which no adapter position equals, so the first idle state always reports a
     * page.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) listener.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Falls back to 0 when there is no layout manager or no snapped view.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (view != null) position = layoutManager.getPosition(view);
        if (listener != null) {
            listener.onScrollStateChanged(recyclerView, newState);
            // Reports only once scrolling is idle and the page has changed. Settling from page 2
            // onto page 3 reports 3 once, and settling back onto the same page reports nothing.
            // With no listener, oldPosition is not updated.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != position) {
                oldPosition = position;
                listener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
