// Stands in for lrcview_master's LrcView: draws the lyric rows around the current one (highlighted),
// follows the player through seekTo, lets the user drag to seek and reports clicks.
package com.lg.lrcview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends View {

    public interface OnSeekToListener {
        void onSeekTo(int progress);
    }

    public interface OnLrcClickListener {
        void onClick();
    }

    private List<LrcRow> rows = new ArrayList<LrcRow>();
    private int current;
    private OnSeekToListener seekToListener;
    private OnLrcClickListener clickListener;
    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private boolean dragged;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = 16 * getResources().getDisplayMetrics().scaledDensity;
        normal.setTextSize(size);
        normal.setColor(Color.GRAY);
        normal.setTextAlign(Paint.Align.CENTER);
        highlight.set(normal);
        highlight.setColor(Color.YELLOW);
    }

    public void setLrcRows(List<LrcRow> lrcRows) {
        rows = lrcRows == null ? new ArrayList<LrcRow>() : lrcRows;
        current = 0;
        invalidate();
    }

    /** Moves the highlight to the row playing at progress (ms). */
    public void seekTo(int progress, boolean fromSeekBar, boolean fromUser) {
        int row = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= progress) {
                row = i;
            }
        }
        current = row;
        invalidate();
    }

    public void reset() {
        current = 0;
        invalidate();
    }

    public void init() {
        dragged = false;
        invalidate();
    }

    public void setOnSeekToListener(OnSeekToListener listener) {
        seekToListener = listener;
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        clickListener = listener;
    }

    private float lineHeight() {
        return normal.getTextSize() * 1.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + (i - current) * lineHeight();
            if (y < 0 || y > getHeight() + lineHeight()) {
                continue;
            }
            canvas.drawText(rows.get(i).content, x, y, i == current ? highlight : normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int lines = (int) ((downY - event.getY()) / lineHeight());
                if (lines != 0 && !rows.isEmpty()) {
                    current = Math.max(0, Math.min(rows.size() - 1, current + lines));
                    downY = event.getY();
                    dragged = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged && seekToListener != null && !rows.isEmpty()) {
                    seekToListener.onSeekTo((int) rows.get(current).time);
                } else if (!dragged && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
