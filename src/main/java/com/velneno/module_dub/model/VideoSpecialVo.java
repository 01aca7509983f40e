/*
 * Detail-list row of type VIDEO_SPECIAL keeping the album list it was given by reference, without
 * a copy or a null check.
 */
package com.velneno.module_dub.model;

import com.velneno.lib_common.dto.dub.DubAlbumsDTO;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;

import java.util.List;

/**
 * 视频所在的专辑
 */
public class VideoSpecialVo extends DubVideoDetailBean {
    private List<DubAlbumsDTO> albums;

    public VideoSpecialVo(List<DubAlbumsDTO> albums) {
        super(DubVideoDetailAdapter.VIDEO_SPECIAL);
        this.albums = albums;
    }

    public List<DubAlbumsDTO> getAlbums() {
        return albums;
    }
}
