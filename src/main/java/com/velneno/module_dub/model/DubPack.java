/*
 * Carries one dub session between screens as a Parcelable: video id, role, video name, cover,
 * proxied video address, and local lrc and video paths. The parcel constructor has to read the
 * fields in exactly the order writeToParcel writes them. The line list is left out of the parcel,
 * so a copy rebuilt from a parcel starts with an empty, non-null list.
 */
package com.velneno.module_dub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次配音：所配的视频、角色、下载到本地的字幕和视频，以及各句台词（台词不随 Intent 传递）
 */
public class DubPack implements Parcelable {
    private int videoId;
    private String roleName;
    private String videoName;
    private String coverUrl;
    private String proxyVideoUrl;
    private String lrcPath;
    private String dubVideoPath;
    /**
     * Starts empty so getDubLrcPackList never returns null; the getter returns this field itself,
     * so changes made through it change the pack.
     */
    private List<DubLrcPack> dubLrcPackList = new ArrayList<>();

    public DubPack(int videoId, String roleName) {
        this.videoId = videoId;
        this.roleName = roleName;
    }

    /**
     * Reads in the same order as writeToParcel; a new field has to be added at the same place in
     * both.
     */
    protected DubPack(Parcel in) {
        videoId = in.readInt();
        roleName = in.readString();
        videoName = in.readString();
        coverUrl = in.readString();
        proxyVideoUrl = in.readString();
        lrcPath = in.readString();
        dubVideoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeString(roleName);
        dest.writeString(videoName);
        dest.writeString(coverUrl);
        dest.writeString(proxyVideoUrl);
        dest.writeString(lrcPath);
        dest.writeString(dubVideoPath);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Used by Android to rebuild a pack from a parcel and to make typed arrays.
     */
    public static final Creator<DubPack> CREATOR = new Creator<DubPack>() {
        @Override
        public DubPack createFromParcel(Parcel in) {
            return new DubPack(in);
        }

        @Override
        public DubPack[] newArray(int size) {
            return new DubPack[size];
        }
    };

    public int getVideoId() {
        return videoId;
    }

    public String getRoleName() {
        return roleName;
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

    public String getProxyVideoUrl() {
        return proxyVideoUrl;
    }

    public void setProxyVideoUrl(String proxyVideoUrl) {
        this.proxyVideoUrl = proxyVideoUrl;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public String getDubVideoPath() {
        return dubVideoPath;
    }

    public void setDubVideoPath(String dubVideoPath) {
        this.dubVideoPath = dubVideoPath;
    }

    public List<DubLrcPack> getDubLrcPackList() {
        return dubLrcPackList;
    }
}
