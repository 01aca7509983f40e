/*
 * Runs the same checks as NetWorkStatusUtil with the context from Utils.getContext, so callers
 * need no context.
 */
package com.velneno.lib_common.util;

/**
 * 用应用的 Context 查询网络状态
 */
public class NetworkUtils {

    public static boolean isConnected() {
        return NetWorkStatusUtil.isNetworkConnected(Utils.getContext());
    }

    public static boolean isWifiConnected() {
        return NetWorkStatusUtil.isWifiConnected(Utils.getContext());
    }
}
