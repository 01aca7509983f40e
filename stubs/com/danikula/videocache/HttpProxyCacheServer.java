// Stand-in for VideoCache 2.x and the app's fork of it (com.danikula.videocache.HttpProxyCacheServer).
// A small local HTTP proxy on 127.0.0.1: getProxyUrl gives a file:// URL for a fully cached file, else a
// proxy URL; the proxy streams the remote file to the player while writing <name>.download, renamed to
// <name> when complete (then trimmed to the size/count limits, oldest first).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpProxyCacheServer {
    /** The name generator of the last server built and every cache directory; StreamProxy finds files with them. */
    static volatile FileNameGenerator lastNameGenerator = new DefaultNameGenerator();
    static final Set<File> cacheRoots = new CopyOnWriteArraySet<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File cacheRoot;
    private final FileNameGenerator nameGenerator;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final Map<String, Set<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private volatile ProxyCacheErrorListener errorListener;
    private volatile int maxRedirects = 5;
    private ServerSocket server;
    private volatile boolean shutdown;

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder b) {
        cacheRoot = b.cacheRoot;
        nameGenerator = b.nameGenerator;
        maxCacheSize = b.maxCacheSize;
        maxCacheFilesCount = b.maxCacheFilesCount;
        lastNameGenerator = nameGenerator;
        if (cacheRoot != null) cacheRoots.add(cacheRoot);
    }

    public String getProxyUrl(String url) {
        File cached = getCacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        int port = ensureServer();
        if (port <= 0) return url;
        try {
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        Set<CacheListener> set = listeners.get(url);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(url, set);
        }
        set.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (Set<CacheListener> set : listeners.values()) set.remove(listener);
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public void setErrorListener(ProxyCacheErrorListener listener) {
        errorListener = listener;
    }

    public synchronized void shutdown() {
        shutdown = true;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, nameGenerator.generate(url));
    }

    private synchronized int ensureServer() {
        if (shutdown) return -1;
        if (server != null) return server.getLocalPort();
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return -1;
        }
        final ServerSocket socket = server;
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "videocache");
        t.setDaemon(true);
        t.start();
    }

    private void handle(Socket client) {
        try {
            String[] request = readRequest(client.getInputStream());
            String url = URLDecoder.decode(request[0].substring(1), "UTF-8");
            long offset = Long.parseLong(request[1]);
            File cached = getCacheFile(url);
            if (cached.exists()) serveFile(cached, offset, client.getOutputStream());
            else fetch(url, offset, client.getOutputStream());
        } catch (Exception ignored) {
            // the player closed the connection or sent a bad request
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Returns {path, range start} of an HTTP GET request. */
    static String[] readRequest(InputStream in) throws IOException {
        String path = "/", offset = "0";
        StringBuilder line = new StringBuilder();
        boolean first = true;
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\r') continue;
            if (c != '\n') {
                line.append((char) c);
                continue;
            }
            String l = line.toString();
            line.setLength(0);
            if (l.isEmpty()) break;
            if (first) {
                String[] parts = l.split(" ");
                if (parts.length > 1) path = parts[1];
                first = false;
            } else if (l.toLowerCase().startsWith("range:")) {
                String v = l.substring(l.indexOf('=') + 1).trim();
                int dash = v.indexOf('-');
                if (dash > 0) offset = v.substring(0, dash).trim();
            }
        }
        return new String[]{path, offset};
    }

    static void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        offset = Math.max(0, Math.min(offset, length));
        writeHeaders(out, offset, length - offset, length, mime(file.getName()));
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(offset);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = raf.read(buf)) != -1) out.write(buf, 0, n);
            out.flush();
        } finally {
            raf.close();
        }
    }

    private static void writeHeaders(OutputStream out, long offset, long contentLength, long total, String mime) throws IOException {
        StringBuilder h = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Accept-Ranges: bytes\r\n");
        if (contentLength >= 0) h.append("Content-Length: ").append(contentLength).append("\r\n");
        if (offset > 0 && total > 0) {
            h.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
        }
        h.append("Content-Type: ").append(mime).append("\r\nConnection: close\r\n\r\n");
        out.write(h.toString().getBytes("UTF-8"));
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.contains(".mp3")) return "audio/mpeg";
        if (n.contains(".m4a")) return "audio/mp4";
        return "video/mp4";
    }

    private HttpURLConnection open(String url, long offset) throws IOException {
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null) {
                if (redirects >= maxRedirects) throw new IOException("Too many redirects: " + redirects);
                url = new URL(new URL(url), conn.getHeaderField("Location")).toString();
                conn.disconnect();
                continue;
            }
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            return conn;
        }
    }

    private void fetch(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection conn;
        try {
            conn = open(url, offset);
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        boolean partial = conn.getResponseCode() == 206;
        long length = conn.getContentLength();
        long total = partial ? offset + length : length;
        boolean caching = offset == 0 && cacheRoot != null && downloading.add(url);
        File target = getCacheFile(url);
        File temp = new File(target.getPath() + ".download");
        OutputStream cacheOut = null;
        try {
            if (caching) {
                cacheRoot.mkdirs();
                cacheOut = new FileOutputStream(temp);
            }
            writeHeaders(out, partial ? offset : 0, length, total, mime(target.getName()));
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[16 * 1024];
            long done = 0;
            int n, lastPercent = -1;
            while (true) {
                try {
                    n = in.read(buf);
                } catch (IOException e) {
                    reportError(e);
                    throw e;
                }
                if (n == -1) break;
                if (cacheOut != null) cacheOut.write(buf, 0, n);
                done += n;
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                if (cacheOut != null && percent != lastPercent) {
                    lastPercent = percent;
                    notifyCache(temp, url, percent);
                }
                try {
                    out.write(buf, 0, n);
                } catch (IOException clientGone) {
                    if (cacheOut == null) throw clientGone;
                    out = new NullOutput();   // keep filling the cache after the player stops reading
                }
            }
            if (cacheOut != null) {
                cacheOut.close();
                cacheOut = null;
                if ((length < 0 || done == length) && temp.renameTo(target)) {
                    notifyCache(target, url, 100);
                    trim();
                }
            }
        } finally {
            if (cacheOut != null) cacheOut.close();
            if (caching) downloading.remove(url);
            conn.disconnect();
        }
    }

    private void notifyCache(final File file, final String url, final int percent) {
        final Set<CacheListener> set = listeners.get(url);
        if (set == null || set.isEmpty()) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener l : set) l.onCacheAvailable(file, url, percent);
            }
        });
    }

    private void reportError(final Throwable e) {
        final ProxyCacheErrorListener l = errorListener;
        if (l == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onError(e);
            }
        });
    }

    private synchronized void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = 0;
        int count = 0;
        for (File f : files) {
            if (f.isFile() && !f.getName().endsWith(".download")) {
                size += f.length();
                count++;
            }
        }
        for (File f : files) {
            if (size <= maxCacheSize && count <= maxCacheFilesCount) break;
            if (!f.isFile() || f.getName().endsWith(".download")) continue;
            long len = f.length();
            if (f.delete()) {
                size -= len;
                count--;
            }
        }
    }

    private static class NullOutput extends OutputStream {
        @Override
        public void write(int b) {
        }

        @Override
        public void write(byte[] b, int off, int len) {
        }
    }

    /** Default naming: the last path segment of the URL, without its query. */
    static class DefaultNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String url) {
            String path = Uri.parse(url).getLastPathSegment();
            return path == null || path.isEmpty() ? String.valueOf(url.hashCode()) : path;
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator nameGenerator = new DefaultNameGenerator();
        private long maxCacheSize = 512L * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            cacheRoot = dir;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
