/*
 * Watches layout passes of the activity's decor view. It reports the keyboard as shown or hidden
 * when the visible frame height moves more than 200 pixels from a saved baseline.
 */
package com.velneno.lib_common.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘的弹起和收起：窗口可见高度明显变小视为键盘弹起，差值为键盘高度
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onChange(boolean isShow, int keyboardHeight);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda update the baseline.
        int[] lastHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int visible = r.height();
            // The first layout only records the baseline. With a baseline of 1800 and a visible
            // height of 1000, the difference is 800, so it reports shown with height 800.
            // Returning to 1800 reports hidden with 800. Smaller changes neither report nor move
            // the baseline.
            if (lastHeight[0] == 0) {
                lastHeight[0] = visible;
                return;
            }
            int diff = lastHeight[0] - visible;
            if (diff > 200) {
                listener.onChange(true, diff);
                lastHeight[0] = visible;
            } else if (diff < -200) {
                listener.onChange(false, -diff);
                lastHeight[0] = visible;
            }
        });
    }
}
