/*
 * Detail-list row of type OTHER_VIDEO_LIST wrapping one DataBean of the paged user-dub answer;
 * DubVideoDetailPresenterImpl adds one per dub.
 */
package com.velneno.module_dub.model;

import com.velneno.lib_common.dto.dub.VideoUserDubDTO;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;

/**
 * 其他用户的一个配音
 */
public class OtherVideosVo extends DubVideoDetailBean {
    private VideoUserDubDTO.DataBean dubdata;

    public OtherVideosVo(VideoUserDubDTO.DataBean dubdata) {
        super(DubVideoDetailAdapter.OTHER_VIDEO_LIST);
        this.dubdata = dubdata;
    }

    public VideoUserDubDTO.DataBean getDubdata() {
        return dubdata;
    }
}
