/*
 * Reads the version code of an update package saved in the cache directory, and gives 0 when the
 * file is absent.
 */
package com.velneno.lib_common.util;

import android.content.pm.PackageInfo;

import java.io.File;

/**
 * 已下载的更新安装包
 */
public class UpdateAppUtil {
    public static final String APK_NAME = "韩语U学院.apk";

    /**
     * 缓存目录中已下载安装包的版本号，没有时为 0
     */
    public static int hasDownloadApk() {
        File apk = new File(PathWrapper.getInstance().getCachePath(), APK_NAME);
        if (!apk.exists()) return 0;
        PackageInfo info = Utils.getContext().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // getPackageArchiveInfo returns null for a file it cannot parse, and that case also gives
        // 0.
        return info == null ? 0 : info.versionCode;
    }
}
