/*
 * Sends analytics events, with or without a label, under the application context, and reads online
 * parameters by key.
 */
package com.velneno.lib_common.util;

import android.content.Context;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件与在线参数
 */
public class UmengUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(Utils.getContext(), eventId);
    }

    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(Utils.getContext(), eventId, label);
    }

    /**
     * 在线参数，未配置时为 ""
     */
    public static String getString(Context context, String key) {
        return OnlineParamUtil.getString(key, "");
    }
}
