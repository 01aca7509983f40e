/*
 * Event describing a video to play: URL, name and a last flag, plus one of two extras chosen by
 * constructor. A receiver cannot tell which constructor was used except by a null videoHomework.
 */
package com.velneno.lib_coremodel.event;

import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;

/**
 * 选中一个视频进行播放
 */
public class VideoPlayEvent {

    private String url;
    private String name;
    private boolean last;
    private int position;
    private VideoHomework videoHomework;

    /**
     * Leaves videoHomework null, so getVideoHomework returns null for events built here.
     */
    public VideoPlayEvent(String url, String name, boolean last, int position) {
        this.url = url;
        this.name = name;
        this.last = last;
        this.position = position;
    }

    /**
     * Leaves position at its default of 0.
     */
    public VideoPlayEvent(String url, String name, boolean last, VideoHomework videoHomework) {
        this.url = url;
        this.name = name;
        this.last = last;
        this.videoHomework = videoHomework;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isLast() {
        return last;
    }

    public VideoHomework getVideoHomework() {
        return videoHomework;
    }
}
