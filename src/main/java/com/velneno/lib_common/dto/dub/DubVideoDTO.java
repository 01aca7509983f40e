package com.velneno.lib_common.dto.dub;

/**
 * 可配音的视频
 */
public class DubVideoDTO {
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
}
