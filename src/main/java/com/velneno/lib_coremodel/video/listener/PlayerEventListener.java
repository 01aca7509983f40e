/*
 * Callbacks that report playback start, progress with duration and playable amount, loading state
 * and end.
 */
package com.velneno.lib_coremodel.video.listener;

/**
 * MusicPlayerView 的播放事件回调
 */
public interface PlayerEventListener {
    void onBegin();

    void onProgress(int progress, int duration, int playable);

    void onPlayLoading(boolean isFinish, int timeWhenPause);

    void onEnd();
}
