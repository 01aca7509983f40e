/*
 * Reports the free space on the storage that holds the app's files.
 */
package com.velneno.lib_common.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间
 */
public class StoreUtils {

    /**
     * 应用文件所在存储的可用空间（MB）
     */
    public static long getSDFreeSize(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir is null when external storage is unavailable, so the internal files
        // dir is measured instead. Dividing truncates, so 1.9 MB gives 1.
        if (dir == null) dir = context.getFilesDir();
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() / 1024 / 1024;
    }
}
