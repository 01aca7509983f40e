/*
 * Gives global access to the application instance and a lazily built Configure.
 */
package com.velneno.lib_common.util;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.velneno.lib_common.common.BaseApplication;

/**
 * 全局的 Application 与本应用的配置
 */
public class Utils {
    private static Configure configure;

    public static Application getApplication() {
        // getApplication and getContext both return the same BaseApplication instance.
        return BaseApplication.getIns();
    }

    public static Context getContext() {
        return BaseApplication.getIns();
    }

    public static synchronized Configure getConfigure() {
        // Built once from the application context; being synchronized, concurrent first calls
        // create only one.
        if (configure == null)
            configure = new Configure(getContext());
        return configure;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
