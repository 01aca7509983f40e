/*
 * Starts audio downloads through BaseDownloader and chooses the local file for each one: word
 * audio goes to a path derived from the word number, and any other URL goes to a file in the cache
 * directory named from that URL.
 */
package com.velneno.lib_coremodel.repository.local;

import android.net.Uri;

import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.utils.UrlWrappers;

/**
 * 下载音频：已下载的文件直接给出路径
 */
public class Mp3DownloadModel {

    private static final Mp3DownloadModel INSTANCE = new Mp3DownloadModel();

    public static Mp3DownloadModel getInstance() {
        return INSTANCE;
    }

    /**
     * 单词的发音，按单词编号
     */
    public void downloadWordMp3(String num, BaseDownloader.OnDownLoadListener listener) {
        // The download URL and the target path come from the same word number, so each word maps
        // to one file.
        BaseDownloader.download(0, UrlWrappers.getStudyMp3Url(num), PathWrapper.getInstance().getMp3Path(num), listener);
    }

    /**
     * 按完整地址下载，存入缓存目录
     */
    public void downloadToneMp3(String url, BaseDownloader.OnDownLoadListener listener) {
        BaseDownloader.download(0, url, cacheFile(url), listener);
    }

    /**
     * 按完整地址下载；监听是 OnDownLoadProgressListener 时报告进度
     */
    public void downloadMp3(String url, BaseDownloader.OnDownLoadListener listener) {
        BaseDownloader.download(0, url, cacheFile(url), listener);
    }

    private String cacheFile(String url) {
        // For a URL ending in /b/word.mp3 the file is named <hex of url.hashCode()>_word.mp3, so
        // URLs that share a last segment are kept in separate files. A URL with no path segment
        // gives a name ending in _null.
        String name = Uri.parse(url).getLastPathSegment();
        return new java.io.File(PathWrapper.getInstance().getCachePath(), Integer.toHexString(url.hashCode()) + "_" + name).getPath();
    }
}
