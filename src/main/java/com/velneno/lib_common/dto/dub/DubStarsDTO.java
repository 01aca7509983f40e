/*
 * Read-only holder of a star's id, name and avatar; no setter or constructor assigns them.
 */
package com.velneno.lib_common.dto.dub;

/**
 * 视频相关的明星
 */
public class DubStarsDTO {
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
