/*
 * Playback events for a page. Unlike VideoCallback, the play-button event carries whether playback
 * was running, and progress is a single value.
 */
package com.velneno.lib_coremodel.video.listener;

/**
 * 视频播放事件，由 VideoFragment 转发给页面
 */
public interface VideoPlayEventListener {
    void onFullScreen(boolean isFullScreen);

    void onReadyPlay();

    void onStartPlay();

    void onPlayEnd();

    void onLoading();

    void onLoadEnd();

    void onPlayPause();

    void onPlayBtnClick(boolean isPlaying);

    void onProgress(int progress);

    void onError(Throwable throwable);
}
