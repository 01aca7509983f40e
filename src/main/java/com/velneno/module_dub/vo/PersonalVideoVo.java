/*
 * Header data of one dub's detail screen, with getters for every field. Setters exist only for the
 * ids other than videoUserDubId, the names and addresses, the like count, the like and complain
 * flags, the save type and the role list. Nick name, avatar, vip, creation time, dub count and
 * videoUserDubId have no setter, so an object filled only through setters keeps their defaults.
 */
package com.velneno.module_dub.vo;

import com.velneno.lib_common.common.CommentSelectItemAdapter;

import java.util.List;

/**
 * 一个配音的详情（配音详情页的头部）：云端配音由服务器给出，本地配音由本地记录组成；saveType 1 本地，2 云端
 */
public class PersonalVideoVo {
    /**
     * No setter here, so a local dub built through setters keeps 0.
     */
    private int videoUserDubId;
    private String dubUUid;
    private int videoId;
    private String videoName;
    private String coverUrl;
    private String dubVideoUrl;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private boolean vip;
    private String createTime;
    private int userDubCount;
    private int likeCount;
    private boolean likeStatus;
    private boolean complainStatus;
    private int saveType;
    /**
     * transient keeps the list out of Java serialization and out of Gson, which skips transient
     * fields by default, so it stays null after parsing until setRoleList is called.
     */
    private transient List<CommentSelectItemAdapter.Item> roleList;

    public int getVideoUserDubId() {
        return videoUserDubId;
    }

    public String getDubUUid() {
        return dubUUid;
    }

    public void setDubUUid(String dubUUid) {
        this.dubUUid = dubUUid;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDubVideoUrl() {
        return dubVideoUrl;
    }

    public void setDubVideoUrl(String dubVideoUrl) {
        this.dubVideoUrl = dubVideoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getUserDubCount() {
        return userDubCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isComplainStatus() {
        return complainStatus;
    }

    public void setComplainStatus(boolean complainStatus) {
        this.complainStatus = complainStatus;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public List<CommentSelectItemAdapter.Item> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<CommentSelectItemAdapter.Item> roleList) {
        this.roleList = roleList;
    }
}
