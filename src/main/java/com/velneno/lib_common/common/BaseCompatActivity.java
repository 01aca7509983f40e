/*
 * Base activity with two ImmersionBar status bar setups. One is a white bar with dark icons that
 * the layout sits below. The other is immersive: content runs under the bar, and a given title
 * view is pushed down by the bar's height.
 */
package com.velneno.lib_common.common;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 所有页面的基类，提供状态栏的默认处理；子类按需调用或重写
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    /**
     * 白色状态栏、深色文字
     */
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 沉浸式状态栏，v 为标题栏（下移一个状态栏的高度）
     */
    protected void initImmerseStatusBar(View v) {
        initImmerseStatusBar(v, false);
    }

    protected void initImmerseStatusBar(View v, boolean isWhite) {
        // reset drops settings from any earlier call, so the immersive style does not keep the
        // white color or fitsSystemWindows.
        ImmersionBar immersionBar = ImmersionBar.with(this).reset();
        if (v != null)
            immersionBar.titleBarMarginTop(v);
        // Dark icons follow isWhite, so passing true suits a light title bar.
        immersionBar.statusBarDarkFont(isWhite).init();
    }
}
