/*
 * Sets an activity's status bar color, either through ImmersionBar or directly on the window.
 */
package com.velneno.lib_common.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 白色状态栏、深色文字
     */
    public static void setWhiteBar(Activity activity) {
        // android.R.color.white is passed as a color resource id, and fitsSystemWindows keeps
        // content below the bar.
        ImmersionBar.with(activity)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * color 为颜色值（不是资源 id）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
