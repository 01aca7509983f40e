/*
 * Wraps the list of dubs for a video. The response code has no getter, so callers see only the
 * data list.
 */
package com.velneno.lib_common.dto.dub;

import java.util.List;

/**
 * 一个视频的其他用户配音列表 {code, data:[…]}
 */
public class VideoUserDubDTO {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One dub entry: its id, like count, the dubbing user and the membership string.
     */
    public static class DataBean {
        private int id;
        private int likeCount;
        private DubUserInfoDTO koreanUserInfo;
        private String userVip;

        public int getId() {
            return id;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public DubUserInfoDTO getKoreanUserInfo() {
            return koreanUserInfo;
        }

        /**
         * 配音者为会员时不为 null
         */
        public String getUserVip() {
            return userVip;
        }
    }
}
