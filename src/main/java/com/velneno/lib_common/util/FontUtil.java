/*
 * Applies one shared condensed bold sans-serif typeface, created once when the class loads, to
 * every non-null TextView passed in.
 */
package com.velneno.lib_common.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 数字用的字体
 */
public class FontUtil {
    private static final Typeface NUMBER = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    public static void number(TextView... views) {
        for (TextView v : views) {
            if (v != null) v.setTypeface(NUMBER);
        }
    }
}
