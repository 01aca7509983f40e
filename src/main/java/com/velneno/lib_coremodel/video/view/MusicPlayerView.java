/*
 * Wraps a single TXVodPlayer in a layout that holds its video surface, a loading spinner and a
 * mask, and offers start, pause, resume, seek, stop and release calls for playing music or sound.
 * One shared instance comes from getInstance, and the constructor builds the player once with
 * cache, render and decode settings read from SuperPlayerGlobalConfig. mCurrentPlayState moves
 * between 0, 1 and 2 only through the play-control methods, and pausePlay and resumePlay read it
 * to decide whether to act. Player events arrive in onPlayEvent, which clamps and forwards them to
 * the PlayerEventListener and toggles the spinner and mask.
 */
package com.velneno.lib_coremodel.video.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.video.listener.PlayerEventListener;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 音乐 声音播放
 */

public class MusicPlayerView extends RelativeLayout implements ITXVodPlayListener {


    private TXVodPlayer vodPlayer;                  // 点播播放器
    private TXVodPlayConfig vodPlayConfig;          // vod播放配置
    private PlayerEventListener eventListener;      // 回调接口
    private View rootView;
    private TXCloudVideoView mTxCloudVideoView;     // 用来播放视频
    private ProgressBar pbLoading;                  // 加载效果
    private View videoMask;

    /**
     * 0 before any start or after stopPlay, 1 after a successful startPlay or any resumePlay, 2
     * after pausePlay; player events never change it.
     */
    private int mCurrentPlayState = 0;              // 播放状态
    /**
     * Position in seconds, saved by pausePlay and by the loading events; resumePlay seeks back to
     * it when it is nonzero and then clears it.
     */
    private float mCurrentTimeWhenPause;
    private String mCurrentPlayVideoURL;            // 播放地址

    private static MusicPlayerView instance;

    /**
     * Only the first call's context is used, through its application context. Later calls return
     * the same view and ignore their argument.
     */
    public static MusicPlayerView getInstance(Context context){
        // The second check inside the lock stops a thread that waited on the lock from building
        // another view.
        if(instance == null){
            synchronized (MusicPlayerView.class){
                if(instance == null){
                    // The application context keeps this long-lived view from holding on to an
                    // Activity.
                    instance = new MusicPlayerView(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public MusicPlayerView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player, this, true);
        mTxCloudVideoView = rootView.findViewById(R.id.video_view);
        pbLoading = rootView.findViewById(R.id.pb_live);
        videoMask = rootView.findViewById(R.id.video_mask);
        initVodPlayer(getContext());
        // initVodPlayer must run first, since it creates the player that the surface is attached
        // to here.
        vodPlayer.setPlayerView(mTxCloudVideoView);
    }

    // 初始化vod播放器
    private void initVodPlayer(Context context) {
        // The null guard makes player creation and configuration happen once per view.
        if (vodPlayer == null) {
            // 创建vod player
            vodPlayer = new TXVodPlayer(context);
            // 读取全局config 创建当前
            SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
            vodPlayConfig = new TXVodPlayConfig();
            // Cached media goes under the app's external files folder "txcache", capped at
            // prefs.maxCacheItem entries.
            vodPlayConfig.setCacheFolderPath(context.getExternalFilesDir("txcache").getPath());
            vodPlayConfig.setMaxCacheItems(prefs.maxCacheItem);
            vodPlayer.setConfig(vodPlayConfig);
            // 设置renderMode
            vodPlayer.setRenderMode(prefs.renderMode);
            //硬件加速
            vodPlayer.enableHardwareDecode(prefs.enableHWAcceleration);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay(String url){
        mCurrentPlayVideoURL = url;
        if(vodPlayer != null){
            // The listener is set again on each start because stopPlay clears it.
            vodPlayer.setVodListener(this);
            int result = vodPlayer.startPlay(url);
            // Only a zero result sets state 1; any other value keeps the earlier state, though the
            // URL is still stored.
            if(result == 0){
                mCurrentPlayState = 1;
            }
        }
    }

    /**
     * 暂停播放
     */
    public float pausePlay(){
        // Returns 0 unless state is 1, the same value a pause at the very start would give.
        if(mCurrentPlayState != 1){
            return 0;
        }
        if(vodPlayer != null){
            // The position is read before pausing and returned in seconds, e.g. 12.5 after 12.5 s
            // of playback.
            mCurrentTimeWhenPause = vodPlayer.getCurrentPlaybackTime();
            vodPlayer.pause();
            mCurrentPlayState = 2;
            return mCurrentTimeWhenPause;
        }
        return 0;
    }

    /**
     * 恢复播放
     */
    public void resumePlay(){
        // Runs from state 0 as well as 2; only a player already marked as playing is skipped.
        if(mCurrentPlayState == 1){
            return;
        }
        if(vodPlayer != null){
            vodPlayer.resume();
            // After a pause at 12.5 s this seeks to 12.5 and resets the saved value, so a later
            // resume does not seek again.
            if(mCurrentTimeWhenPause != 0){
                vodPlayer.seek(mCurrentTimeWhenPause);
                mCurrentTimeWhenPause = 0;
            }
            mCurrentPlayState = 1;
        }
    }

    /**
     * 停止
     */
    public void stopPlay(){
        if (vodPlayer != null) {
            // Clearing the listener first means no further events reach eventListener once
            // stopped.
            vodPlayer.setVodListener(null);
            vodPlayer.stopPlay(false);
        }
        mCurrentPlayState = 0;
    }

    // 设置播放位置
    public void seekTo(int msec){
        // Zero or negative values are ignored; milliseconds become seconds, e.g. 1500 gives
        // seek(1.5).
        if(msec > 0){
            vodPlayer.seek(msec/1000f);
        }
    }

    /**
     * 释放资源
     */
    public void releaseVideo(){
        // Unlike stopPlay this passes true, destroys the video surface and leaves
        // mCurrentPlayState and the listener unchanged.
        vodPlayer.stopPlay(true);
        mTxCloudVideoView.onDestroy();
    }

    public void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    // 事件回调
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        if (event == 2004) {
            // 开始播放
            if(eventListener != null){
                eventListener.onBegin();
            }
        } else if (event == 2005) {
            // 播放进度
            int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
            int playable = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
            // Negative values from the bundle are reported as 0, e.g. progress -1 becomes 0.
            if (progress < 0) {
                progress = 0;
            }
            if(duration < 0){
                duration = 0;
            }
            if(playable < 0){
                playable = 0;
            }
            if(eventListener != null){
                eventListener.onProgress(progress, duration, playable);
            }
        } else if(event == 2007) {
            // 加载中
            if(eventListener != null){
                // The position is saved only when a listener is set, and it is reported in
                // milliseconds, e.g. 3.2 s gives 3200.
                mCurrentTimeWhenPause = vodPlayer.getCurrentPlaybackTime();
                eventListener.onPlayLoading(false, (int) (mCurrentTimeWhenPause * 1000));
            }
            // The mask and spinner are shown whether or not a listener is set.
            videoMask.setVisibility(VISIBLE);
            pbLoading.setVisibility(VISIBLE);
        } else if(event == 2014) {
            // 加载结束
            if(eventListener != null){
                mCurrentTimeWhenPause = vodPlayer.getCurrentPlaybackTime();
                eventListener.onPlayLoading(true, (int) (mCurrentTimeWhenPause * 1000));
            }
            videoMask.setVisibility(GONE);
            pbLoading.setVisibility(GONE);
        } else if (event == 2006) {
            // 播放结束
            if(eventListener != null){
                eventListener.onEnd();
            }
        }
    }

    /**
     * Network status bundles are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }
}
