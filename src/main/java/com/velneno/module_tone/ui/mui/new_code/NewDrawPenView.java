/*
 * A drawing surface that records touch strokes into one Path and paints them with a round black
 * stroke 12dp wide. Touches are taken only between startDraw and stopDraw, and the path is painted
 * only while canvasCode is 1; reset empties the path and redraws.
 */
package com.velneno.module_tone.ui.mui.new_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写板：startDraw 后手指划过的笔画画在视图上，stopDraw 后不再接收，reset 清空
 */
public class NewDrawPenView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing;
    /**
     * Starts at 0, which paints nothing, so setCanvasCode(1) is needed before any stroke appears.
     */
    private int canvasCode;

    public NewDrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    /** 画板样式，1 为书写 */
    public void setCanvasCode(int canvasCode) {
        this.canvasCode = canvasCode;
    }

    public void startDraw() {
        drawing = true;
    }

    public void stopDraw() {
        drawing = false;
    }

    public void reset() {
        path.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while not drawing leaves the gesture to the parent views.
        if (!drawing) {
            return false;
        }
        // Each ACTION_DOWN opens a new sub-path in the same Path, so earlier strokes stay until
        // reset; ACTION_UP adds no point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasCode == 1) {
            canvas.drawPath(path, paint);
        }
    }
}
