/*
 * ViewPager that allows swiping by default. setScroll(false) makes interception and touch return
 * false without calling ViewPager, so only setCurrentItem changes pages.
 */
package com.velneno.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * setScroll(false) 后不能滑动翻页
 */
public class ViewPagerNoScroll extends ViewPager {
    /**
     * Read on every touch event, so a change takes effect on the next gesture.
     */
    private boolean scroll = true;

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
