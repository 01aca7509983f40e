/*
 * Logger adapter that lets every message through, whatever its priority or tag.
 */
package com.velneno.korean.utils;

import com.orhanobut.logger.AndroidLogAdapter;

public class MAndroidLogAdapter extends AndroidLogAdapter {

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
