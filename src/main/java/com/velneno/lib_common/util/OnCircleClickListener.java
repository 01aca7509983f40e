/*
 * Callback for a circle view click, passing the progress value.
 */
package com.velneno.lib_common.util;

/**
 * 自定义圆环监听事件
 */
public interface OnCircleClickListener {
    void onClick(int TotalProgress);
}
