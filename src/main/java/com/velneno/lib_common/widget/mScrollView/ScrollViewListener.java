/*
 * Receives the scrolled view and its new and old scroll offsets.
 */
package com.velneno.lib_common.widget.mScrollView;

/**
 * MScrollView 的滚动位置变化
 */
public interface ScrollViewListener {
    void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy);
}
