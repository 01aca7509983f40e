/*
 * Reads this app's package name, version code, version name and manifest meta-data from the
 * PackageManager, and opens a rating page. The two version getters share getPackageInfo, which
 * turns a lookup failure into null. They then fall back to 0 or an empty string, so callers never
 * see null.
 */
package com.velneno.lib_common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 应用信息：包名、版本、manifest 中的 meta-data，去应用市场评分
 */
public class AppUtils {
    /**
     * 作业上传所用密钥的本地解密 key（发布时填入）
     */
    public static final String localWorkKey = "YOUR_LOCAL_WORK_KEY";

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * manifest 中 application 的 meta-data，例如渠道 UMENG_CHANNEL；没有时返回 null
     */
    public static String getMeteDate(Context context, String key) {
        // The value is converted with String.valueOf, so a numeric meta-data value such as 100
        // comes back as "100".
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // A missing Bundle and a missing key both return real null rather than the text "null"
            // that String.valueOf would produce.
            if (meta == null || meta.get(key) == null) return null;
            return String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开应用市场中 packageName 的详情页；target 为网址时直接用浏览器打开
     */
    public static void goRate(Context context, String packageName) {
        Uri uri = packageName != null && packageName.startsWith("http")
                ? Uri.parse(packageName) : Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no market or browser handles the link, a short toast is shown instead of the
        // activity-not-found exception reaching the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
