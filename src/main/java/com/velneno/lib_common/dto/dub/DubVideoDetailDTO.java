/*
 * Groups a video's detail: the video itself, the uploader, stars, albums, role names, the role for
 * each line, and the subtitle and background audio URLs. Each getter returns the stored object or
 * list itself, so a caller that edits a returned list changes it for every holder of this object.
 */
package com.velneno.lib_common.dto.dub;

import java.util.List;

/**
 * 配音视频详情：视频、上传者、相关明星、所在专辑和可选的角色
 */
public class DubVideoDetailDTO {
    private DubVideoDTO video;
    private DubUserInfoDTO userInfo;
    private List<DubStarsDTO> stars;
    private List<DubAlbumsDTO> albums;
    private List<String> roles;
    private List<String> lineRoles;
    private String lrcUrl;
    private String bgmUrl;

    public DubVideoDTO getVideo() {
        return video;
    }

    public DubUserInfoDTO getUserInfo() {
        return userInfo;
    }

    public List<DubStarsDTO> getStars() {
        return stars;
    }

    public List<DubAlbumsDTO> getAlbums() {
        return albums;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * 字幕每一句的角色，与字幕各句一一对应
     */
    public List<String> getLineRoles() {
        return lineRoles;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    /**
     * 视频的背景音（不含人声），配音时与录音混在一起
     */
    public String getBgmUrl() {
        return bgmUrl;
    }
}
