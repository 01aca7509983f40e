/*
 * Pairs a dub's id and like count with its source video and the dubbing user, reusing the shared
 * video and user holders.
 */
package com.velneno.lib_common.dto.dub;

/**
 * 优秀配音：用户的配音作品及其原视频
 */
public class OptimalVideoDTO {
    private int id;
    private int likeCount;
    private DubVideoDTO koreanVideo;
    private DubUserInfoDTO koreanUserInfo;

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public DubVideoDTO getKoreanVideo() {
        return koreanVideo;
    }

    public DubUserInfoDTO getKoreanUserInfo() {
        return koreanUserInfo;
    }
}
