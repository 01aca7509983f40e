/*
 * LinearLayoutManager that measures to its whole content and refuses vertical scrolling, so an
 * enclosing list does the scrolling.
 */
package com.velneno.lib_common.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 高度随全部内容的 LinearLayoutManager（嵌在另一个列表中时使用）
 */
public class AutoMeasureLayoutManager extends LinearLayoutManager {

    public AutoMeasureLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
