/*
 * Holds the video list of a response; the code field has no getter.
 */
package com.velneno.lib_common.dto.dub;

import java.util.List;

/**
 * 配音视频列表的应答 {code, data:[…]}
 */
public class DubListDTO {
    private int code;
    private List<DubVideoDTO> data;

    public List<DubVideoDTO> getData() {
        return data;
    }
}
