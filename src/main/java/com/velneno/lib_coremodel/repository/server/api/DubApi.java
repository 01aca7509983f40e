/*
 * Dubbing endpoint constants. SHARE_URL is absolute, built once at class load from
 * HttpsHostsUtil.getApiHost() and meant for String.format with the dub id.
 */
package com.velneno.lib_coremodel.repository.server.api;

import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 配音接口地址
 */
public class DubApi {
    /** 配音分享页，%s 为配音 id */
    public static final String SHARE_URL = HttpsHostsUtil.getApiHost() + "dub/share?id=%s";
    /**
     * Unlike SHARE_URL, these paths carry no host prefix.
     */
    public static final String VIDEO_LIST = "dub/videos";
    public static final String UPLOAD = "dub/upload";
    public static final String USER_DUBS = "dub/userDubs";
    public static final String VIDEO_DETAIL = "dub/videoDetail";
    public static final String VIDEO_DUBS = "dub/videoDubs";
    public static final String DUB_DETAIL = "dub/dubDetail";
    public static final String LIKE = "dub/like";
    public static final String COMPLAIN = "dub/complain";
    public static final String DELETE = "dub/delete";
    public static final String UPLOAD_COUNT = "dub/uploadCount";
}
