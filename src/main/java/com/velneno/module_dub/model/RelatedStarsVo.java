/*
 * Detail-list row of type RELATED_STARS keeping the star list it was given by reference, without a
 * copy or a null check.
 */
package com.velneno.module_dub.model;

import com.velneno.lib_common.dto.dub.DubStarsDTO;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;

import java.util.List;

/**
 * 相关明星
 */
public class RelatedStarsVo extends DubVideoDetailBean {
    private List<DubStarsDTO> stars;

    public RelatedStarsVo(List<DubStarsDTO> stars) {
        super(DubVideoDetailAdapter.RELATED_STARS);
        this.stars = stars;
    }

    public List<DubStarsDTO> getStars() {
        return stars;
    }
}
