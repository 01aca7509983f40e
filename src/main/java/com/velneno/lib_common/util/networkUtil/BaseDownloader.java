/*
 * Downloads a URL to a file on a new thread for each call and reports back on the main thread. A
 * file already at the path counts as done only if it is nonempty. Data streams into a .tmp file
 * beside the target, which is renamed only after a full read, so the target path never holds a
 * partial file.
 */
package com.velneno.lib_common.util.networkUtil;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：后台线程 GET 到本地文件（先写 .tmp 再改名，已存在则直接完成），回调回到主线程
 */
public class BaseDownloader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnDownLoadListener {
        void onCompleted(int what, String filePath);

        void onError(String msg);
    }

    public interface OnDownLoadProgressListener extends OnDownLoadListener {
        void onProgress(int what, int progress, long total);
    }

    public static void download(final int what, final String url, final String filePath, final OnDownLoadListener listener) {
        final File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            // Posted rather than called directly, so onCompleted always runs after download has
            // returned, just as on the network path.
            MAIN.post(() -> listener.onCompleted(what, filePath));
            return;
        }
        new Thread(() -> {
            File tmp = new File(filePath + ".tmp");
            HttpURLConnection conn = null;
            try {
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                // getContentLength is -1 when the server sends no length, and percent then stays
                // 0.
                long total = conn.getContentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changes in percent are posted, so there are at most 101 progress
                        // callbacks, or one when the length is unknown. Example: 4096 of 8192
                        // bytes gives 50.
                        if (listener instanceof OnDownLoadProgressListener && percent != last) {
                            last = percent;
                            MAIN.post(() -> ((OnDownLoadProgressListener) listener).onProgress(what, percent, total));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (!tmp.renameTo(file)) throw new java.io.IOException("rename " + tmp);
                MAIN.post(() -> listener.onCompleted(what, filePath));
            } catch (Exception e) {
                if (conn != null) conn.disconnect();
                // The .tmp file is removed on any failure, including a bad status or a failed
                // rename.
                tmp.delete();
                MAIN.post(() -> listener.onError(String.valueOf(e.getMessage())));
            }
        }, "downloader").start();
    }
}
