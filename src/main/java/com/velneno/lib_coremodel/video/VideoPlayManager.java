/*
 * Wraps one SuperPlayerView around a small settings holder: prepare() builds a VideoPlayModel, the
 * chained setters fill it, and play() hands its address to the view and records the start
 * position. Playing, paused and stopped are not stored here. They are read from the view's play
 * state on each call, so a missing view counts as stopped. The position in seconds is kept
 * separately and changes only through play(), seekTo() and stop(). getCurrentProgress() reports
 * that position in milliseconds. A view must be set and prepare() called before play() does
 * anything.
 */
package com.velneno.lib_coremodel.video;

import com.tencent.liteav.demo.play.SuperPlayerView;
import com.velneno.lib_coremodel.video.listener.VideoCallback;

/**
 * 视频播放管理。把 prepare() 给出的地址交给 SuperPlayerView 播放，记录播放参数和位置，
 * 自己引起的事件（暂停、拖动、出错）经 VideoCallback / OnSeekChangeCallback 回报给 VideoFragment。
 * getInstance() 是共用的一个，newInstance(TAG) 为单独的页面新建一个。
 */
public class VideoPlayManager {

    /**
     * Shared manager, created on the first getInstance() call; nothing here clears it.
     */
    private static VideoPlayManager instance;

    private SuperPlayerView videoView;
    private VideoCallback callback;
    private SuperPlayerView.OnSeekChangeCallback seekChangeCallback;
    private VideoPlayModel videoPlayModel;
    /**
     * 当前位置，秒
     */
    private float position;

    public static VideoPlayManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayManager.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    public static VideoPlayManager newInstance(String tag) {
        // Returns a fresh manager with no view, callbacks or model; the caller sets them before
        // play().
        return new VideoPlayManager();
    }

    public void setVideoView(SuperPlayerView videoView) {
        this.videoView = videoView;
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setSeekChangeCallback(SuperPlayerView.OnSeekChangeCallback seekChangeCallback) {
        this.seekChangeCallback = seekChangeCallback;
    }

    public VideoPlayModel getVideoPlayModel() {
        return videoPlayModel;
    }

    /**
     * 设置要播放的地址，随后可设起始位置、静音、只准备，最后 play()
     */
    public VideoPlayManager prepare(String url) {
        // Replaces any earlier model, so start position, mute and prepare-only reset to 0 and
        // false. Calling those setters before prepare() does nothing, because the model is still
        // null.
        videoPlayModel = new VideoPlayModel(url);
        return this;
    }

    /**
     * @param startPosition 起始位置，秒
     */
    public VideoPlayManager setStartPosition(float startPosition) {
        if (videoPlayModel != null) {
            videoPlayModel.setStartPosition(startPosition);
        }
        return this;
    }

    public VideoPlayManager isMute(boolean mute) {
        if (videoPlayModel != null) {
            videoPlayModel.setMute(mute);
        }
        return this;
    }

    /**
     * 只准备：加载后停在起始位置，等 resume() 再播放
     */
    public VideoPlayManager isPrepare(boolean prepare) {
        if (videoPlayModel != null) {
            videoPlayModel.setPrepare(prepare);
        }
        return this;
    }

    public void play() {
        if (videoView == null || videoPlayModel == null) {
            return;
        }
        String url = videoPlayModel.getOriginUrl();
        // A null or empty address is reported to the callback, if one is set, as an
        // IllegalArgumentException, and the view is not touched.
        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("no video url"));
            }
            return;
        }
        videoView.play(url);
        // Negative start positions are clamped: -3 becomes 0, while 12.5 stays 12.5. This is the
        // value getCurrentProgress() reports until a seek or stop.
        position = Math.max(0, videoPlayModel.getStartPosition());
        // In prepare-only mode the player is started and then paused at once, so a later resume()
        // can continue it.
        if (videoPlayModel.isPrepare()) {
            videoView.pause();
        }
    }

    public void pause() {
        // onPlayPause is reported only when the view was actually playing, so pausing twice sends
        // one event.
        if (isPlaying()) {
            videoView.pause();
            if (callback != null) {
                callback.onPlayPause();
            }
        }
    }

    public void resume() {
        if (isPaused()) {
            videoView.resume();
        }
    }

    public void stop() {
        if (videoView != null) {
            videoView.release();
        }
        // The view and callbacks stay set, so the same manager can play again after prepare().
        position = 0;
    }

    /**
     * 释放播放器；视图和回调留给之后的 play()（页面在 onResume 里先 release 再播放）
     */
    public void release() {
        stop();
    }

    /**
     * @param time 位置，秒
     */
    public void seekTo(float time) {
        // Seeks while stopped are dropped, including when no view is set.
        if (!isStop()) {
            position = Math.max(0, time);
            if (seekChangeCallback != null) {
                // Converted to whole milliseconds by truncation: 12.5 s gives 12500 and 1.2345 s
                // gives 1234. The manager itself makes no player call here.
                seekChangeCallback.onSeek((int) (position * 1000));
            }
        }
    }

    /**
     * @return 当前播放位置，毫秒
     */
    public int getCurrentProgress() {
        // Gives 0 while stopped, otherwise the stored position; 3.75 s gives 3750.
        return isStop() ? 0 : (int) (position * 1000);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.getPlayState() == SuperPlayerView.PLAYSTATE_PLAY;
    }

    public boolean isPaused() {
        return videoView != null && videoView.getPlayState() == SuperPlayerView.PLAYSTATE_PAUSE;
    }

    public boolean isStop() {
        return videoView == null || videoView.getPlayState() == SuperPlayerView.PLAYSTATE_IDLE;
    }

    public boolean isMute() {
        return videoPlayModel != null && videoPlayModel.isMute();
    }

    public void setSecondProgress(int ms) {
        if (videoView != null) {
            videoView.setSecondProgress(ms);
        }
    }
}
