/*
 * Implements every VideoPlayEventListener event as a no-op, so a subclass overrides only what it
 * needs. Unlike OnVideoPlayEventListener, it leaves nothing abstract, so full-screen, ready, start
 * and end events can be ignored too.
 */
package com.velneno.lib_coremodel.video.listener;

/**
 * 所有事件都为空实现，按需覆盖
 */
public class VideoPlayEventAdapter implements VideoPlayEventListener {
    @Override
    public void onFullScreen(boolean isFullScreen) {
    }

    @Override
    public void onReadyPlay() {
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayBtnClick(boolean isPlaying) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
