package com.velneno.lib_common.util;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * 全局的 Application 与配置；Application.onCreate 中调用 init
 */
public class Utils {
    private static Application application;
    private static Configure configure;

    public static void init(Application app) {
        application = app;
        configure = new Configure(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Configure getConfigure() {
        return configure;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
