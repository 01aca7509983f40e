// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): nothing is reported; online config answers "".
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online config is fetched, so every key answers "" (the SDK's answer for an unknown key). */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
