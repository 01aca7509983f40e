/*
 * Text view used as a bottom navigation item that keeps its text color in step with its selected
 * state.
 */
package com.velneno.korean.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velneno.korean.R;

/**
 * 首页底部导航的一项：图标在上、文字在下，选中时变为主色
 */
public class MNavigationItem extends AppCompatTextView {

    public MNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unselected so the unselected color is applied from the moment the item is
        // inflated.
        setNavigationSelected(false);
    }

    public void setNavigationSelected(boolean selected) {
        setSelected(selected);
        // Main color when selected, font_color_A4 otherwise.
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.main_color : R.color.font_color_A4));
    }
}
