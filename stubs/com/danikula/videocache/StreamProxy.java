// Stand-in for the app's VideoCache fork (com.danikula.videocache.StreamProxy): serves an already cached file
// from a directory over a local HTTP port (with Range support), for players that want an http URL.
package com.danikula.videocache;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StreamProxy {
    private final String dir;
    private File file;
    private ServerSocket server;

    public StreamProxy(String dir) {
        this.dir = dir;
    }

    /** Picks the file of this URL in the directory (or else in a cache server's directory), named as the cache server names it. */
    public void init(String url) {
        String name = HttpProxyCacheServer.lastNameGenerator.generate(url);
        file = new File(dir, name);
        for (File root : HttpProxyCacheServer.cacheRoots) {
            if (!file.exists() && new File(root, name).exists()) file = new File(root, name);
        }
    }

    public void start() {
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return;
        }
        final ServerSocket socket = server;
        HttpProxyCacheServer.daemon(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        HttpProxyCacheServer.daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    private void serve(Socket client) {
        try {
            String[] request = HttpProxyCacheServer.readRequest(client.getInputStream());
            if (file != null && file.exists()) {
                HttpProxyCacheServer.serveFile(file, Long.parseLong(request[1]), client.getOutputStream());
            } else {
                client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
            }
        } catch (Exception ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Closes the local server, so its threads end. */
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    /** The local URL of the file, or the file URL itself when the server could not start. */
    public String getProxyUrl() {
        if (server == null) return file == null ? null : android.net.Uri.fromFile(file).toString();
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + (file == null ? "" : file.getName());
    }
}
