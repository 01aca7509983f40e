/*
 * Shows short toasts through the application context, so no activity is needed. Call from a thread
 * with a Looper, normally the main thread.
 */
package com.velneno.lib_common.util;

import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(Utils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
