/*
 * Downloads study audio files by number through `BaseDownloader`. It builds each source address
 * with `UrlWrappers` and each target path with `PathWrapper`. Results are forwarded to one
 * listener together with the caller's position. A single `cancelled` flag per instance silences
 * callbacks, and `cancelDownLoad(tag)` lets a shared cancel call reach only the instance that owns
 * that tag.
 */
package com.velneno.lib_coremodel.utils;

import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 按编号下载学习音频（保存为 mp3 目录下的 编号），完成后按位置通知；tag 区分各页面的下载，取消后不再通知
 */
public class Mp3DownLoader {

    public interface Mp3DownLoadListener {
        void onCompleted(int position, String filepath);

        void onError(String msg);
    }

    private final String tag;
    private Mp3DownLoadListener listener;
    /**
     * Covers every download started by this instance, not a single one.
     */
    private boolean cancelled;

    public Mp3DownLoader(String tag) {
        this.tag = tag;
    }

    public void setMp3DownloadListener(Mp3DownLoadListener listener) {
        this.listener = listener;
    }

    public void addDownload(int position, String number) {
        // Starting a download clears the flag, which also re-enables callbacks for earlier
        // downloads of this instance that are still running.
        cancelled = false;
        // The position is passed as the request's `what` value and comes back unchanged as the
        // first argument of `onCompleted`.
        BaseDownloader.download(position, UrlWrappers.getStudyMp3Url(number),
                PathWrapper.getInstance().getMp3Path(number), new BaseDownloader.OnDownLoadListener() {
                    @Override
                    public void onCompleted(int what, String filePath) {
                        if (!cancelled && listener != null) {
                            listener.onCompleted(what, filePath);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (!cancelled && listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
    }

    public void addDownloadList(List<String> numbers) {
        // Positions are list indexes, so the third number completes with position 2.
        for (int i = 0; i < numbers.size(); i++) {
            addDownload(i, numbers.get(i));
        }
    }

    public void cancelDownLoad() {
        cancelled = true;
    }

    public void cancelDownLoad(String tag) {
        // Only cancels when the tag matches the one given at construction. Any other tag leaves
        // this instance's callbacks active.
        if (this.tag.equals(tag)) {
            cancelled = true;
        }
    }

    /**
     * 文件大小（字节），取不到时为 0；不可在主线程调用
     */
    public long getFileSize(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A HEAD request asks only for headers, so no body is downloaded. The connect timeout
            // is 5000 ms.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5000);
            // `getContentLengthLong` returns -1 when the server sends no length, and `Math.max`
            // turns that into 0.
            return Math.max(conn.getContentLengthLong(), 0);
        } catch (IOException e) {
            return 0;
        } finally {
            if (conn != null) {
                // The connection is closed in every path, including when the method returns early.
                conn.disconnect();
            }
        }
    }
}
