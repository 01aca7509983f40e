/*
 * Star attached to a song, with an int id and an avatar.
 */
package com.velneno.module_learn.model;

/**
 * 歌曲所属明星。
 */
public class KoreanStarDTO {
    /**
     * This id is an int, while CommendSingerBean and SingerCardBean use String ids.
     */
    private int id;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
