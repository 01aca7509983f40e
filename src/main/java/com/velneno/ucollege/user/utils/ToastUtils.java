/*
 * Wraps one Toast that uses a caller-supplied text view as its layout. Short replaces that view's
 * text, sets the short duration and returns the toast for the caller to show.
 */
package com.velneno.ucollege.user.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 登录、注册页的提示：用给定的视图（toast_login，一个 TextView）显示文字
 */
public class ToastUtils {

    private final Toast toast;
    private final View view;

    public ToastUtils(Context context, View view, int duration) {
        this.view = view;
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
    }

    public Toast getToast() {
        return toast;
    }

    /**
     * The view given to the constructor must be a TextView, or the cast throws. The same Toast is
     * reused, so each call overwrites the previous text.
     */
    public Toast Short(Context context, String msg) {
        ((TextView) view).setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
