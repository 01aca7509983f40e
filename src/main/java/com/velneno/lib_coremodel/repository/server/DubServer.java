package com.velneno.lib_coremodel.repository.server;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.api.DubApi;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 配音视频列表
 */
public class DubServer {
    private static DubServer instance;

    public static synchronized DubServer getInstance() {
        if (instance == null) instance = new DubServer();
        return instance;
    }

    /** sortType null 最新、"hot" 最热；levelId -1 不限；singerId null 不限；page 从 1 起。应答 {code, data:[…]} */
    public void queryVideoList(String sortType, int levelId, String singerId, int page, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.VIDEO_LIST), listener, "sortType", sortType, "levelId", levelId,
                "singerId", singerId, "page", page);
    }
}
