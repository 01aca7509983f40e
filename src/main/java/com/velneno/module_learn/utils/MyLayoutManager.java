/*
 * Wraps LinearLayoutManager with a single switch that can turn off scrolling.
 */
package com.velneno.module_learn.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可以禁止横向滑动的 LinearLayoutManager。
 */
public class MyLayoutManager extends LinearLayoutManager {
    /**
     * Starts as true, so the manager behaves like a plain LinearLayoutManager until it is told
     * otherwise.
     */
    private boolean canScroll = true;

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        // With canScroll false, both axis checks return false, so scrolling stops on whichever
        // axis the orientation allows.
        return canScroll && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }
}
