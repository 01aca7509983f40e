package com.velneno.module_dub.model;

import com.velneno.lib_common.dto.dub.DubAlbumsDTO;

import java.util.List;

/**
 * 视频所在的专辑
 */
public class VideoSpecialVo extends DubVideoDetailBean {
    private List<DubAlbumsDTO> albums;

    public VideoSpecialVo(List<DubAlbumsDTO> albums) {
        super(0x03);
        this.albums = albums;
    }

    public List<DubAlbumsDTO> getAlbums() {
        return albums;
    }
}
