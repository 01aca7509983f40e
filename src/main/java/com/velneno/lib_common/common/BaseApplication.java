/*
 * Application subclass that stores itself in a static field on creation, starts ARouter, and
 * lazily builds one shared HttpProxyCacheServer for streaming media while caching it to disk.
 * getIns and getProxy both depend on onCreate having run first.
 */
package com.velneno.lib_common.common;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.velneno.lib_common.util.CacheFileNameGenerator;
import com.velneno.lib_common.util.PathWrapper;

import java.io.File;

/**
 * 应用入口：保存全局实例，初始化路由，提供音视频缓存代理。
 */
public class BaseApplication extends Application {

    private static BaseApplication ins;
    private static HttpProxyCacheServer proxy;

    /**
     * 本次进程内是否首次进入背单词首页
     */
    public boolean isFirstStart = true;

    public static BaseApplication getIns() {
        return ins;
    }

    /**
     * 边下边播的缓存代理，首次使用时创建
     */
    public static HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            // Built from the stored instance on first use. The cache is capped at 1 GiB
            // (1024*1024*1024 bytes) and lives in the directory from PathWrapper's getMp4Path.
            proxy = new HttpProxyCacheServer.Builder(ins)
                    .maxCacheSize(1024 * 1024 * 1024)
                    .fileNameGenerator(new CacheFileNameGenerator())
                    .cacheDirectory(new File(PathWrapper.getInstance().getMp4Path()))
                    .build();
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        ARouter.init(this);
    }
}
