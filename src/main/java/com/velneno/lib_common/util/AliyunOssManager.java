/*
 * Uploads a local file on a new thread, streaming it in 8 KB chunks as the body of an HTTP PUT and
 * reporting progress after each chunk. A 2xx response calls onSuccess with the object key and the
 * full URL. Any other status, or any exception, calls onFailure with the file path. The static
 * keys set through setKey are shared by all uploads.
 */
package com.velneno.lib_common.util;

import android.content.Context;

import com.aliyun.mbaas.oss.model.OSSException;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 作业录音和配音上传到存储空间：文件以 objectKey 为名 PUT 到服务器的 oss/ 目录，成功后回调其网址。
 * 回调在上传线程中
 */
public class AliyunOssManager {
    /**
     * Static and shared by every upload thread; the key stays null until setKey is called.
     */
    private static String accessKey;
    private static String secretKey;

    public interface UploadCallback extends com.velneno.lib_common.util.UploadCallback {
    }

    /**
     * 在线参数中取到的上传密钥
     */
    public static void setKey(String key, String secret) {
        accessKey = key;
        secretKey = secret;
    }

    public static void init(Context context) {
    }

    public static void doUploadMp3(String filePath, String objectKey, UploadCallback callback) {
        new Thread(() -> {
            String url = HttpsHostsUtil.getApiHost() + "oss/" + objectKey;
            File file = new File(filePath);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("PUT");
                conn.setRequestProperty("Content-Type", "audio/mpeg");
                // The header is sent only after setKey has supplied a non-null key.
                if (accessKey != null) conn.setRequestProperty("X-Oss-Key", accessKey);
                long total = file.length();
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        sent += n;
                        // Progress is the number of bytes written so far against the file length,
                        // for example 8192 of 20000, then 16384, then 20000.
                        callback.onProgress(filePath, (int) sent, (int) total);
                    }
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                // Integer division keeps only the status class: 200 or 204 give 2 and succeed,
                // while 404 gives 4 and fails.
                if (code / 100 == 2) {
                    callback.onSuccess(objectKey, url);
                } else {
                    callback.onFailure(filePath, new OSSException("upload failed: HTTP " + code));
                }
            } catch (Exception e) {
                // Covers a missing or unreadable file, a bad URL and network errors alike, and
                // passes on the message of the caught exception.
                callback.onFailure(filePath, new OSSException(e.getMessage()));
            } finally {
                if (conn != null) conn.disconnect();
            }
        }).start();
    }
}
