/*
 * Lazily creates one process-wide Handler bound to the main Looper, so runnables posted to it run
 * on the main thread whichever thread posts them.
 */
package com.velneno.lib_common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public class MyHandler extends Handler {
    private static MyHandler mainHandler;

    private MyHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MyHandler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new MyHandler();
        return mainHandler;
    }
}
