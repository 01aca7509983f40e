/*
 * Draws either a ring (a full background circle with a progress arc over it that starts at the
 * top) or a horizontal filled bar, chosen by the orientation attribute read in the constructor.
 * setProgress stores the value and redraws. setProgressWithAnim picks a path by API level. Below
 * KitKat a ScaleAnimation stretches the fully drawn view across its width; from KitKat on, an
 * ObjectAnimator drives the "progress" property through setProgress. pauseAnim, resumeAnim and
 * cleanAnim act on whichever animation object that path created. The old path keeps
 * pausePercentage, maxProgress and duration so that resumeAnim can restart it.
 */
package com.velneno.lib_common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;

import com.velneno.lib_common.R;

public class MyAnimRingView extends View {

    /**
     * onDraw uses paints[0] for every shape and resets its color on each pass.
     */
    private Paint[] paints = new Paint[2];

    /**
     * Any orientation other than ring draws the bar branch in onDraw.
     */
    private final static int ring = 0;
    private final static int horizontal = 1;

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int progressColor;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 样式：圆环或水平进度条
     */
    private int orientation;

    /**
     * 最大进度
     */
    private float maxProgress;

    /**
     * 圆弧的进度
     */
    protected float progress;

    /**
     * Reused on every draw so that onDraw does not allocate a rectangle per frame.
     */
    RectF oval;
    /**
     * Created only on the KitKat-and-above path and null until the first animated call, which the
     * pause, resume and clean methods check for.
     */
    AnimatorSet animator;
    ScaleAnimation animation;
    /**
     * A fraction from 0 to 1 that resumeAnim passes back to starAnim as the starting horizontal
     * scale.
     */
    private float pausePercentage;
    /**
     * Kept so that resumeAnim can restart the old-API animation with the same length.
     */
    private int duration;

    public MyAnimRingView(Context context) {
        this(context, null);
    }

    public MyAnimRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAnimRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
        }
        oval = new RectF();
        // Without these attributes the view starts with progress 0, max 1, ring style and a 12 px
        // stroke, because getDimension's default is used as raw pixels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.myRound, defStyleAttr, 0);
        progress = typedArray.getFloat(R.styleable.myRound_progress, 0);
        maxProgress = typedArray.getFloat(R.styleable.myRound_max, 1);
        orientation = typedArray.getInt(R.styleable.myRound_orientation, ring);
        roundColor = typedArray.getColor(R.styleable.myRound_myRoundColor,
                ContextCompat.getColor(context, R.color.main_bg));
        roundWidth = typedArray.getDimension(R.styleable.myRound_myRoundWidth, 12);
        progressColor = typedArray.getColor(R.styleable.myRound_myRoundProgressColor,
                ContextCompat.getColor(context, R.color.main_color));
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paints[0].setColor(roundColor);
        paints[0].setAntiAlias(true);
        if (orientation == ring) {
            // Both centre coordinates come from the width, so the ring assumes a square view. The
            // radius is pulled in by half the stroke so the stroke stays inside: width 200 and
            // stroke 12 give centre 100 and radius 94, so the outer edge lands exactly on the view
            // edge.
            int centreX = getWidth() / 2;
            float radius = centreX - roundWidth / 2;
            paints[0].setStyle(Paint.Style.STROKE);
            paints[0].setStrokeWidth(roundWidth);
            paints[0].setStrokeCap(Paint.Cap.ROUND);
            canvas.drawCircle(centreX, centreX, radius, paints[0]);

            paints[0].setColor(progressColor);
            oval.set(centreX - radius, centreX - radius, centreX + radius, centreX + radius);
            // The arc starts at 12 o'clock (-90°) and sweeps clockwise by progress degrees, so a
            // progress of 90 draws a quarter ring and 360 draws a full one.
            canvas.drawArc(oval, -90, progress, false, paints[0]);
        } else {
            paints[0].setColor(progressColor);
            // In bar mode progress is read as a percentage of the measured width: progress 25 on a
            // width of 400 fills x from 0 to 100. Only the progress color is drawn here.
            oval.set(0, 0, ((progress / 100) * getMeasuredWidth()), getHeight());
            canvas.drawRect(oval, paints[0]);
        }

    }

    public float getProgress() {
        return progress;
    }

    /**
     * The ObjectAnimator in starAnimOver9 also calls this setter for each frame, which is what
     * redraws the view during the animation.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * A negative duration does nothing. On the old path min is dropped and 0 is passed, so the
     * scale always starts from zero width.
     */
    public void setProgressWithAnim(float min, final float max, int duration) {
        if (duration < 0) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            starAnim(0, max, duration);
        } else {
            starAnimOver9(min, max, duration);
        }
    }

    /**
     * The view is hidden and given its final progress at once. The scale then grows x from min to
     * 1 with the pivot at the left edge and the vertical centre, fillAfter keeps the end frame,
     * and the listener shows the view when scaling begins.
     */
    private void starAnim(float min, final float max, int duration) {
        setVisibility(GONE);
        this.maxProgress = max;
        this.duration = duration;
        setProgress(max);
        animation = new ScaleAnimation(min, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setAnimation(animation);
        animation.start();
    }

    private void starAnimOver9(float min, final float max, int duration) {
        animator = new AnimatorSet();
        // Sweeps the value linearly from min to max over duration ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "progress", min, max);
        animator1.setDuration(duration);
        animator1.setInterpolator(new LinearInterpolator());
        animator.playTogether(animator1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also delivers onAnimationEnd after cancel, so both a finished run and
                // cleanAnim leave the progress at 0.
                setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Acts only on the AnimatorSet; on older APIs the ScaleAnimation is left running.
     */
    public void cleanAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null)
                animator.cancel();
        }
    }

    /**
     * On the old path the animation is cancelled and the progress is set to percentage × 100, so
     * 0.4 gives progress 40. Newer APIs ignore percentage and pause the AnimatorSet.
     */
    public void pauseAnim(float percentage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null)
                animator.pause();
        } else {
            pausePercentage = percentage;
            if (animation != null) {
                animation.cancel();
                clearAnimation();
                setProgress(percentage * 100);
            }
        }


    }

    /**
     * Falls through to starAnim on older APIs, and also on newer ones when no AnimatorSet exists
     * yet. In that case the view restarts from scale pausePercentage up to 1 with the saved max
     * and duration.
     */
    public void resumeAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null) {
                animator.resume();
                return;
            }
        }
        starAnim(pausePercentage, maxProgress, duration);
    }

    /**
     * The argument is a color resource id, resolved here. No invalidate is issued, so the change
     * shows on the next redraw.
     */
    public void setProgressColor(int id) {
        progressColor = ContextCompat.getColor(getContext(), id);
    }
}
