/*
 * ViewPager that ignores swipes unless setScanScroll(true) has been called; pages still change
 * through setCurrentItem.
 */
package com.velneno.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认不能左右滑动翻页（只能 setCurrentItem），setScanScroll(true) 后可以滑动
 */
public class NoScrollViewPager extends ViewPager {
    private boolean isCanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the && short-circuits, so ViewPager never sees the gesture and it
        // goes to children or parents.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also leaves the touch unconsumed, so parents can handle it.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
