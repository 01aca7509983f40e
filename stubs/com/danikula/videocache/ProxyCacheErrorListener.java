// Stand-in for the app's VideoCache fork (com.danikula.videocache.ProxyCacheErrorListener): told when the proxy cannot fetch a URL.
package com.danikula.videocache;

public interface ProxyCacheErrorListener {
    void onError(Throwable e);
}
