package com.velneno.lib_coremodel.repository.server.api;

import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 配音接口地址
 */
public class DubApi {
    /** 配音分享页，%s 为配音 id */
    public static final String SHARE_URL = HttpsHostsUtil.getApiHost() + "dub/share?id=%s";
    public static final String VIDEO_LIST = "dub/videos";
    public static final String UPLOAD = "dub/upload";
    public static final String USER_DUBS = "dub/userDubs";
}
