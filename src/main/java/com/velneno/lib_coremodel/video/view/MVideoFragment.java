/*
 * Ties VideoFragment to the shared VideoPlayManager so dubbing screens can read the playback
 * progress.
 */
package com.velneno.lib_coremodel.video.view;

import android.os.Bundle;

import com.velneno.lib_coremodel.video.VideoPlayManager;

/**
 * 配音用的视频Fragment：在 VideoFragment 之上提供当前进度和播放管理器。
 */
public class MVideoFragment extends VideoFragment {

    public static MVideoFragment newInstance() {
        MVideoFragment fragment = new MVideoFragment();
        // Sets an empty arguments Bundle, so getArguments() returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 没有TAG，所以用的是共用的播放管理器
     */
    public VideoPlayManager getVideoPlayManager() {
        return VideoPlayManager.getInstance();
    }

    /**
     * @return 当前播放位置，毫秒
     */
    public int getCurrentProgress() {
        // Milliseconds, or 0 when the shared manager is stopped.
        return getVideoPlayManager().getCurrentProgress();
    }
}
