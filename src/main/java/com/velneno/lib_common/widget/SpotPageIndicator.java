/*
 * Draws a row of filled circles, one per page, with the selected circle in its own color. Spot
 * size, gap and colors come from XML attributes read once in initView, with defaults for any that
 * are not set. The count and selected index are set directly or through bindViewPager, whose
 * listener moves the selection and redraws on each page change. onMeasure and onDraw both lay the
 * spots out from the same size and divider values.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.R;

public class SpotPageIndicator extends View {

    private int spotCount = 3;
    private int selectedIndex;
    private Paint point;
    private int selectedColor;
    private int unselectedColor;
    private int size;
    private int divider;

    public SpotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void bindViewPager(ViewPager pager) {
        // Counts the adapter's pages once, at bind time; later page changes do not update
        // spotCount.
        this.spotCount = pager.getAdapter() != null ? pager.getAdapter().getCount() : pager.getChildCount();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Neither redraws nor re-measures, so the new count shows only on the next measure and draw.
     */
    public void setSpotCount(int spotCount) {
        this.spotCount = spotCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    private void initView(Context context, AttributeSet attributeSet) {
        point = new Paint();
        point.setAntiAlias(true);
        point.setStyle(Paint.Style.FILL);

        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SpotPageIndicator);
        // Only attributes set in XML are visited, so defaults are assigned before the loop.
        size = 30;
        divider = 30;
        selectedColor = Color.WHITE;
        unselectedColor = 0x96ffffff;
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.SpotPageIndicator_spi_spotSize) {
                size = array.getDimensionPixelSize(index, 30);
            } else if (index == R.styleable.SpotPageIndicator_spi_divider) {
                divider = array.getDimensionPixelOffset(index, 30);
            } else if (index == R.styleable.SpotPageIndicator_spi_selectedColor) {
                selectedColor = array.getColor(index, Color.WHITE);
            } else if (index == R.styleable.SpotPageIndicator_spi_unselectedColor) {
                unselectedColor = array.getColor(index, 0x96ffffff);
            }
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Example: three spots of size 30 with divider 30 give 30*3 + 2*30 = 150 px; any other
            // mode takes the spec's size as it is.
            w = size * spotCount + (spotCount - 1) * divider;
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Height always comes straight from the spec, whatever its mode, and is never derived from
        // the spot size.
        setMeasuredDimension(w, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < spotCount; i++) {
            // The center is the spot's left edge (i sizes plus i dividers) plus half a size; with
            // size 30 and divider 30, spot 1 centers at x = 75, and every circle centers at y =
            // size/2.
            int cx = size * i + i * divider + size / 2;
            if (i == selectedIndex) {
                point.setColor(selectedColor);
            } else {
                point.setColor(unselectedColor);
            }
            canvas.drawCircle(cx, size / 2, size / 2, point);
        }
    }
}
