/*
 * Callback set through VideoPlayManager.setCallback(). Of its events, the manager here raises only
 * onError, for a missing address, and onPlayPause, after a real pause.
 */
package com.velneno.lib_coremodel.video.listener;

/**
 * VideoPlayManager 向 VideoFragment 回报的播放器事件
 */
public interface VideoCallback {
    void onClickSmallReturnBtn();

    void onFullScreen(boolean isFull);

    void onReadyPlay();

    void onStartPlay();

    void onPlayEnd();

    void onLoading();

    void onLoadEnd();

    void onPlayPause();

    void onPlayBtnClick();

    void onProgress(int progress, int duration);

    void onError(Throwable throwable);

    void onSnapshotClick();
}
