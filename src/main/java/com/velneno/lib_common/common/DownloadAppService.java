/*
 * Bound service that downloads an installer package when a client binds to it. onBind starts a
 * background thread using the intent's "url" extra and returns a binder whose getService lets the
 * client set a DownloadProgressListener. Data goes into a temporary ".download" file in the cache
 * path, which is renamed to APK_NAME once complete. Progress, finish and error reach the listener
 * through the main handler, and each callback checks the listener only when it runs.
 */
package com.velneno.lib_common.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.UpdateAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：绑定时从 intent 的 "url" 开始下载到缓存目录，进度、失败和完成在主线程回调
 */
public class DownloadAppService extends Service {
    private DownloadProgressListener progressListener;

    public interface DownloadProgressListener {
        void onDownload(int progressValue, long downloadSize);

        void onError();

        void onFinish(String filePath);
    }

    public class MBinder extends Binder {
        public DownloadAppService getService() {
            return DownloadAppService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("url");
        new Thread(() -> download(url)).start();
        return new MBinder();
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void download(String url) {
        File target = new File(PathWrapper.getInstance().getCachePath(), UpdateAppUtil.APK_NAME);
        File temp = new File(target.getPath() + ".download");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length; progress then stays at
            // 0 while the byte count keeps growing.
            long total = conn.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // For example, 3,000,000 of 12,000,000 bytes gives 25. Only changes in this
                    // whole-percent value are posted, not every 8192-byte chunk.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // Copied into a final local for the lambda, since done keeps changing.
                        long size = done;
                        MyHandler.getMainHandler().post(() -> {
                            if (progressListener != null) progressListener.onDownload(progress, size);
                        });
                    }
                }
            } finally {
                conn.disconnect();
            }
            // The target name appears only after the whole file is written, so a partial download
            // never takes its place.
            if (!temp.renameTo(target)) throw new java.io.IOException("rename failed");
            MyHandler.getMainHandler().post(() -> {
                if (progressListener != null) progressListener.onFinish(target.getAbsolutePath());
            });
        } catch (Exception e) {
            // Any failure, including a failed rename, deletes the partial file before the error is
            // reported.
            temp.delete();
            MyHandler.getMainHandler().post(() -> {
                if (progressListener != null) progressListener.onError();
            });
        }
    }
}
