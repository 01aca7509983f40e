/*
 * Keeps one shared handle to the SkEgnManager speech evaluation engine, created from the
 * application context so it does not hold an activity. isInit only reports whether
 * initKouyuManager has run since the last recycle. recycle cancels the engine's current work and
 * clears the handle.
 */
package com.velneno.lib_common.util;

import android.content.Context;

import com.stkouyu.SkEgnManager;

/**
 * 口语评测引擎的初始化与释放（主页面创建时初始化，销毁时释放）
 */
public class KouyuEngineManager {
    private static KouyuEngineManager instance;
    private SkEgnManager engine;

    public static synchronized KouyuEngineManager getInstance() {
        if (instance == null)
            instance = new KouyuEngineManager();
        return instance;
    }

    public boolean isInit() {
        return engine != null;
    }

    public void initKouyuManager(Context context) {
        engine = SkEgnManager.getInstance(context.getApplicationContext());
    }

    public void recycle(Context context) {
        if (engine != null) {
            engine.cancel();
            engine = null;
        }
    }
}
