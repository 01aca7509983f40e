// Plain stand-in for Baidu's app-union (app list) SDK: nothing is shown.
package com.baidu.ops.appunion.sdk;

import android.content.Context;

public class AppUnionSDK {

    private static final AppUnionSDK INSTANCE = new AppUnionSDK();

    public static AppUnionSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void initSdk() {
    }

    public void showAppList() {
    }

    public void quitSdk() {
    }
}
