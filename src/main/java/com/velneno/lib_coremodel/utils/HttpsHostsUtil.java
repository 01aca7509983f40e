/*
 * Works out the server base address that every request and media address in this document is built
 * on. `getApiHost` checks the saved setting first, then a JVM system property, then the built-in
 * default, and always adds a trailing slash. `url` and `getMediaHost` then append to that result.
 * The host is resolved again on every call, so a changed setting applies to the next address
 * built.
 */
package com.velneno.lib_coremodel.utils;

import android.content.Context;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.util.Utils;

/**
 * 服务器地址。接口根地址来自设置：SharedPreferences "server_setting" 的 "api_base"，
 * 其次系统属性 korean.api.base，默认本机 http://127.0.0.1:8848/（后台替身 stubs/server）
 */
public class HttpsHostsUtil {
    public static final String DEFAULT_API_HOST = "http://127.0.0.1:8848/";

    public static String getApiHost() {
        String host = null;
        try {
            // Any failure while reading preferences, such as a context that is not ready yet, is
            // swallowed so that the fallback below still runs.
            host = Utils.getContext().getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("api_base", null);
        } catch (Exception ignored) {
        }
        // An empty saved value counts as unset, so an empty field in the settings never produces a
        // host-less address.
        if (host == null || host.isEmpty()) host = System.getProperty("korean.api.base", DEFAULT_API_HOST);
        // A stored value without a final slash gets one, so `url("user/query")` and `getMediaHost`
        // join their paths with exactly one separator.
        return host.endsWith("/") ? host : host + "/";
    }

    /** 接口地址 = 根地址 + 路径，如 url("user/query") */
    public static String url(String path) {
        return getApiHost() + path;
    }

    /** 媒体文件（音频、图片、视频）的根地址 */
    public static String getMediaHost() {
        return getApiHost() + "media/";
    }

    /** 在线参数取到与否都不改变服务器地址：地址只来自上面的设置 */
    public static OnlineParamUtil.OnOnlineParamGetListener getOnlineParamListener() {
        return new OnlineParamUtil.OnOnlineParamGetListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        };
    }
}
