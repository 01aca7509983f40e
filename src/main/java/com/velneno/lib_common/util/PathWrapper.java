/*
 * Builds paths under app-specific storage, preferring external storage and falling back to
 * internal storage when it is unavailable. The singleton reads Utils.getContext only on the first
 * getInstance call and keeps that context. Each folder getter creates its folder before returning
 * it.
 */
package com.velneno.lib_common.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录：课程音频 mp3/、视频 mp4/、录音 record/ 和缓存目录；目录路径都以 / 结尾
 */
public class PathWrapper {
    private static PathWrapper instance;
    private final Context context;

    private PathWrapper(Context context) {
        this.context = context;
    }

    public static synchronized PathWrapper getInstance() {
        if (instance == null)
            instance = new PathWrapper(Utils.getContext());
        return instance;
    }

    private String dir(String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, name);
        // mkdirs runs on every call, and an existing folder is left as is.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public String getCachePath() {
        File cache = context.getExternalCacheDir();
        if (cache == null) cache = context.getCacheDir();
        return cache.getAbsolutePath() + "/";
    }

    /**
     * 课程音频文件 mp3/&lt;name&gt;.mp3
     */
    public String getMp3Path(String name) {
        // "lesson1" and "lesson1.mp3" both map to mp3/lesson1.mp3.
        return dir("mp3") + (name.endsWith(".mp3") ? name : name + ".mp3");
    }

    public String getMp4Path() {
        return dir("mp4");
    }

    public String getRecordPath() {
        return dir("record");
    }

    /**
     * 录音文件 record/&lt;name&gt;.mp3
     */
    public String getRecordPath(String name) {
        // Unlike getMp3Path, this always appends .mp3, so passing "a.mp3" yields a.mp3.mp3.
        return getRecordPath() + name + ".mp3";
    }
}
