/*
 * Sends form-encoded POST requests and reads the reply as UTF-8 text. The first async post reports
 * to OnRequestListener, with onStart and a request id of 0. The second reports to
 * OnSimpleResponseListener. Both run postSync on the shared executor, and postSync sends the
 * request on whatever thread calls it.
 */
package com.velneno.lib_common.util.networkUtil;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：HttpURLConnection 在一个后台线程上按发出的先后依次发出表单 POST（先写后读不会乱序），回调回到主线程
 */
public class HttpRequest {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "http-request");
        // A daemon thread, so this worker does not keep the process alive.
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 参数按 key, value, key, value… 成对给出，null 值不发送 */
    public static void post(String url, OnRequestListener listener, Object... params) {
        // onStart 先于请求排入主线程，所以总在 onCompleted/onError 之前
        MAIN.post(() -> {
            if (listener != null) listener.onStart(0);
        });
        EXECUTOR.execute(() -> {
            try {
                String body = postSync(url, params);
                MAIN.post(() -> {
                    if (listener != null) listener.onCompleted(0, response(body));
                });
            } catch (IOException e) {
                MAIN.post(() -> {
                    if (listener != null) listener.onError(0, String.valueOf(e.getMessage()));
                });
            }
        });
    }

    /**
     * This variant has no onStart callback, and on failure the listener gets a response whose body
     * is null.
     */
    public static void post(String url, OnSimpleResponseListener<String> listener, Object... params) {
        EXECUTOR.execute(() -> {
            try {
                String body = postSync(url, params);
                MAIN.post(() -> {
                    if (listener != null) listener.onSuccess(response(body));
                });
            } catch (IOException e) {
                MAIN.post(() -> {
                    if (listener != null) listener.onError(response(null));
                });
            }
        });
    }

    /** 同步请求（不可在主线程调用），返回应答内容；HTTP 错误或网络错误时抛 IOException */
    public static String postSync(String url, Object... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are read two at a time, and a trailing key with no value is ignored. Example:
        // ("a", 1, "b", null, "c") gives "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            if (form.length() > 0) form.append('&');
            // URLEncoder writes spaces as +, as the form content type expects.
            form.append(URLEncoder.encode(String.valueOf(params[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            // The body is fully written and closed before getResponseCode, which waits for the
            // reply.
            os.close();
            int status = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status);
            return read(conn.getInputStream());
        } finally {
            // disconnect runs both on success and on every exception.
            conn.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private static Response<String> response(String body) {
        // The lambda wraps the body so listeners receive it as a Response; on error the body
        // passed in is null.
        return () -> body;
    }
}
