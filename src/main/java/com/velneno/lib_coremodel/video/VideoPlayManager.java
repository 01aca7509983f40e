package com.velneno.lib_coremodel.video;

import android.os.Bundle;

import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.velneno.lib_coremodel.video.listener.VideoCallback;

/**
 * 视频播放管理。用点播播放器播放 prepare() 给出的地址，把播放器事件经 VideoCallback 回报给
 * VideoFragment。getInstance() 是共用的一个，newInstance(TAG) 为单独的页面新建一个。
 */
public class VideoPlayManager implements ITXVodPlayListener {

    private static final int STATE_STOP = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private static VideoPlayManager instance;

    private SuperPlayerView videoView;
    private TXVodPlayer vodPlayer;
    private VideoCallback callback;
    private SuperPlayerView.OnSeekChangeCallback seekChangeCallback;
    private VideoPlayModel videoPlayModel;
    private int state = STATE_STOP;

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
        return new VideoPlayManager();
    }

    public void setVideoView(SuperPlayerView videoView) {
        this.videoView = videoView;
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        vodPlayer = new TXVodPlayer(videoView.getContext());
        state = STATE_STOP;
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
        if (vodPlayer == null || videoPlayModel == null) {
            return;
        }
        vodPlayer.setVodListener(this);
        vodPlayer.setMute(videoPlayModel.isMute());
        int result = vodPlayer.startPlay(videoPlayModel.getOriginUrl());
        if (result != 0) {
            state = STATE_STOP;
            if (callback != null) {
                callback.onError(new IllegalStateException("startPlay " + result));
            }
            return;
        }
        state = STATE_PLAYING;
        if (videoPlayModel.getStartPosition() > 0) {
            vodPlayer.seek(videoPlayModel.getStartPosition());
        }
        if (videoPlayModel.isPrepare()) {
            vodPlayer.pause();
            state = STATE_PAUSE;
        }
    }

    public void pause() {
        if (vodPlayer != null && state == STATE_PLAYING) {
            vodPlayer.pause();
            state = STATE_PAUSE;
            if (callback != null) {
                callback.onPlayPause();
            }
        }
    }

    public void resume() {
        if (vodPlayer != null && state == STATE_PAUSE) {
            vodPlayer.resume();
            state = STATE_PLAYING;
        }
    }

    public void stop() {
        if (vodPlayer != null) {
            vodPlayer.setVodListener(null);
            vodPlayer.stopPlay(false);
        }
        state = STATE_STOP;
    }

    public void release() {
        stop();
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
            vodPlayer = null;
        }
        videoView = null;
        callback = null;
        seekChangeCallback = null;
    }

    /**
     * @param time 位置，秒
     */
    public void seekTo(float time) {
        if (vodPlayer != null && state != STATE_STOP) {
            vodPlayer.seek(time);
            if (seekChangeCallback != null) {
                seekChangeCallback.onSeek((int) (time * 1000));
            }
        }
    }

    /**
     * @return 当前播放位置，毫秒
     */
    public int getCurrentProgress() {
        if (vodPlayer == null || state == STATE_STOP) {
            return 0;
        }
        return (int) (vodPlayer.getCurrentPlaybackTime() * 1000);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isStop() {
        return state == STATE_STOP;
    }

    public boolean isPaused() {
        return state == STATE_PAUSE;
    }

    public boolean isMute() {
        return videoPlayModel != null && videoPlayModel.isMute();
    }

    public void setSecondProgress(int ms) {
        if (videoView != null) {
            videoView.setSecondProgress(ms);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        if (callback == null) {
            return;
        }
        if (event == 2013) {            // 准备完成
            callback.onReadyPlay();
        } else if (event == 2004) {     // 开始播放
            callback.onStartPlay();
        } else if (event == 2005) {     // 播放进度
            callback.onProgress(Math.max(0, bundle.getInt("EVT_PLAY_PROGRESS_MS")),
                    Math.max(0, bundle.getInt("EVT_PLAY_DURATION_MS")));
        } else if (event == 2007) {     // 加载中
            callback.onLoading();
        } else if (event == 2014) {     // 加载结束
            callback.onLoadEnd();
        } else if (event == 2006) {     // 播放结束
            state = STATE_STOP;
            callback.onPlayEnd();
        } else if (event < 0) {         // 播放出错
            state = STATE_STOP;
            callback.onError(new RuntimeException("play event " + event));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }
}
