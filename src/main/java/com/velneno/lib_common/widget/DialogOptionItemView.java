/*
 * Builds a selectable option row by inflating a layout with an icon text view and a content text
 * view into this FrameLayout, then applying the XML attributes to those views. The constructor
 * inflates first so that the attribute loop can write straight into both text views. Selection is
 * shown by swapping the content text color and the icon background, and both setIsSelected and
 * setOptionSelected lead to that same code. setClickable(false) also replaces the icon background,
 * so whichever of these calls runs last decides how the icon looks.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.util.CheckUtil;

/**
 * @Description: 选项条目视图
 */
public class DialogOptionItemView extends FrameLayout {

    /**
     * Both are bound in initView and are null until it runs; the getters hand them out so callers
     * can style them directly.
     */
    TextView txtOptionIcon, txtOptionContent;

    String itemIconString, contentStr;

    private int selectedBackground, rightIconColor, errorIconColor;

    /**
     * Holds the last value passed to setOptionSelected.
     */
    private boolean isSelected;

    private boolean isPlayAnim;

    public DialogOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attributes are read, because the icon-text and text-size branches
        // below write into the inflated views.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DialogOptionItemView);

        // getIndexCount and getIndex visit only attributes actually set in XML, so an unset
        // attribute runs no branch; without isSeleted in XML, setIsSelected is never called and
        // the row keeps the inflated layout's own look.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.DialogOptionItemView_d_item_icon) {
                itemIconString = typedArray.getString(attr);
                txtOptionIcon.setText(itemIconString);
            } else if (attr == R.styleable.DialogOptionItemView_d_content_textSize) {
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
                // XML value, for example 16sp, into pixels; passing it with the default sp unit
                // would scale it a second time.
                txtOptionContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        typedArray.getDimensionPixelSize(attr, 14));
            } else if (attr == R.styleable.DialogOptionItemView_d_selected_background) {
                selectedBackground = typedArray.getColor(R.styleable.DialogOptionItemView_d_selected_background, getResources().getColor(R.color.main_green));
            } else if (attr == R.styleable.DialogOptionItemView_d_right_icon_color) {
                rightIconColor = typedArray.getColor(R.styleable.DialogOptionItemView_d_right_icon_color, getResources().getColor(R.color.main_green));
            } else if (attr == R.styleable.DialogOptionItemView_d_error_icon_color) {
                errorIconColor = typedArray.getColor(R.styleable.DialogOptionItemView_d_error_icon_color, getResources().getColor(R.color.main_right));
            } else if (attr == R.styleable.DialogOptionItemView_d_isPlay_anim) {
                isPlayAnim = typedArray.getBoolean(R.styleable.DialogOptionItemView_d_isPlay_anim, true);
            } else if (attr == R.styleable.DialogOptionItemView_isSeleted) {
                // Runs during construction, so the selected or unselected colors replace those
                // from the inflated layout.
                setIsSelected(typedArray.getBoolean(R.styleable.DialogOptionItemView_isSeleted, false));
            }
        }
        typedArray.recycle();
    }

    private void initView() {
        // With attachToRoot true the layout becomes a child of this view and the returned view is
        // this FrameLayout, so findViewById searches the new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choice_option, this, true);
        txtOptionIcon = view.findViewById(R.id.txt_option_icon);
        txtOptionContent = view.findViewById(R.id.txt_option_content);
    }


    public void setOptionContent(String content) {
        txtOptionContent.setText(CheckUtil.notNull(content));
    }

    public TextView getRivOptionIcon() {
        return txtOptionIcon;
    }

    public TextView getTxtOptionContent() {
        return txtOptionContent;
    }

    /* 设置选项是否处于 已选择状态 */
    public void setOptionSelected(boolean active) {
        isSelected = active;
        // true gives the content main_right text color and the icon the o_p_s background; false
        // gives font_color_48 and o_g_s.
        if (active) {
            txtOptionContent.setTextColor(getResources().getColor(R.color.main_right));
            txtOptionIcon.setBackground(getResources().getDrawable(R.drawable.o_p_s));
        } else {
            txtOptionContent.setTextColor(getResources().getColor(R.color.font_color_48));
            txtOptionIcon.setBackgroundResource(R.drawable.o_g_s);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Only disabling changes the icon, and passing true again does not restore it, so call
        // setOptionSelected after re-enabling to redraw the selection state.
        if (!clickable) {
            txtOptionIcon.setBackgroundResource(R.drawable.o_lg_s);
        }
    }

    /**
     * Has the same effect as setOptionSelected, which assigns the field again.
     */
    public void setIsSelected(boolean seleted) {
        isSelected = seleted;
        setOptionSelected(seleted);
    }

    @Override
    public void setContextClickable(boolean contextClickable) {
        super.setContextClickable(contextClickable);
    }
}
