/*
 * Draws a row of page dots for a MagicIndicator pager, where the current page's dot grows toward
 * maxRadius. onPageScrolled and onPageSelected store the page and scroll offset and redraw. onDraw
 * turns them into a size and color per dot. Measuring, drawing and touch hit-testing all place
 * dots through the same row width and centerX, so dots and tap zones stay aligned.
 */
package com.velneno.lib_common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 轮播图的圆点指示器：当前页的圆点放大并用选中颜色，点击圆点回调其序号
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int currentIndex;
    private float offset;
    private OnCircleClickListener circleClickListener;

    public interface OnCircleClickListener extends com.velneno.lib_common.util.OnCircleClickListener {
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 4 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    private float centerX(int i) {
        // Each dot takes a full maxRadius diameter, with spacing between dots. Example at density
        // 2 with three dots: 3 × 16 + 2 × 16 = 80. In a 200 px wide view the row then starts at
        // 60, so the centers fall at 68, 100 and 132.
        float total = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * spacing;
        return (getWidth() - total) / 2 + maxRadius + i * (maxRadius * 2 + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (maxRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // The current dot gets 1 − offset and the next dot gets offset, with the modulo
            // wrapping from the last dot to the first. Example: scrolling from page 1 with offset
            // 0.3 gives dot 1 a fraction of 0.7 and dot 2 a fraction of 0.3.
            float fraction = i == currentIndex ? 1 - offset : (i == (currentIndex + 1) % Math.max(1, circleCount) ? offset : 0);
            // The color flips at the midpoint, so in that example dot 1 is still drawn in the
            // selected color.
            paint.setColor(fraction > 0.5f ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), cy, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // Each tap zone reaches half the spacing past the dot, so neighboring zones meet
                // without overlapping: 52 to 84 and 84 to 116 in the example above.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + spacing / 2) {
                    circleClickListener.onClick(i);
                    return true;
                }
            }
        }
        // With a listener set, every event is consumed, ACTION_DOWN included, which is what lets
        // the later ACTION_UP reach this view.
        return circleClickListener != null || super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
