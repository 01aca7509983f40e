/*
 * Draws a horizontal ruler whose ticks run from mMin to mMax, one mScaleMargin apart, with labels
 * every five ticks, and lets the user drag it. A drag moves only the Scroller's final X.
 * onDrawPointer runs on every draw, turns that final X back into mCurScale and reports it through
 * onScaleScroll, while the base computeScroll animates the view toward the target. Lifting the
 * finger snaps mCurScale to a multiple of five, rewrites the final X to match and reports the
 * value through onSelected.
 */
package com.velneno.wordrecitaion.view.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScaleScrollView extends BaseScaleView {

    /**
     * Remainder of mCurScale divided by 5, kept between touch events only for the snap on
     * ACTION_UP.
     */
    private int remainder = 0;

    /**
     * Heights of one text line at the small and large sizes, measured once on the first draw.
     */
    private int textMinHeight;
    private int textMaxHeight;

    public HorizontalScaleScrollView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVar() {
        // Middle tick height, e.g. 20 and 40 px give 30.
        this.mHalfScaleHeight = (this.mMinScaleHeight + this.mMaxScaleHeight) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sets a default height of eleven short ticks only for a non-positive spec; the result is
        // then passed on as an AT_MOST limit.
        if (heightMeasureSpec <= 0) {
            this.mRectHeight = this.mMinScaleHeight * 11;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                this.mRectHeight, MeasureSpec.AT_MOST));
        // Derive the line spacing and the center scale from the measured width
        this.mScaleScrollViewRange = getMeasuredWidth();
        // Integer division: a width of 1000 px with mCountShow 40 gives 25 px per tick, and a
        // 0..200 range gives mRectWidth 5000.
        this.mScaleMargin = (this.mScaleScrollViewRange / this.mCountShow);
        this.mRectWidth = (this.mMax - this.mMin) * this.mScaleMargin;
        // Scale at the view centre: 1000 / 25 / 2 + 0 = 20. mTempScale starts here and then tracks
        // the previous move's scale.
        this.mTempScale = (this.mScaleScrollViewRange / this.mScaleMargin / 2 + this.mMin);
        this.mMidCountScale = (this.mScaleScrollViewRange / this.mScaleMargin / 2 + this.mMin);

    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0, 0, this.mRectWidth, 0, paint);
        canvas.drawLine(0, this.mRectHeight, this.mRectWidth, this.mRectHeight, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint[] paint) {

        // A zero textMaxHeight marks the heights as not yet measured; the text size is switched to
        // measure each height and left at the large size.
        if (textMaxHeight == 0) {
            paint[2].setTextSize(mMinTextSize);
            textMinHeight = (int) (paints[2].descent() - paint[2].ascent());
            paint[2].setTextSize(mMaxTextSize);
            textMaxHeight = (int) (paints[2].descent() - paint[2].ascent());
        }

        // Label value: it starts at mMin and grows by 5 at each labeled tick, so with mMin 0 tick
        // 10 reads 10.
        int tempMax = this.mMin;
        // Draw mScale(with number)
        for (int i = 0; i <= (this.mMax - this.mMin); i++) {
            // Every tenth line: long line with a label
            if ((i % 10) == 0) {
                // Only the label equal to mCurScale is drawn bold, in the selected colour and at
                // the large size.
                if (this.mCurScale == tempMax) {
                    paint[2].setColor(this.mTextColorSelected);// color of text
                    paint[2].setFakeBoldText(true);
                    paint[2].setTextSize(mMaxTextSize);
                    canvas.drawText(String.valueOf(tempMax), i * this.mScaleMargin, textMaxHeight + this.mMaxScaleHeight, paint[2]);
                } else {
                    paint[2].setColor(this.mTextColorUnSelected);// color of text
                    paint[2].setFakeBoldText(false);
                    paint[2].setTextSize(this.mMinTextSize);
                    canvas.drawText(String.valueOf(tempMax), i * this.mScaleMargin, textMinHeight + this.mMaxScaleHeight, paint[2]);
                }
                canvas.drawLine(i * this.mScaleMargin, 0, i * this.mScaleMargin, this.mMaxScaleHeight, paint[0]);
            } else if (i % 5 == 0) {
                if (this.mCurScale == tempMax) {
                    paint[2].setColor(this.mTextColorSelected);// color of text
                    paint[2].setFakeBoldText(true);
                    paint[2].setTextSize(mMaxTextSize);
                    canvas.drawText(String.valueOf(tempMax), i * this.mScaleMargin, textMaxHeight + this.mMaxScaleHeight, paint[2]);
                } else {
                    paint[2].setColor(this.mTextColorUnSelected);// color of text
                    paint[2].setFakeBoldText(false);
                    paint[2].setTextSize(this.mMinTextSize);
                    canvas.drawText(String.valueOf(tempMax), i * this.mScaleMargin, textMinHeight + this.mMaxScaleHeight, paint[2]);
                }
                canvas.drawLine(i * this.mScaleMargin, 0, i * this.mScaleMargin, this.mHalfScaleHeight, paint[0]);
            } else {
                // Short line without a label
                canvas.drawLine(i * this.mScaleMargin, 0, i * this.mScaleMargin, this.mMinScaleHeight, paint[1]);
                // Skips the label counter step, since only labeled ticks advance it by 5.
                continue;
            }
            tempMax += 5;
        }
    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        // Current scale = scrolled lines + half of the visible lines + minimum
        this.mCurScale = ((int) Math.rint((double) this.mScroller.getFinalX() / this.mScaleMargin) + this.mCountShow / 2 + this.mMin);
        this.mSetCurScale = this.mCurScale;

        if (this.mScrollListener != null)
            this.mScrollListener.onScaleScroll(this.mCurScale);

    }

    @Override
    public void scrollToScale(int pos) {
        // Moves by the tick difference times the margin, counted from the current scroll target;
        // out-of-range positions are ignored.
        if ((pos >= this.mMin) && (pos <= this.mMax))
            smoothScrollBy((pos - this.mCurScale) * this.mScaleMargin, 0);
    }

    /**
     * Lowest scale a drag may go below from; -1 disables the limit.
     */
    private int minSelect = -1;

    public void setMinSelect(int minSelect) {
        this.minSelect = minSelect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the current position of the finger view left
        int moveX = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if ((this.mScroller != null) && (!this.mScroller.isFinished()))
                    this.mScroller.abortAnimation();
                this.mScrollLastX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                // distance moved since the last event
                int mScaleMove = this.mScrollLastX - moveX;
                // mTempScale holds the scale after the previous move, so a negative difference
                // means the ruler moved toward lower values. A drag is passed to super, and the
                // ruler does not scroll, when it is at mMin heading lower, below minSelect, or at
                // mMax heading higher.
                if (this.mCurScale - this.mTempScale < 0) {
                    if (((this.mCurScale <= this.mMin) && (mScaleMove <= 0)) || isLessThenMin(this.mCurScale))
                        return super.onTouchEvent(event);
                } else if ((this.mCurScale - this.mTempScale > 0) && (this.mCurScale >= this.mMax)
                        && (mScaleMove >= 0)) {
                    return super.onTouchEvent(event);
                }
                // Extends the Scroller's target by the finger's travel; the base computeScroll
                // then animates toward it.
                smoothScrollBy(mScaleMove, 0);
                this.mScrollLastX = moveX;
                postInvalidate();
                this.mTempScale = this.mCurScale;
                break;
            case MotionEvent.ACTION_UP:

                if (this.mCurScale < this.mMin) {
                    this.mCurScale = this.mMin;
                }
                if (this.mCurScale > this.mMax) {
                    this.mCurScale = this.mMax;
                }

                // Round the current scale to the nearest multiple of 5
                this.remainder = this.mCurScale % 5;
                // Rounds to the nearest multiple of 5: 33 becomes 35 and 32 becomes 30.
                if (this.remainder > 2) {
                    this.mCurScale = this.mCurScale + (5 - this.remainder);
                } else {
                    this.mCurScale = this.mCurScale - remainder;
                }

                // Turns the snapped scale back into a scroll target: with the numbers above, 35
                // gives (35 - 20) * 25 = 375, which onDrawPointer maps back to 15 + 20 = 35.
                moveX = (this.mCurScale - this.mMidCountScale) * this.mScaleMargin;
                this.mScroller.setFinalX(moveX);

                postInvalidate();

                if (this.mScrollListener != null)
                    this.mScrollListener.onSelected(this.mCurScale);
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * True only when a minimum is set and the scale is below it.
     */
    private boolean isLessThenMin(int mCurScale) {
        return minSelect != -1 && mCurScale < minSelect;
    }
}
