/*
 * AsyncTask that downloads the url given to execute into a file under the cache path. It reports
 * start, percentage progress, and either the final path or an error to the optional callback on
 * the main thread. Data goes to a ".tmp" sibling that is renamed only after the whole stream is
 * read, so an existing non-empty target counts as complete and is returned without any network
 * access. type is only passed back to the callback.
 */
package com.velneno.lib_coremodel.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velneno.lib_common.util.PathWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到缓存目录下的 dir，文件名为地址的文件名（去掉扩展名）+ suffix + ext；
 * 已下载过的直接给出。type 原样交回回调，用来区分同时进行的几个下载
 */
public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    public interface IDownloadCallBack {
        void onStart(int type);

        void onDownloading(int type, int progress);

        void onCompleted(int type, String filePath);

        void onError(int type);
    }

    private final String dir;
    private final String ext;
    private final int type;
    private final String suffix;
    private IDownloadCallBack callBack;

    public DownloadFileTask(Context context, String dir, String ext, int type) {
        this(context, dir, ext, type, "");
    }

    /**
     * suffix is appended to the base name before ext; the shorter constructor passes an empty
     * suffix.
     */
    public DownloadFileTask(Context context, String dir, String ext, int type, String suffix) {
        this.dir = dir;
        this.ext = ext;
        this.type = type;
        this.suffix = suffix;
    }

    /**
     * Set this before execute so that onStart is delivered; with a null callback every report does
     * nothing.
     */
    public void setDownloadCallBack(IDownloadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.onStart(type);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is used; a url without a last path segment returns null and leads to
        // onError.
        String name = Uri.parse(urls[0]).getLastPathSegment();
        if (name == null) {
            return null;
        }
        // Example: name a.b.mp3 with suffix _1 and ext .mp3 gives a.b_1.mp3. A name starting with
        // a dot (dot 0) keeps its whole text. ext is appended as is, so it must carry its own dot.
        int dot = name.lastIndexOf('.');
        File file = new File(new File(PathWrapper.getInstance().getCachePath(), dir),
                (dot > 0 ? name.substring(0, dot) : name) + suffix + ext);
        // A zero-length file is downloaded again rather than returned.
        if (file.exists() && file.length() > 0) {
            return file.getPath();
        }
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            // Any status other than 200 reports an error before the temp file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength gives -1 when the length is unknown, and then no progress is
            // published.
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // A cancelled task returns here and leaves the partial .tmp file, which the
                    // next attempt overwrites. AsyncTask then calls onCancelled instead of
                    // onPostExecute, so no error callback follows.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The math uses long to avoid overflow on large files. Example: 4096 of
                        // 8192 bytes gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // A failed rename is reported as an error, and the temp file stays.
            return tmp.renameTo(file) ? file.getPath() : null;
        } catch (Exception e) {
            // Any exception, such as a timeout or a write failure, deletes the temp file and
            // reports an error.
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callBack != null) {
            callBack.onDownloading(type, values[0]);
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (callBack == null) {
            return;
        }
        // A null path, from any failure above, becomes onError.
        if (path != null) {
            callBack.onCompleted(type, path);
        } else {
            callBack.onError(type);
        }
    }
}
