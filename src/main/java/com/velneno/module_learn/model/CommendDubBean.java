/*
 * Recommendation row for dubbing that holds two independent lists, popular dub videos and optimal
 * works. It is built empty and filled through the setters.
 */
package com.velneno.module_learn.model;

import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.dto.dub.OptimalVideoDTO;
import com.velneno.module_learn.main.ui.CommendPageFragment;

import java.util.List;

/**
 * 配音（type 10）：热门配音与最佳作品。
 */
public class CommendDubBean extends CommendBaseBean {
    /**
     * Both lists stay null until their setter is called, so readers must handle null as well as an
     * empty list.
     */
    private List<DubVideoDTO> dubVideoDTOList;
    private List<OptimalVideoDTO> optimalVideoDTOList;

    public CommendDubBean() {
        super(CommendPageFragment.DUB_TYPE);
    }

    public List<DubVideoDTO> getDubVideoDTOList() {
        return dubVideoDTOList;
    }

    public void setDubVideoDTOList(List<DubVideoDTO> dubVideoDTOList) {
        this.dubVideoDTOList = dubVideoDTOList;
    }

    public List<OptimalVideoDTO> getOptimalVideoDTOList() {
        return optimalVideoDTOList;
    }

    public void setOptimalVideoDTOList(List<OptimalVideoDTO> optimalVideoDTOList) {
        this.optimalVideoDTOList = optimalVideoDTOList;
    }
}
