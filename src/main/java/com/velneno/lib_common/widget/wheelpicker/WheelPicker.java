/*
 * NumberPicker that shows a list's items as labels and uses the picker's value directly as the
 * list index. setData rebuilds the labels and range, and value changes call the listener with the
 * item and its index. Wrapping is off and descendant focus is blocked, so the label text cannot be
 * edited by keyboard.
 */
package com.velneno.lib_common.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 data 中各项的 String.valueOf，选中项变化时回调
 */
public class WheelPicker extends NumberPicker {
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // With empty data the picker still holds value 0 for its blank label; this check keeps
            // that value from being reported as an item.
            if (onItemSelectedListener != null && newVal < data.size())
                onItemSelectedListener.onItemSelected(this, data.get(newVal), newVal);
        });
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // At least one label is made so the max value stays 0 rather than -1 for an empty or null
        // list.
        String[] labels = new String[Math.max(1, this.data.size())];
        labels[0] = "";
        for (int i = 0; i < this.data.size(); i++) labels[i] = String.valueOf(this.data.get(i));
        // Old labels are cleared first so a shorter old array is never paired with the larger new
        // range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        // NumberPicker clamps values outside 0 to the max because wrapping is off.
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
