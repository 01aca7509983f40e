/*
 * Wraps one item for a chapter content list: either a VideoContent or a VideoHomework, together
 * with an int type code, a title and an expanded flag. The class does not check that the type code
 * matches the object that is set, so callers must read the type and then use the matching getter.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

/** 课时内容列表的一项: 标题、视频或课后作业 */
public class VideoContentDataPacking implements Serializable {

    private static final long serialVersionUID = 1L;

    private VideoContent videoContent;
    private VideoHomework homework;
    /**
     * An int code set by callers; no values are defined or checked here.
     */
    private int type;
    private String title;
    /**
     * Defaults to false and is held only on this object, never in a database.
     */
    private boolean expanded;

    public VideoContent getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(VideoContent videoContent) {
        this.videoContent = videoContent;
    }

    public VideoHomework getHomework() {
        return homework;
    }

    public void setHomework(VideoHomework homework) {
        this.homework = homework;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public VideoContentDataPacking() {
    }

    /**
     * Sets both payloads and the type at once; title stays null and expanded stays false until
     * set.
     */
    public VideoContentDataPacking(VideoContent videoContent, VideoHomework homework, int type) {
        this.videoContent = videoContent;
        this.homework = homework;
        this.type = type;
    }
}
