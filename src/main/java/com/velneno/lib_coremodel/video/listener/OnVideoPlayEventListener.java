/*
 * Partial adapter for VideoPlayEventListener. Loading, load end, pause, play-button, progress and
 * error events default to doing nothing, while full-screen, ready, start and end stay abstract.
 */
package com.velneno.lib_coremodel.video.listener;

/**
 * 页面必须处理开始、结束、准备和全屏事件，其余事件按需覆盖
 */
public abstract class OnVideoPlayEventListener implements VideoPlayEventListener {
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
