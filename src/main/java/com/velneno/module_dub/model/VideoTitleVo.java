/*
 * Detail-list row of type VIDEO_TITLE that pairs the video with the user info from the same detail
 * answer; both references are kept as passed and neither is checked for null.
 */
package com.velneno.module_dub.model;

import com.velneno.lib_common.dto.dub.DubUserInfoDTO;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;

/**
 * 视频标题与提供者
 */
public class VideoTitleVo extends DubVideoDetailBean {
    private DubVideoDTO video;
    private DubUserInfoDTO userInfo;

    public VideoTitleVo(DubVideoDTO video, DubUserInfoDTO userInfo) {
        super(DubVideoDetailAdapter.VIDEO_TITLE);
        this.video = video;
        this.userInfo = userInfo;
    }

    public DubVideoDTO getVideo() {
        return video;
    }

    public DubUserInfoDTO getUserInfo() {
        return userInfo;
    }
}
