/*
 * Holds the details of an app update: version name and text, update type, target version and two
 * URLs. It crosses a Parcel field by field. The class declares no public constructor, and the
 * protected one only rebuilds an instance from a Parcel written by writeToParcel.
 */
package com.velneno.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息（在线参数 update_with_special_version 的 JSON）。
 * updateType：free 可以不更新，forcibly 强制更新；specialVersion：要更新的本地版本号，-1 为所有版本
 */
public class UpdateAppModel implements Parcelable {
    private String versionName;
    private String versionContent;
    private String updateType;
    private int specialVersion;
    private String downloadUrl;
    private String source;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getUpdateType() {
        return updateType;
    }

    public int getSpecialVersion() {
        return specialVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 安装包的下载地址（应用内下载）
     */
    public String getSource() {
        return source;
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings with the int in fourth place.
     * Adding or reordering a field on one side without the other shifts every later value.
     */
    protected UpdateAppModel(Parcel in) {
        versionName = in.readString();
        versionContent = in.readString();
        updateType = in.readString();
        specialVersion = in.readInt();
        downloadUrl = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(versionContent);
        dest.writeString(updateType);
        dest.writeInt(specialVersion);
        dest.writeString(downloadUrl);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Creator<UpdateAppModel> CREATOR = new Creator<UpdateAppModel>() {
        @Override
        public UpdateAppModel createFromParcel(Parcel in) {
            return new UpdateAppModel(in);
        }

        @Override
        public UpdateAppModel[] newArray(int size) {
            return new UpdateAppModel[size];
        }
    };
}
