/*
 * Draws a filled disc and animates a check mark on it in two stages. First a ring stroke sweeps
 * round (STEP1), then a check stroke grows along a three-point path (STEP2). start() chains two
 * ValueAnimators in an AnimatorSet. Their update listeners write circleValue and rightValue as 0–1
 * fractions and invalidate, and their start listeners set state, which onDraw reads to decide what
 * to draw. All geometry is computed in onSizeChanged from the width. The end listener fires when
 * the check stage finishes.
 */
package com.velneno.lib_common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class RightView extends View {
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 背景画笔
     */
    private Paint mBackgroundPaint;
    /**
     * View中心点的X坐标
     */
    private int mCenterX;

    /**
     * View中心点的Y坐标
     */
    private int mCenterY;

    /**
     * 半径
     */
    private int mCircleRadius;

    /**
     * 路径
     */
    private Path mPath;

    /**
     * 测量Path
     */
    private PathMeasure mPathMeasure;

    /**
     * 截取后的对勾路径
     */
    private Path mPathCircleDst;

    /**
     * 圆形范围
     */
    private RectF mRectF;

    /**
     * 第一阶段属性值
     * 默认取值 Range[0~1]
     */
    private float circleValue;

    /**
     * 第二阶段起始点X坐标
     */
    private float startX;
    /**
     * 第二阶段起始点Y坐标
     */
    private float startY;
    /**
     * 第二阶段拐点X坐标
     */
    private float turnX;
    /**
     * 第二阶段拐点坐标
     */
    private float turnY;
    /**
     * 第二阶段终点坐标
     */
    private float endX;
    private float endY;
    /**
     * 默认取值 Range[0~1]
     * 第二阶段属性值,
     */
    private float rightValue;

    /**
     * 背景半径,由于外环宽度的存在
     */
    private int backgroundRadius;

    private AnimationEndListener endListener;
    private static final int DEFAULT_DURATION = 600;
    private static final int DEFAULT_LINE_WIDTH = 7;
    /**
     * Opaque white stroke and opaque green disc, as ARGB ints.
     */
    private static final int DEFAULT_LINE_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF00FF00;

    private final static int STEP1 = 1;
    private final static int STEP2 = 2;

    /**
     * Starts at 0, which matches neither step, so before start() onDraw takes the second branch
     * and shows the full ring with an empty check.
     */
    private int state;
    private AnimatorSet set;

    public RightView(Context context) {
        super(context);
        initView();
    }

    public RightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // 绘制圆环的画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 结束处为圆形
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DEFAULT_LINE_WIDTH);
        mPaint.setColor(DEFAULT_LINE_COLOR);

        // 绘制背景的画笔
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 结束处为圆形
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setColor(DEFAULT_BACKGROUND_COLOR);

        mPath = new Path();
        mPathMeasure = new PathMeasure();
        // 构建一个空的Path用于存储截取后的对勾路径
        mPathCircleDst = new Path();
    }

    /**
     * 设置画笔的显示颜色
     *
     * @param color 显示颜色
     */
    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor without calling super, so the view's own background is
        // untouched and only the disc color changes.
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre uses both dimensions but the radii use only the width. The stroke ring sits
        // DEFAULT_LINE_WIDTH inside the disc, so a width of 100 gives a disc radius of 50 and a
        // ring radius of 43.
        mCenterX = w / 2;
        mCenterY = h / 2;
        backgroundRadius = w / 2;
        mCircleRadius = backgroundRadius - DEFAULT_LINE_WIDTH;

        mRectF = new RectF(
                mCenterX - mCircleRadius,
                mCenterY - mCircleRadius,
                mCenterX + mCircleRadius,
                mCenterY + mCircleRadius);

        // 调整对勾位置
        startX = w * 0.22F;
        // The check points are fractions of the width, Y included, so a 100 px view gives start
        // (22,43), turn (43,66) and end (80,35).
        startY = w * 0.43F;
        turnX = w * 0.43F;
        turnY = w * 0.66F;
        endX = w * 0.8F;
        endY = w * 0.35F;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenterX, mCenterY, backgroundRadius, mBackgroundPaint);
        // 绘制变换角度的圆环
        if (state == STEP1) {

            // The start angle moves back by 120° × v and the sweep is -450° × v
            // (counter-clockwise). At v = 0.5 the arc starts at -150° and sweeps -225°; at v = 1
            // the sweep passes 360° and the whole ring is drawn.
            canvas.drawArc(mRectF, -90 - 120 * circleValue, -450 * circleValue, false, mPaint);
        } else {
            // Also the branch used at rest, so once the ring stage ends the full ring stays under
            // the check.
            canvas.drawCircle(mCenterX, mCenterY, mCircleRadius, mPaint);
            // 进入动画,绘制折线

            mPath.moveTo(startX, startY);
            mPath.lineTo(turnX, turnY);
            mPath.lineTo(endX, endY);

            mPathMeasure.nextContour();
            mPathMeasure.setPath(mPath, false);
            // setPath measures from the path's first contour, so getLength is one check stroke. At
            // width 100 the legs are about 31.1 and 48.3, a total of about 79.4, so rightValue 0.5
            // copies about 39.7, ending about 8.6 along the second leg. getSegment appends this
            // piece to mPathCircleDst.
            mPathMeasure.getSegment(0, mPathMeasure.getLength() * rightValue, mPathCircleDst, true);

            //绘制对勾
            canvas.drawPath(mPathCircleDst, mPaint);
        }

    }

    /**
     * 重置属性
     */
    private void resetPath() {
        // Called from start() and when the check stage begins, so the check is rebuilt from empty
        // paths and zero fractions.
        rightValue = 0;
        circleValue = 0;
        mPath.reset();
        mPathCircleDst.reset();
    }

    /**
     * 脱离窗口时取消动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (set != null && set.isRunning()) {
            set.cancel();
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        set = new AnimatorSet();
        // startCircleAnim already calls start on its animator before handing it over. The check
        // animator runs only when the set starts it after the circle animator ends.
        set.play(startCircleAnim()).before(startCheckNumberAnim());
        // 开启动画
        set.start();
        // 重置状态
        resetPath();
    }

    /**
     * 圆环抛物线方式绘制
     */
    public ValueAnimator startCircleAnim() {
        // The 0–100 values are never read; the listener takes getAnimatedFraction, which is the
        // interpolated 0–1 fraction, so the ring sweep starts slowly and speeds up.
        ValueAnimator va = ValueAnimator.ofFloat(0, 100);
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(DEFAULT_DURATION);
        va.addUpdateListener(animation -> {
            circleValue = animation.getAnimatedFraction();
            invalidate();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = STEP1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        va.start();
        return va;
    }


    /**
     * @return 绘制线段的动画
     */
    public ValueAnimator startCheckNumberAnim() {
        ValueAnimator va = ValueAnimator.ofFloat(0, 100);
        va.setInterpolator(new AccelerateInterpolator());
        // The check stage takes 210 ms after the 600 ms ring, about 810 ms in all.
        va.setDuration(210);
        va.addUpdateListener(animation -> {
            rightValue = animation.getAnimatedFraction();
            invalidate();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The state is switched and the paths cleared before the first check frame, so
                // onDraw moves from the arc to the full ring plus check.
                state = STEP2;
                resetPath();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endListener!=null){
                    endListener.onEnd();
                }
            }
        });
        return va;
    }

    public void setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface AnimationEndListener {
        void onEnd();
    }
}
