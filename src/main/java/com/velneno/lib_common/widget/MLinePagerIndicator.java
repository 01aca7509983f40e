/*
 * Draws the pager's underline as a rounded rectangle filled with a horizontal gradient from white
 * to the app's main color. onPositionDataProvide hands in the tab positions. Each onPageScrolled
 * call picks the current and next tab anchors according to the mode, moves the line rectangle
 * between them by the scroll fraction through the start and end interpolators, rebuilds the
 * gradient over the new span and requests a redraw. onDraw only paints the stored rectangle, so
 * setters show their effect from the next scroll callback.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.velneno.lib_common.R;
import com.velneno.lib_common.util.DisplayUtil;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class MLinePagerIndicator extends LinePagerIndicator {
    private int mMode;
    private float mYOffset;
    private float mXOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Holds eight values, an x and a y radius for each of the four corners as Path.addRoundRect
     * expects; all start at 2.5 dp.
     */
    private float[] radii;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private Path path;

    private Paint mPaint;
    private RectF mLineRect = new RectF();
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;

    public MLinePagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Defaults are 3 dp high and 5 dp wide; MLearnIndicator overrides the width as the bar
        // collapses.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 5);

        path = new Path();
        float radius = DisplayUtil.dip2px(getContext(), 2.5f);
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        color_2 = context.getResources().getColor(R.color.main_color);
    }

    private int color_2;

    @Override
    protected void onDraw(Canvas canvas) {
        path.addRoundRect(mLineRect, radii, Path.Direction.CCW);
        canvas.drawPath(path, mPaint);
        // Reset after drawing so the next frame does not add another rectangle to the same path.
        path.reset();
    }

    private LinearGradient linearGradient;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without positions there is nothing to anchor to, so the rectangle keeps its last value.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 计算颜色
        if (mColors != null && mColors.size() > 0) {
            // Colors cycle by position: with two colors, position 3 uses index 1 and blends toward
            // index 0.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            int color = ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor);
            mPaint.setColor(color);
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;

        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else { // exactly, centered with mLineWidth
            // Centers a line of mLineWidth in the tab: a tab at 0 that is 100 wide with a 33 px
            // line spans 33.5 to 66.5.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }

        // Start and end edges move with their own interpolators, so the line can stretch and
        // shrink during a swipe. Halfway, with linear interpolators, moving from that tab toward a
        // next one at 100 gives 83.5 to 116.5.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);

        // The line sits at the bottom, raised by mYOffset: a height of 30, a line of 9 and an
        // offset of 0 give top 21 and bottom 30.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;

        // Recreated each time because the gradient's end points follow the moving line; MIRROR
        // reflects it past the ends.
        linearGradient = new LinearGradient(mLineRect.left, 0, mLineRect.right, 0, Color.WHITE, color_2, Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        // Applies the same radius to every corner entry.
        Arrays.fill(radii, roundRadius);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Any other value throws, so a mode set here is always one of the three supported ones.
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(Integer... colors) {
        // Keeps a fixed-size list view over the given array.
        mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        // A null interpolator falls back to linear, so onPageScrolled can always call
        // getInterpolation.
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }
    }
}
