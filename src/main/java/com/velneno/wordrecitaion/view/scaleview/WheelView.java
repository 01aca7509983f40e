/*
 * Draws up to five items of a string list in a row. The selected item is centred in the highlight
 * colour, up to two neighbours on each side use the mark text colour, and a short underline sits
 * beneath the centre slot. A tap released in the left or right third moves the selection by one,
 * and a tap in the middle re-selects the current item. Each tap fires onWheelItemChanged through
 * selectIndex and then onWheelItemSelected, in that order.
 */
package com.velneno.wordrecitaion.view.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚轮：选中项居中高亮，点左右两侧各移一项，选中后回调 OnWheelItemSelectedListener
 */
public class WheelView extends View {
    private List<String> items = new ArrayList<>();
    /**
     * Kept within 0 to items.size()-1 by setItems and selectIndex, or at 0 when the list is empty.
     */
    private int selectedPosition;
    private int mHighlightColor = Color.RED, mMarkColor = Color.LTGRAY, mMarkTextColor = Color.DKGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 times density, which converts 18 dp to pixels.
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Example: position 7 with a new list of 3 items becomes 2, and an empty list makes it 0.
        if (selectedPosition >= items.size()) {
            selectedPosition = Math.max(0, items.size() - 1);
        }
        invalidate();
    }

    public void selectIndex(int index) {
        // Example: with 5 items, index -1 becomes 0 and index 9 becomes 4, so a tap at either end
        // stays on the end item but still fires the change callback. An empty list gives 0,
        // because min(-1) is lifted by max(0).
        selectedPosition = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
        if (listener != null) {
            listener.onWheelItemChanged(this, selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setmHighlightColor(int color) {
        mHighlightColor = color;
        invalidate();
    }

    public void setmMarkColor(int color) {
        mMarkColor = color;
        invalidate();
    }

    public void setmMarkTextColor(int color) {
        mMarkTextColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            // On a 300 px wide view, x below 100 gives -1, x above 200 gives +1, and anything
            // between gives 0.
            int step = event.getX() < getWidth() / 3f ? -1 : event.getX() > getWidth() * 2 / 3f ? 1 : 0;
            selectIndex(selectedPosition + step);
            if (listener != null) {
                listener.onWheelItemSelected(this, selectedPosition);
            }
        }
        // Consumes every touch, including ACTION_DOWN, so the later ACTION_UP is delivered to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slot is a fifth of the width; adding a third of the text size to the vertical
        // centre places the baseline so the text sits roughly centred.
        float itemWidth = getWidth() / 5f, y = getHeight() / 2f + paint.getTextSize() / 3;
        for (int i = -2; i <= 2; i++) {
            int index = selectedPosition + i;
            // Slots that fall before the start or past the end of the list stay blank.
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? mHighlightColor : mMarkTextColor);
            canvas.drawText(items.get(index), getWidth() / 2f + i * itemWidth, y, paint);
        }
        paint.setColor(mMarkColor);
        // The underline sits two pixels above the bottom edge and spans exactly the centre slot.
        canvas.drawLine(getWidth() / 2f - itemWidth / 2, getHeight() - 2, getWidth() / 2f + itemWidth / 2, getHeight() - 2, paint);
    }

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(WheelView wv, int position);

        void onWheelItemChanged(WheelView wv, int position);
    }
}
