/*
 * Event carrying one boolean, fixed in the constructor and never changed.
 */
package com.velneno.lib_coremodel.event;

/**
 * 视频全屏切换
 */
public class VideoFullScreenEvent {

    private boolean fullScreen;

    public VideoFullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
