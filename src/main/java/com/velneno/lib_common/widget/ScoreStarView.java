/*
 * Draws a row of stars from left to right: the first mLightCount use the selected drawable and the
 * rest the unselected one. Each star is rendered into a square bitmap of starSize pixels and drawn
 * with the divider gap between stars. Star size, spacing, count and both drawables come from XML
 * attributes. The setters change the counts at runtime and throw a RuntimeException on a value
 * they reject. Under wrap_content (AT_MOST) the width is computed from the star size and spacing.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velneno.lib_common.R;

public class ScoreStarView extends View {
    private Paint paint;
    private Drawable selectedStar;
    private Drawable unselectedStar;
    private int starSize;
    private int divider;
    /**
     * Defaults are three stars with none lit.
     */
    private int mStarCount = 3;
    private int mLightCount = 0;

    public ScoreStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Throws only when the lit count exceeds the total. A count equal to the total lights every
     * star, and a negative one lights none.
     */
    public void setLightCount(int lightCount ){
        this.mLightCount = lightCount ;
        if (this.mLightCount > mStarCount){
            throwException("点亮星星数不能超过星星总数  " + mLightCount  + "   " + mStarCount);
        }
        invalidate();
    }

    /**
     * Only zero is rejected. The lit count is not re-checked against the new total.
     */
    public void setmStarCount(int mStarCount) {
        this.mStarCount = mStarCount;
        if (mStarCount == 0) {
            throwException("星星数量为零没有意义");
        }
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The built-in drawables load first, so attributes only replace them, and a null result
        // from an attribute falls back to the same resources.
        selectedStar = context.getResources().getDrawable(R.drawable.quizemark_ic_star_full);
        unselectedStar = context.getResources().getDrawable(R.drawable.quizemark_ic_star_empty);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScoreStarView);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.ScoreStarView_ssv_size) {
                // With no size attribute starSize stays 0 and onDraw draws nothing.
                starSize = array.getDimensionPixelSize(index, 50);
            } else if (index == R.styleable.ScoreStarView_ssv_divider) {
                divider = array.getDimensionPixelSize(index, 50);
            } else if (index == R.styleable.ScoreStarView_ssv_starCount) {
                mStarCount = array.getInteger(index, 1);
                if (mStarCount == 0) {
                    throwException("星星数量为零没有意义");
                }
            } else if (index == R.styleable.ScoreStarView_ssv_selectedStar) {
                selectedStar = array.getDrawable(index);
                if (selectedStar == null) {
                    selectedStar = context.getResources().getDrawable(R.drawable.quizemark_ic_star_full);
                }
            } else if (index == R.styleable.ScoreStarView_ssv_unselectedStar) {
                unselectedStar = array.getDrawable(index);
                if (unselectedStar == null) {
                    unselectedStar = context.getResources().getDrawable(R.drawable.quizemark_ic_star_empty);
                }
            }
        }
        array.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthsize;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Width = stars × size + gaps between them: size 50, divider 10 and 3 stars give 170.
            // The height is always the spec size, whatever its mode.
            widthsize = starSize * mStarCount + divider * (mStarCount - 1);
        } else {
            widthsize = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthsize, heightsize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starSize <= 0) {
            return;
        }
        Bitmap bitmap = null;
        for (int i = 0; i < mStarCount; i++) {
            Drawable drawable = i < mLightCount ? selectedStar : unselectedStar;
            // The third star (i = 2) with size 50 and divider 10 starts at x = 120.
            int left = i * starSize + i * divider;
            bitmap = drawableToBitmap(drawable,starSize);
            canvas.drawBitmap(bitmap, left, 0, paint);
        }
        if (bitmap != null)
            bitmap.recycle();
    }

    private void throwException(String message) {
        throw new RuntimeException(message);
    }

    /**
     * Opaque drawables get RGB_565 and all others ARGB_8888 so their alpha survives. setBounds
     * changes the drawable's own bounds to the star square.
     */
    public static Bitmap drawableToBitmap(Drawable drawable ,int starSize) {
        Bitmap bitmap = Bitmap.createBitmap(
                starSize, starSize,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }
}
