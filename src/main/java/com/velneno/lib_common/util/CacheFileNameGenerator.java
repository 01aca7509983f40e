/*
 * Names each video cache file after the last path segment of its URL, ignoring any query; when
 * there is no segment it uses the hex hash of the whole URL.
 */
package com.velneno.lib_common.util;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

/**
 * 缓存文件用网址的文件名（与 PathWrapper 目录中下载的文件同名），网址没有文件名时用网址的 hash
 */
public class CacheFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }
}
