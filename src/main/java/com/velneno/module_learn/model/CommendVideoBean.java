/*
 * Recommendation row for video courses that wraps a list of course items.
 */
package com.velneno.module_learn.model;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.module_learn.main.ui.CommendPageFragment;

import java.util.List;

/**
 * 视频课程（type 5）。
 */
public class CommendVideoBean extends CommendBaseBean {
    /**
     * Fixed at construction with no setter; the list may be null or empty, and this class does not
     * check it.
     */
    private List<ItemCourse> videoList;

    public CommendVideoBean(List<ItemCourse> videoList) {
        super(CommendPageFragment.VIDEO_TYPE);
        this.videoList = videoList;
    }

    public List<ItemCourse> getVideoList() {
        return videoList;
    }
}
