/*
 * Draws progress either as a ring, with a background circle and then a progress arc starting at
 * the top, or as a filled bar whose width is a percentage of the view width, chosen by the
 * orientation attribute. Both modes draw with paints[0], whose color is reset at the start of
 * every draw. Progress comes from XML, setProgress, or an animator using PROGRESS_PROPERTY, and
 * each setProgress call redraws the view.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velneno.lib_common.R;

public class HcRingView extends View {
    /**
     * 用于属性动画 PROGRESS_PROPERTY
     */
    public static final String PROGRESS_PROPERTY = "progress";
    /**
     * 绘制圆形
     */
    private static final int ring = 0;
    /**
     * 画笔
     */
    private Paint[] paints = new Paint[2];

    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    RectF oval;
    /**
     * In ring mode this is a sweep in degrees, where 360 is a full circle; in bar mode it is a
     * percent of the width, where 100 is full. The value 90 fills a quarter of the ring but 90% of
     * the bar.
     */
    protected float progress;

    /**
     * 0, the ring constant, selects ring mode; any other value selects bar mode.
     */
    private int orientation;

    /**
     * 成绩背景色
     */
    private int roundColor;
    /**
     * 成绩条宽度
     */
    private float roundWidth;
    /**
     * 成绩色
     */
    private int progressColor;

    /**
     * Takes a color resource id, not a color int, and does not invalidate, so the new color
     * appears on the next redraw.
     */
    public void setProgressColor(int color) {
        progressColor = ContextCompat.getColor(getContext(), color);
    }

    public HcRingView(Context context) {
        this(context, null);
    }

    public HcRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HcRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
        }
        oval = new RectF();
        // If an attribute is absent, its default applies: progress 0, ring mode, main_bg
        // background, a 12px stroke and main_color progress.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.myRound, defStyleAttr, 0);
        progress = typedArray.getFloat(R.styleable.myRound_progress, 0);
        orientation = typedArray.getInt(R.styleable.myRound_orientation, ring);
        roundColor = typedArray.getColor(R.styleable.myRound_myRoundColor, ContextCompat.getColor(context, R.color.main_bg));
        roundWidth = typedArray.getDimension(R.styleable.myRound_myRoundWidth, 12);
        progressColor = typedArray.getColor(R.styleable.myRound_myRoundProgressColor, ContextCompat.getColor(context, R.color.main_color));
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paints[ring].setColor(roundColor);
        paints[ring].setAntiAlias(true);
        //第一层成绩环
        if (orientation == ring) {
            //第二层成绩条
            float center = getWidth() / 2;
            // The radius is inset by half the stroke so the stroke stays inside the view: width
            // 200 and stroke 12 give center 100 and radius 94, with the outer edge at 200. The
            // center comes from the width for both axes, so the ring fits a square view.
            float radius = center - roundWidth / 2;
            paints[0].setStyle(Paint.Style.STROKE);
            paints[0].setStrokeWidth(roundWidth);
            paints[0].setStrokeCap(Paint.Cap.ROUND);
            canvas.drawCircle(center, center, radius, paints[0]);
            // The color changes only after the background circle is drawn, because the arc reuses
            // the same paint.
            paints[0].setColor(progressColor);
            oval.set((center - radius), (center - radius), center + radius, center + radius);
            // A start angle of -90 is twelve o'clock, and the arc sweeps clockwise by progress
            // degrees.
            canvas.drawArc(oval, -90, progress, false, paints[0]);
        } else {
            paints[0].setColor(progressColor);
            // progress 40 on a 300px-wide view fills a rectangle 120px wide and the full height.
            oval.set(0, 0, progress / 100 * getMeasuredWidth(), getHeight());
            canvas.drawRect(oval, paints[0]);
        }
    }

    /**
     * The public get and set names match PROGRESS_PROPERTY, so ObjectAnimator.ofFloat(view,
     * PROGRESS_PROPERTY, ...) can animate progress.
     */
    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float num) {
        this.progress = num;
        //View重绘
        invalidate();
    }


}
