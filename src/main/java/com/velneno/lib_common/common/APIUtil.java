/*
 * Lazily created singleton whose getOtherIp returns the same host that HttpsHostsUtil gives for
 * API calls, so page addresses follow the API setting.
 */
package com.velneno.lib_common.common;

import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 其它页面（H5）所在的服务器地址，与接口使用同一个设置
 */
public class APIUtil {
    private static APIUtil instance;

    public static synchronized APIUtil getInstance() {
        if (instance == null)
            instance = new APIUtil();
        return instance;
    }

    /**
     * 以 / 结尾
     */
    public String getOtherIp() {
        return HttpsHostsUtil.getApiHost();
    }
}
