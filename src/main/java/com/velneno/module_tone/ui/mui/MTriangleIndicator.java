/*
 * A pager indicator for a MagicIndicator navigator that draws a filled upward-pointing triangle
 * centered on a tab. The navigator supplies tab bounds through onPositionDataProvide.
 * onPageScrolled centers the triangle on the current tab during the first 30% of a swipe and on
 * the next tab after 70%. During those spans it pushes the triangle down by a fraction of the view
 * height, so it slides out and back in. onDraw renders the triangle at the stored anchor, whose
 * base sits at mAnchorY and whose apex is mTriangleHeight above it.
 */
package com.velneno.module_tone.ui.mui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class MTriangleIndicator extends View implements IPagerIndicator {
    private float mYOffset;
    private int mTriangleHeight;
    /**
     * The midpoint of the triangle's base, updated only by onPageScrolled.
     */
    private float mAnchorX;
    private float mAnchorY;
    private Paint mPaint;
    private Path mPath = new Path();
    private int mLineHeight;
    private int mTriangleWidth;
    private int mLineColor;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private List<PositionData> mPositionDataList;

    public MTriangleIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mTriangleWidth = UIUtil.dip2px(context, 14);
        mTriangleHeight = UIUtil.dip2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The color is applied on every draw, so setLineColor shows after the next invalidate.
        mPaint.setColor(mLineColor);
        mPath.reset();
        // draw triangle
        mPath.moveTo(mAnchorX - mTriangleWidth / 2, mAnchorY);
        mPath.lineTo(mAnchorX, mAnchorY - mTriangleHeight);
        mPath.lineTo(mAnchorX + mTriangleWidth / 2, mAnchorY);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no tab data yet, the anchors stay as they are and no redraw is requested.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // With a height of 100 and an mYOffset of 0: an offset of 0 puts the base at 100, the
        // bottom edge; an offset of 0.15 gives 100 + 100 * 0.5 = 150; an offset of 0.3 gives 200,
        // fully below the view.
        if(positionOffset<0.3f){
            PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);

            mAnchorX = current.mLeft + (current.mRight-current.mLeft) / 2;
            mAnchorY=(float)((getHeight() - mYOffset )+ (getHeight()*(positionOffset/0.3)));
        }else if(positionOffset>0.7f){
            // Centers on the tab being scrolled toward, at index position + 1.
            PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position+1);
            mAnchorX = current.mLeft + (current.mRight-current.mLeft) / 2;
            mAnchorY=(float)((getHeight() - mYOffset )+ (getHeight()*((1-positionOffset)/0.3)));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stores the list reference that onPageScrolled reads; the list is not copied.
        mPositionDataList = dataList;
    }


    public int getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public int getTriangleHeight() {
        return mTriangleHeight;
    }

    public void setTriangleHeight(int triangleHeight) {
        mTriangleHeight = triangleHeight;
    }

    public int getTriangleWidth() {
        return mTriangleWidth;
    }

    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        // Null falls back to linear, so the field never holds null.
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        // Raises the triangle's resting base above the bottom edge by this many pixels.
        mYOffset = yOffset;
    }
}
