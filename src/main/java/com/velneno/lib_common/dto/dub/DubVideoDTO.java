/*
 * Describes one video that can be dubbed and moves it across a Parcel as a single JSON string.
 * writeToParcel serialises the whole object with Gson, and CREATOR parses that string back. Both
 * sides run Gson on the same class, so a field added here travels without any change to the parcel
 * code.
 */
package com.velneno.lib_common.dto.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 可配音的视频
 */
public class DubVideoDTO implements Parcelable {
    private int id;
    private String name;
    private String difficultyStr;
    private int userDubCount;
    private String coverUrl;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 难度，例如 "入门"
     */
    public String getDifficultyStr() {
        return difficultyStr;
    }

    /**
     * 参加配音的人数
     */
    public int getUserDubCount() {
        return userDubCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 放进 Bundle（歌手主页把配音列表交给 DubListFragment）：整个对象以 JSON 写入
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which is why createFromParcel reads exactly one.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DubVideoDTO> CREATOR = new Creator<DubVideoDTO>() {
        @Override
        public DubVideoDTO createFromParcel(Parcel in) {
            // Gson fills the private fields by reflection, so the class needs no setters.
            return new Gson().fromJson(in.readString(), DubVideoDTO.class);
        }

        @Override
        public DubVideoDTO[] newArray(int size) {
            return new DubVideoDTO[size];
        }
    };
}
