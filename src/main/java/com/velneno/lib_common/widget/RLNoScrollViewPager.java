/*
 * ViewPager that can block each swipe direction separately, judged by how far the finger has moved
 * from where it went down. Interception and touch handling both pass the same check before
 * reaching ViewPager.
 */
package com.velneno.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以分别禁止向左（回到上一页）和向右（去下一页）滑动的 ViewPager，默认两边都可以
 */
public class RLNoScrollViewPager extends ViewPager {
    private boolean canScrollToLeft = true;
    private boolean canScrollToRight = true;
    /**
     * X of the last ACTION_DOWN; later moves measure their direction against it.
     */
    private float downX;

    public RLNoScrollViewPager(Context context) {
        super(context);
    }

    public RLNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollToLeft(boolean canScrollToLeft) {
        this.canScrollToLeft = canScrollToLeft;
    }

    public void setCanScrollToRight(boolean canScrollToRight) {
        this.canScrollToRight = canScrollToRight;
    }

    /**
     * 手指向右移动是看左边（上一页），向左移动是看右边（下一页）
     */
    private boolean allowed(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        // Up and cancel always pass so ViewPager can end the drag and settle on a page.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) return true;
        // For example, down at 100 and a move to 140 give dx 40, a rightward move toward the
        // previous page, allowed only if canScrollToLeft is true. Zero movement is always allowed.
        float dx = ev.getX() - downX;
        if (dx > 0) return canScrollToLeft;
        if (dx < 0) return canScrollToRight;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onTouchEvent(ev);
    }
}
