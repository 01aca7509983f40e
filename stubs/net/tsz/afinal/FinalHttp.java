// Stands in for afinal's FinalHttp: downloads a URL to a file on a background thread with
// HttpURLConnection (resuming a partial file when asked); the callback hears on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns nothing, whereas afinal's download returns an HttpHandler through which the transfer
     * can be stopped.
     */
    public void download(final String url, final String target, final boolean isResume,
                         final AjaxCallBack<File> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    long have = isResume && file.exists() ? file.length() : 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    final int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, null, code, conn.getResponseMessage());
                        return;
                    }
                    boolean append = have > 0 && code == 206;
                    final long total = (append ? have : 0) + Math.max(0, conn.getContentLength());
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file, append);
                    long current = append ? have : 0;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        final long now = current;
                        // Posts onLoading for every buffer read, whereas afinal throttles progress
                        // to the callback's rate (one second unless changed) and skips it when
                        // progress is turned off.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, now);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    final File done = file;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(done);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e, 0, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, code, msg);
            }
        });
    }
}
