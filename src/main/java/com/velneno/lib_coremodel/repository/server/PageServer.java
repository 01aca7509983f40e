/*
 * Holds a lazily created singleton that posts the banner query and hands the unparsed response to
 * the caller's listener, sending no parameters.
 */
package com.velneno.lib_coremodel.repository.server;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 课程页的横幅
 */
public class PageServer {
    private static PageServer instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PageServer getInstance() {
        if (instance == null) instance = new PageServer();
        return instance;
    }

    /** 应答 {code, data:[{type, value, courseId, position, image}]} */
    public void queryBanners(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("page/banners"), listener);
    }
}
