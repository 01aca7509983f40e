/*
 * Draws stroked rings around the view's centre that widen and fade frame by frame while running,
 * and the view redraws itself every 100 ms. Attributes set the ring colour, the ring count and
 * spacing, and whether it starts running. onMeasure works out the size and the maximum stroke
 * width and resets the array of ring widths, and each onDraw both paints and advances that array
 * through drawRipple. start() sets the flag and asks for a redraw; stop() only clears the flag, so
 * the self-posted loop ends at the next onDraw, which then paints nothing.
 */
package com.velneno.module_tone.ui.mui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.module_tone.R;

public class WaveView extends View {

    private int mRippleSpacing;// 波纹间距
    private int mRippleCount;//波纹数量

    private Paint mPaint;
    private int mMaxStrokeWidth;// 最大的圆圈宽度
    /**
     * Current stroke width of each ring; a negative entry is a ring that has not started yet and
     * is skipped until it grows past zero.
     */
    private int[] mStrokeWidthArr;

    private boolean mRunning = false;
    private int mWidth;
    private int mHeight;

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults are 2 rings, a spacing of 16 raw pixels, colorPrimary, and not running.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        int rippleColor = typedArray.getColor(R.styleable.WaveView_rippleColor
                , ContextCompat.getColor(context, R.color.colorPrimary));
        mRippleCount = typedArray.getInt(R.styleable.WaveView_rippleCount, 2);
        mRippleSpacing = typedArray.getDimensionPixelSize(R.styleable.WaveView_rippleSpacing, 16);
        mRunning = typedArray.getBoolean(R.styleable.WaveView_rippleAutoRunning, false);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);// 设置为空心的
        mPaint.setColor(rippleColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defWidth = DisplayUtil.dip2px(getContext(), 50.0F);
        // 宽度和高度一样
        int defSize = (mRippleCount * mRippleSpacing + defWidth / 2) * 2;
        this.mWidth = resolveSize(defSize, widthMeasureSpec);
        this.mHeight = resolveSize(defSize, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
        // Half the measured width beyond the base circle's diameter; width 164 and defWidth 100
        // give 32.
        mMaxStrokeWidth = (mWidth - defWidth) / 2;
        // This runs on every measure pass, so a new layout restarts all rings from their staggered
        // start.
        initArray();
    }

    private void initArray() {
        mStrokeWidthArr = new int[mRippleCount];
        for (int i = 0; i < mStrokeWidthArr.length; i++) {
            // Staggers the rings by negative offsets; a max of 32 with 2 rings gives 0 and -16, so
            // the second ring appears 4 frames later.
            mStrokeWidthArr[i] = -mMaxStrokeWidth / mRippleCount * i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRunning){
            drawRipple(canvas);
            postInvalidateDelayed(100);
        }
    }

    private void drawRipple(Canvas canvas) {
        int length = mStrokeWidthArr.length;
        for (int i = 0; i < length; i++) {
            int strokeWidth = mStrokeWidthArr[i];
            // The check on mMaxStrokeWidth also keeps the alpha division below from dividing by
            // zero.
            if (strokeWidth < 0 || mMaxStrokeWidth <= 0) {
                continue;
            }
            mPaint.setStrokeWidth(strokeWidth);// 设置圆圈轮廓的宽度
            // Alpha falls linearly from 255 at width 0 to 0 at the maximum; width 16 of 32 gives
            // 255 - 127 = 128.
            mPaint.setAlpha(255 - strokeWidth * 255 / mMaxStrokeWidth);
            int radius = DisplayUtil.dip2px(getContext(), 50.0F) / 2;// 设置圆圈的半径
            // The stroke is centred on the path, so adding half its width keeps the inner edge on
            // the base circle while the ring grows outward.
            canvas.drawCircle(mWidth / 2, mHeight / 2, radius + strokeWidth / 2, mPaint);
        }

        for (int i = 0; i < mStrokeWidthArr.length; i++) {
            // Each frame adds 4 px, and a ring past the maximum wraps to 0; negative entries climb
            // toward 0 before they are drawn.
            mStrokeWidthArr[i] += 4;
            if (mStrokeWidthArr[i] > mMaxStrokeWidth) {
                mStrokeWidthArr[i] = 0;
            }
        }
    }

    public void start(){
        mRunning = true;
        // Restarts the redraw loop that onDraw keeps alive through postInvalidateDelayed.
        postInvalidate();
    }

    public void stop(){
        mRunning = false;
    }
}
