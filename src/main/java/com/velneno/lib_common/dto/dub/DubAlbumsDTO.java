/*
 * Read-only holder for an album's name and its videos; only getters are declared.
 */
package com.velneno.lib_common.dto.dub;

import java.util.List;

/**
 * 配音专辑及其中的视频
 */
public class DubAlbumsDTO {
    private String name;
    private List<DubVideoDTO> koreanVideoList;

    public String getName() {
        return name;
    }

    public List<DubVideoDTO> getKoreanVideoList() {
        return koreanVideoList;
    }
}
