/*
 * Draws a horizontal rule under every text line of a TextView, then keeps adding rules at the same
 * spacing until drawLine rows are ruled, so empty or short text still looks like lined paper. The
 * rules are drawn before super.onDraw, so the text paints over them.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @Description: 带有横线的控件
 */
public class EditTextMultiLine extends AppCompatTextView {

    private float lineDis;

    private Paint mPaint;

    private Rect mRect;

    private int drawLine;

    public EditTextMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between each baseline and its rule: 24px text with no extra spacing puts the rule
        // 4px below the baseline. It is computed once, so a later text size change does not move
        // it.
        lineDis = getTextSize() / 6 + getLineSpacingExtra();
        drawLine = getMinLines();
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStrokeWidth(3.5f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#DADCDC"));
    }


    /**
     * Use this instead of setMinLines alone, because drawLine, not the view's minimum lines,
     * decides how many rules are drawn.
     */
    public void setNotesMinLines(int minLines) {
        drawLine = minLines;
        setMinLines(minLines);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //得到行数
        int lineCount = getLineCount();
        Rect r = mRect;
        Paint paint = mPaint;
        int baseline = 0;
        //依次绘制横线（文字下方）
        for (int i = 0; i < lineCount; i++) {
            baseline = getLineBounds(i, r);
            canvas.drawLine(r.left, baseline + lineDis, r.right, baseline + lineDis,
                    paint);
        }
        // Extra rules step down one getLineHeight from the last baseline and reuse the last line's
        // left and right edges; 2 text lines with drawLine 5 add 3 more rules.
        if (lineCount < drawLine) {
            for (int i = lineCount; i < drawLine; i++) {
                baseline += getLineHeight();
                canvas.drawLine(r.left, baseline + lineDis, r.right, baseline + lineDis,
                        paint);
            }
        }
        super.onDraw(canvas);
    }

}
