/*
 * Row of a user's dub list, filled once through the constructor and read-only after that. Cloud
 * rows from MyDubbingPresenterImpl carry the server dub id, time, likes and plays with a null
 * uuid. Local rows carry the video id and uuid, with a null time and zero counts.
 */
package com.velneno.module_dub.vo;

/**
 * 用户的一个配音（我的配音、配音详情页下方的列表）；saveType 1 本地，2 云端
 */
public class PersonalVideoListVo {
    /**
     * Holds the server dub id for cloud rows but the video id for local rows, so its meaning
     * depends on saveType.
     */
    private int dubVideoId;
    private String dubUUid;
    private String videoName;
    private String coverUrl;
    private String createTime;
    private int videoLikeCount;
    private int videoPlayCount;
    private int saveType;

    public PersonalVideoListVo(int dubVideoId, String dubUUid, String videoName, String coverUrl, String createTime,
                               int videoLikeCount, int videoPlayCount, int saveType) {
        this.dubVideoId = dubVideoId;
        this.dubUUid = dubUUid;
        this.videoName = videoName;
        this.coverUrl = coverUrl;
        this.createTime = createTime;
        this.videoLikeCount = videoLikeCount;
        this.videoPlayCount = videoPlayCount;
        this.saveType = saveType;
    }

    public int getDubVideoId() {
        return dubVideoId;
    }

    public String getDubUUid() {
        return dubUUid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public int getVideoPlayCount() {
        return videoPlayCount;
    }

    public int getSaveType() {
        return saveType;
    }
}
