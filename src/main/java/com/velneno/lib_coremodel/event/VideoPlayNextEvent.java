/*
 * Event carrying one boolean, fixed in the constructor and never changed.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放下一个视频
 */
public class VideoPlayNextEvent {

    private boolean canPlay;

    public VideoPlayNextEvent(boolean canPlay) {
        this.canPlay = canPlay;
    }
}
