/*
 * FragmentTabHost with only the standard constructors, so it can be declared in layouts under this
 * package's name.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * 主页面底部各页的 Fragment 容器
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
