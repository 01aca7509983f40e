/*
 * Sends dubbing requests to the server. Each method posts its arguments as named parameters to one
 * DubApi endpoint and hands the raw response to the caller's listener. No state is kept apart from
 * the singleton instance.
 */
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

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized DubServer getInstance() {
        if (instance == null) instance = new DubServer();
        return instance;
    }

    /** sortType null 最新、"hot" 最热；levelId -1 不限；singerId null 不限；page 从 1 起。应答 {code, data:[…]} */
    public void queryVideoList(String sortType, int levelId, String singerId, int page, OnSimpleResponseListener listener) {
        // sortType and singerId are sent as given, so null values go to the server as they are.
        HttpRequest.post(HttpsHostsUtil.url(DubApi.VIDEO_LIST), listener, "sortType", sortType, "levelId", levelId,
                "singerId", singerId, "page", page);
    }

    /** 视频详情 {code, data:{video, userInfo, stars, albums, roles, lineRoles, lrcUrl}} */
    public void queryVideoDetail(int videoId, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.VIDEO_DETAIL), listener, "videoId", videoId);
    }

    /** 一个视频的用户配音，sortType null 最新、"hot" 最热；应答 {code, data:[…]} */
    public void queryVideoDubs(int videoId, String sortType, int page, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.VIDEO_DUBS), listener, "videoId", videoId, "sortType", sortType, "page", page);
    }

    /** 一个用户上传的配音，page 从 1 起；应答 {code, data:[…]} */
    public void queryUserDubs(String dubUserId, int page, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.USER_DUBS), listener, "dubUserId", dubUserId, "page", page);
    }

    /** 一个云端配音的详情，userId 为当前用户（点赞、举报状态） */
    public void queryDubDetail(int dubId, String userId, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.DUB_DETAIL), listener, "dubId", dubId, "userId", userId);
    }

    public void likeDub(int dubId, String userId, boolean like, OnSimpleResponseListener listener) {
        // The like flag selects liking or unliking, so the same call both sets and clears a like.
        HttpRequest.post(HttpsHostsUtil.url(DubApi.LIKE), listener, "dubId", dubId, "userId", userId, "like", like);
    }

    public void complainDub(int dubId, String userId, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url(DubApi.COMPLAIN), listener, "dubId", dubId, "userId", userId);
    }

    public void deleteDub(String dubId, String userId, OnSimpleResponseListener listener) {
        // The dub id is taken as a string here, unlike the int ids of the other dub calls.
        HttpRequest.post(HttpsHostsUtil.url(DubApi.DELETE), listener, "dubId", dubId, "userId", userId);
    }

    /** 非会员剩余的免费上传次数 {code, data:n} */
    public void queryUploadCount(String userId, OnSimpleResponseListener listener) {
        // Only the count comes back; uploadDub is still where the server enforces it.
        HttpRequest.post(HttpsHostsUtil.url(DubApi.UPLOAD_COUNT), listener, "userId", userId);
    }

    /** 上传配音，应答 {code, data:{dubId, …}}；非会员没有免费次数时 code 403 */
    public void uploadDub(String userId, int videoId, String videoName, String coverUrl, String role, String dubVideoUrl,
                          OnSimpleResponseListener listener) {
        // The dub video URL must already exist, since this call sends only its address and
        // metadata.
        HttpRequest.post(HttpsHostsUtil.url(DubApi.UPLOAD), listener, "userId", userId, "videoId", videoId,
                "videoName", videoName, "coverUrl", coverUrl, "role", role, "dubVideoUrl", dubVideoUrl);
    }
}
