package com.velneno.lib_common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上安装的应用市场
 */
public class AppStoreUtils {

    /**
     * 能打开 market:// 链接的应用的包名
     */
    public static List<String> getInstallAppMarkets(Context context) {
        // This app's own package is used only to build a probe link. Every app that resolves the
        // link is counted as a market, whatever the id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<String> markets = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            markets.add(info.activityInfo.packageName);
        }
        return markets;
    }

    /**
     * 在应用市场 marketPkg 中打开 appPkg 的详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.setPackage(marketPkg);
        // The flag lets the activity start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
