/*
 * Adds nothing to the widget version, so code that uses this package name gets the same indicator.
 */
package com.velneno.lib_common.util;

import android.content.Context;

/**
 * 与 widget.MLinePagerIndicator 相同（旧的包名）
 */
public class MLinePagerIndicator extends com.velneno.lib_common.widget.MLinePagerIndicator {
    public MLinePagerIndicator(Context context) {
        super(context);
    }
}
