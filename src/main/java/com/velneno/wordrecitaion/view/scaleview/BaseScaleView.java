package com.velneno.wordrecitaion.view.scaleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.wordrecitaion.R;

/**
 * base scale scroll view
 */

public abstract class BaseScaleView extends View {

    // The minimum value of the scale
    protected int mMin;
    // The maximum value of the scale
    protected int mMax;
    // Long scale line height
    protected int mMaxScaleHeight;
    // Short scale line height
    protected int mMinScaleHeight;
    // Center scale height
    protected int mHalfScaleHeight;
    // Wide line width
    protected int mLineBoldWidth;
    // Text size of unselected values
    protected int mMinTextSize;
    // Text size of the selected value
    protected int mMaxTextSize;
    // Text color of the selected value
    protected int mTextColorSelected;
    // Text color of unselected values
    protected int mTextColorUnSelected;
    // Number of scale divisions visible at once
    protected int mCountShow;
    // Scroll the control height
    protected int mRectHeight;
    // Total width of the scale
    protected int mRectWidth;
    // Last touch x position
    protected int mScrollLastX;
    // Scroll the distance range
    protected int mScaleScrollViewRange;
    // Distance between two scale lines
    protected int mScaleMargin;
    // Temporary scale
    protected int mTempScale;
    // mScale the current value of the mScale, the center value
    protected int mCurScale;
    // Scale value that was last set
    protected int mSetCurScale;
    // Scale value at the center of the view
    protected int mMidCountScale;
    // Animation glide control
    protected Scroller mScroller;
    // Listener for scale scrolling and selection
    protected OnScrollListener mScrollListener;

    /**
     * Stored and read back here only. Drawing in this class does not read it.
     */
    private boolean debug;
    // Paint for mScale
    protected Paint[] paints;

    protected boolean isSkipAnim;

    /**
     * Moves the current value to the new minimum and clears the last set value. scrollTo only
     * moves when the new minimum does not exceed mMax.
     */
    public void setMinScale(int minScale) {
        this.mMin = minScale;
        this.mCurScale = minScale;
        this.mSetCurScale = 0;
        invalidate();
        scrollTo(minScale);
    }

    /**
     * Clamps the current value to the new maximum. The scroller position is left as it is.
     */
    public void setMaxScale(int maxScale) {
        this.mMax = maxScale;

        if (this.mCurScale > maxScale) {
            this.mCurScale = maxScale;
        }
        invalidate();
    }

    /**
     * Clamps the current value into [min, max] without moving the scroller.
     */
    public void setScale(int min, int max) {
        this.mMin = min;
        this.mMax = max;

        if (this.mCurScale < min) {
            this.mCurScale = min;
        }

        if (this.mCurScale > max) {
            this.mCurScale = max;
        }
        refreshView();
    }

    private void refreshView() {
        invalidate();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * set current scale
     */
    public void setCurScale(int curScale) {
        // Scrolls by whole lines from the current value. For example, current 50, target 60 and
        // margin 27 px give 270 px. The listener hears the target right away, before the glide
        // ends.
        mSetCurScale = curScale;
        smoothScrollBy((curScale - mCurScale) * mScaleMargin, 0);
        invalidate();
        if (mScrollListener != null)
            mScrollListener.onSelected(mSetCurScale);
    }

    public BaseScaleView(Context context) {
        this(context, null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    /**
     * Initialization
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Defaults are min 0, max 200, 40 visible lines, and line heights of 20 raw pixels.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.hcScaleView, defStyleAttr, 0);

        mMin = typedArray.getInteger(R.styleable.hcScaleView_hc_scale_view_min, 0);
        mMax = typedArray.getInteger(R.styleable.hcScaleView_hc_scale_view_max, 200);

        mLineBoldWidth = typedArray
                .getDimensionPixelSize(
                        R.styleable.hcScaleView_hc_scale_view_line_bold,
                        DisplayUtil.dip2px(getContext(), 2));

        mMinTextSize = typedArray
                .getDimensionPixelSize(
                        R.styleable.hcScaleView_hc_scale_view_text_size_min,
                        DisplayUtil.sp2px(getContext(), 18));
        mMaxTextSize = typedArray
                .getDimensionPixelSize(
                        R.styleable.hcScaleView_hc_scale_view_text_size_max,
                        DisplayUtil.sp2px(getContext(), 18));

        mTextColorSelected = typedArray
                .getColor(
                        R.styleable.hcScaleView_hc_scale_view_text_color_selected,
                        Color.parseColor("#484848"));
        mTextColorUnSelected = typedArray
                .getColor(
                        R.styleable.hcScaleView_hc_scale_view_text_color_unselected,
                        Color.parseColor("#A4A6A6"));

        mCountShow = typedArray.getInt(
                R.styleable.hcScaleView_hc_scale_view_count_show, 40);
        mMinScaleHeight = typedArray.getDimensionPixelOffset(
                R.styleable.hcScaleView_hc_scale_view_height_min, 20);
        mMaxScaleHeight = typedArray.getDimensionPixelOffset(
                R.styleable.hcScaleView_hc_scale_view_height_max, 20);

        // Recycle only after every attribute has been read. A recycled TypedArray must not be used
        // again.
        typedArray.recycle();

        mScroller = new Scroller(getContext());

        // This runs from the constructor, before subclass field initializers. initVar may only use
        // fields of this class.
        initVar();
        initPaint();
    }

    private void initPaint() {
        // Paint 0 draws the bold base lines and the long and mid ticks. Paint 1 draws the short
        // ticks. Paint 2 draws the labels.
        paints = new Paint[3];
        paints[0] = new Paint();
        paints[1] = new Paint();
        paints[2] = new Paint();
        paints[0].setColor(ContextCompat.getColor(getContext(), R.color.main_stroke));
        paints[1].setColor(Color.parseColor("#E8E8E8"));
        paints[2].setColor(ContextCompat.getColor(getContext(), R.color.color_grey_mid));
        paints[0].setAntiAlias(true);
        paints[1].setAntiAlias(true);
        paints[2].setAntiAlias(true);
        paints[2].setDither(true);
        paints[0].setStyle(Paint.Style.STROKE);
        paints[1].setStyle(Paint.Style.STROKE);
        paints[2].setStyle(Paint.Style.STROKE);
        paints[0].setTextAlign(Paint.Align.CENTER);
        paints[1].setTextAlign(Paint.Align.CENTER);
        paints[2].setTextAlign(Paint.Align.CENTER);
        paints[0].setStrokeWidth(mLineBoldWidth);
        paints[1].setTextSize(mRectHeight / 4);
        paints[2].setTextSize(mMaxTextSize);
    }

    /**
     * Initialize the variable
     */
    protected abstract void initVar();

    /**
     * Draw the main base lines
     *
     * @param canvas the canvas on which the background will be drawn
     * @param paint  mScale scale paint
     */
    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    /**
     * Draw scale(with number)
     *
     * @param canvas the canvas on which the background will be drawn
     * @param paint  mScale scale paint
     */
    protected abstract void onDrawScale(Canvas canvas, Paint[] paint);

    /**
     * Updates the current scale from the scroll position
     *
     * @param canvas the canvas on which the background will be drawn
     * @param paint  mScale scale paint
     */
    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawLine(canvas, this.paints[0]);
        // The pointer runs before the scale because it updates mCurScale, and onDrawScale uses
        // that value to choose the highlighted label.
        onDrawPointer(canvas, this.paints[0]);
        onDrawScale(canvas, paints);
        super.onDraw(canvas);
    }

    /**
     * Takes a scale value, not pixels. Values outside [mMin, mMax] are ignored.
     */
    public void scrollTo(int x) {
        if (x >= mMin && x <= mMax) {
            scrollToScale(x);
            this.mCurScale = x;
            postInvalidate();
        }
    }

    /**
     * Scroll to specified location
     */
    public abstract void scrollToScale(int pos);

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves the view to the scroller's position. invalidate keeps frames coming
        // until the glide finishes.
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
            invalidate();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starts from the scroller's final X, not the on-screen position, so repeated calls add up
        // on the target.
        this.mScroller.startScroll(this.mScroller.getFinalX(),
                this.mScroller.getFinalY(), dx, dy);
    }

    public void smoothScrollTo(int fx, int fy) {
        smoothScrollBy(fx - this.mScroller.getFinalX(), fy
                - this.mScroller.getFinalY());
    }

    public int getmSetCurScale() {
        return mSetCurScale;
    }

    /**
     * onScaleScroll fires on every draw. onSelected fires on release and from setCurScale.
     */
    public interface OnScrollListener {
        /**
         * Called when a scale value is selected
         */
        void onSelected(int value);

        void onScaleScroll(int value);
    }

    public void setOnScrollListener(OnScrollListener l) {
        this.mScrollListener = l;
    }

}
