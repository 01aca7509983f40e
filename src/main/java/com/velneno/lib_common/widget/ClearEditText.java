/*
 * EditText whose end compound drawable doubles as a clear button. Focus and text changes show or
 * hide it, and a tap inside its area empties the text. An XML drawableEnd is used as the icon if
 * set, otherwise a system close icon.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 有焦点且有内容时右侧显示清除按钮，点击清空
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot, so an XML drawableEnd becomes the
        // clear icon and stays hidden until it is needed.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null)
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is square at 1.2 times the text size; for example, 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawablesRelative();
        // Rewrites only the end slot and keeps the start, top and bottom drawables.
        setCompoundDrawablesRelative(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    private void updateClearIcon() {
        // The null check matters because TextView can call onTextChanged from the super
        // constructor, before clearDrawable is assigned.
        if (clearDrawable != null)
            setClearIconVisible(hasFocus() && getText() != null && getText().length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawablesRelative()[2];
        // The hit area is the strip between the total right padding, which includes the drawable,
        // and the plain right padding. Only the finger lifting clears the text.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon. Returning true keeps the
            // EditText from also handling this tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
