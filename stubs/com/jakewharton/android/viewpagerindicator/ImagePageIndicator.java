// Stands in for the old-package ViewPagerIndicator's ImagePageIndicator (a fork member): one image
// per page of a support ViewPager, the current page's image "checked"; page changes are passed on.
package com.jakewharton.android.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ImagePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Drawable normalSrc, checkedSrc;
    private int current;

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalSrc(Drawable d) {
        normalSrc = d;
        invalidate();
    }

    public void setCheckedSrc(Drawable d) {
        checkedSrc = d;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null || normalSrc == null || checkedSrc == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int size = getHeight();
        int gap = size / 2;
        int left = (getWidth() - count * size - (count - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            Drawable d = i == current ? checkedSrc : normalSrc;
            d.setBounds(left, 0, left + size, size);
            d.draw(canvas);
            left += size + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
