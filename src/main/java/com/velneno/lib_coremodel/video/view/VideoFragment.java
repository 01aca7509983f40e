/*
 * Hosts a SuperPlayerView and an optional cover view, leaving playback to a VideoPlayManager
 * chosen in onCreate by the TAG argument. onCreateView inflates the layout once, and initView
 * hands the player view to the manager, registers this fragment as its playback and seek callback,
 * and then tells createdListener. Manager callbacks are relayed to VideoPlayEventListener and
 * OnSeekChangeCallback when those are set. Methods that touch mVideoView or the cover frame need
 * onCreateView to have run first, which isCreated reports.
 */
package com.velneno.lib_coremodel.video.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.video.VideoPlayManager;
import com.velneno.lib_coremodel.video.listener.VideoCallback;
import com.velneno.lib_coremodel.video.listener.VideoPlayEventListener;
import com.hjq.permissions.OnPermissionCallback;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.SuperPlayerView.OnSeekChangeCallback;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;

import java.util.List;

/**
 * 视频Fragment。
 */
public class VideoFragment extends Fragment implements VideoCallback, OnSeekChangeCallback {

    /**
     * Selects which VideoPlayManager this fragment uses; null means the shared one.
     */
    private String TAG;
    private boolean isCreated;
    /**
     * Kept so a caption setting made before the view exists is applied in initView.
     */
    private boolean isShowCaption;

    private SuperPlayerView mVideoView;
    private View coverView;
    /**
     * Cached so later onCreateView calls return the same view without rewiring the manager.
     */
    private View mainView;
    private FrameLayout flVideoFragmentCover;

    private VideoPlayManager videoPlayManager;

    private VideoPlayEventListener playEventListener;
    private VideoFragmentCreatedListener createdListener;
    private OnSeekChangeCallback seekChangeCallback;

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoFragment newInstance(String TAG) {
        VideoFragment videoFragment = VideoFragment.newInstance();
        videoFragment.TAG = TAG;
        // The copy in the arguments lets onCreate recover TAG when the fragment is re-created with
        // the field empty.
        videoFragment.getArguments().putString("TAG", TAG);
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A TAG set directly on the field takes priority over the one in the arguments.
        if (TAG == null && getArguments() != null) {
            TAG = getArguments().getString("TAG");
        }
        if(TAG == null){
            videoPlayManager = VideoPlayManager.getInstance();
        }else{
            videoPlayManager = VideoPlayManager.newInstance(TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_video, container, false);
            initView(mainView);
        }
        return mainView;
    }

    private void initView(View planMainView) {
        mVideoView = planMainView.findViewById(R.id.video_view);
        flVideoFragmentCover = planMainView.findViewById(R.id.fl_video_fragment_cover);
        isCreated = false;

        // A cover set before the view existed is attached here, but only into an empty frame so it
        // is not added twice.
        if (flVideoFragmentCover != null && this.coverView != null) {
            if(flVideoFragmentCover.getChildCount() == 0){
                flVideoFragmentCover.addView(this.coverView);
            }
        }

        // The view is given to the manager before the callbacks are registered.
        videoPlayManager.setVideoView(mVideoView);
        videoPlayManager.setCallback(this);
        videoPlayManager.setSeekChangeCallback(this);
        mVideoView.setShowCaption(isShowCaption);
        // Set before notifying, so the listener already sees isCreated() return true.
        isCreated = true;
        //通知fragment已创建
        if (this.createdListener != null) {
            this.createdListener.fragmentCreated();
        }
    }

    /**
     * @return 此fragment是否已创建
     */
    public boolean isCreated() {
        return isCreated;
    }

    /**
     * 播放视频。
     */
    public void play(String urlOrPath) {
        // Clears the buffered bar left by an earlier video and makes the cover frame visible again
        // in case showCover(false) hid it.
        mVideoView.setSecondProgress(0);
        flVideoFragmentCover.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        // prepare returns the manager itself, so play is called on the same instance.
        videoPlayManager.prepare(urlOrPath).play();
    }

    /**
     * Loads the source without starting it and returns the manager for chained calls.
     */
    public VideoPlayManager prepare(String url) {
        return videoPlayManager.prepare(url);
    }

    public void setLrcCaptionModelList(List<LrcCaptionModel> lrcCaptionModelList) {
        mVideoView.setLrcCaptionModelList(lrcCaptionModelList);
    }

    public void setShowCaption(boolean isShowCaption){
        this.isShowCaption = isShowCaption;
        // When the view does not exist yet, the stored flag is applied later in initView.
        if(mVideoView != null){
            mVideoView.setShowCaption(isShowCaption);
        }
    }

    public void pause() {
        videoPlayManager.pause();
    }

    public void resume() {
        videoPlayManager.resume();
    }

    public void stop() {
        videoPlayManager.stop();
    }

    public void release() {
        // Playback is stopped before the manager's resources are released.
        videoPlayManager.stop();
        videoPlayManager.release();
    }

    public void seekTo(float time) {
        videoPlayManager.seekTo(time);
    }

    public String getCurrentPath() {
        // Returns null until a source has been prepared.
        if (videoPlayManager.getVideoPlayModel() == null) {
            return null;
        }
        return videoPlayManager.getVideoPlayModel().getOriginUrl();
    }

    @Override
    public void onClickSmallReturnBtn() {
    }

    @Override
    public void onFullScreen(boolean isFull) {
        if (this.playEventListener != null) {
            this.playEventListener.onFullScreen(isFull);
        }
    }

    @Override
    public void onReadyPlay() {
        if (this.playEventListener != null) {
            this.playEventListener.onReadyPlay();
        }
    }

    @Override
    public void onStartPlay() {
        if (this.playEventListener != null) {
            this.playEventListener.onStartPlay();
        }
    }

    @Override
    public void onPlayEnd() {
        if (this.playEventListener != null) {
            this.playEventListener.onPlayEnd();
        }
    }

    @Override
    public void onLoading() {
        if (this.playEventListener != null) {
            this.playEventListener.onLoading();
        }
    }

    @Override
    public void onLoadEnd() {
        if (this.playEventListener != null) {
            this.playEventListener.onLoadEnd();
        }
    }

    @Override
    public void onPlayPause() {
        if (this.playEventListener != null) {
            this.playEventListener.onPlayPause();
        }
    }

    @Override
    public void onPlayBtnClick() {
        if (this.playEventListener != null) {
            // Passes whether the manager reports playing at the moment of the click.
            this.playEventListener.onPlayBtnClick(videoPlayManager.isPlaying());
        }
    }

    /**
     * Only the progress reaches the listener; the duration is dropped.
     */
    @Override
    public void onProgress(int progress, int duration) {
        if (this.playEventListener != null) {
            this.playEventListener.onProgress(progress);
        }
    }

    public void getPorgress(){
    }

    @Override
    public void onError(Throwable throwable) {
        if (this.playEventListener != null) {
            this.playEventListener.onError(throwable);
        }
    }

    @Override
    public void onSnapshotClick() {
        snapshot();
    }

    @Override
    public void onSeek(int pos) {
        if (this.seekChangeCallback != null) {
            this.seekChangeCallback.onSeek(pos);
        }
    }

    /**
     * 设置视频事件回调
     */
    public void setOnVideoPlayEventListener(VideoPlayEventListener listener) {
        this.playEventListener = listener;
    }

    public void setCreatedListener(VideoFragmentCreatedListener l) {
        this.createdListener = l;
    }

    /**
     * 设置拖动进度事件回调
     */
    public void setSeekChangeListener(OnSeekChangeCallback listener) {
        this.seekChangeCallback = listener;
    }

    public interface VideoFragmentCreatedListener {
        void fragmentCreated();
    }

    public SuperPlayerView getVideoView() {
        return mVideoView;
    }

    /**
     * 设置封面cover。
     */
    public void setCover(View cover) {
        // The cover is stored even without a frame; with a frame, any earlier cover is removed
        // first. A null cover leaves the frame as it is.
        this.coverView = cover;
        if (this.flVideoFragmentCover != null && this.coverView != null) {
            this.flVideoFragmentCover.removeAllViews();
            this.flVideoFragmentCover.addView(cover);
        }
    }

    public void clearCover() {
        if (this.flVideoFragmentCover != null) {
            this.flVideoFragmentCover.removeAllViews();
        }
        this.coverView = null;
    }

    public void showCover(boolean show) {
        if (this.coverView != null && this.flVideoFragmentCover != null) {
            // Any running animation is cleared first so the new visibility shows at once; nothing
            // happens when no cover is set.
            this.flVideoFragmentCover.clearAnimation();
            this.flVideoFragmentCover.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 隐藏速度控制按钮
     */
    public void hideSpeedModeBtn() {
        // Needs the view from onCreateView, as does hideFullSceenBtn.
        mVideoView.getSmallModelSpeedBtn().setVisibility(View.GONE);
    }

    /**
     * 隐藏“全屏”按钮
     */
    public void hideFullSceenBtn() {
        mVideoView.getSmallModelFullScreenBtn().setVisibility(View.GONE);
    }

    /**
     * 获取全屏按钮
     */
    public ImageView getLargeFullScreenBtn() {
        if(mVideoView != null){
            return mVideoView.getLargeModelFullScreenBtn();
        }
        return null;
    }

    /**
     * 截屏。没有读写磁盘权限时先申请权限
     */
    public void snapshot() {
        if (PermissionUtil.isHaveExtWritePermission(getContext())) {
            if(mVideoView != null){
                mVideoView.snapshot();
            }
        } else {
            // Only onGranted is handled: it calls snapshot again, which now finds the permission
            // and captures; a denial triggers nothing.
            PermissionUtil.requestExtWritePermission(VideoFragment.this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    snapshot();
                }
            });
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying(){
        // The manager is set in onCreate, so these fallbacks apply only before then: not playing,
        // stopped, not muted, and paused.
        if(videoPlayManager != null){
            return videoPlayManager.isPlaying();
        }
        return false;
    }

    /**
     * 是否停止
     */
    public boolean isStop(){
        if(videoPlayManager != null){
            return videoPlayManager.isStop();
        }
        return true;
    }

    /**
     * 是否静音
     */
    public boolean isMute(){
        if(videoPlayManager != null){
            return videoPlayManager.isMute();
        }
        return false;
    }

    /**
     * 是否暂停
     */
    public boolean isPause(){
        if(videoPlayManager != null){
            return videoPlayManager.isPaused();
        }
        return true;
    }

    /**
     * 设置进度条缓冲时间
     */
    public void setSecondProgress(int ms){
        // Milliseconds are passed through to the manager unchanged.
        videoPlayManager.setSecondProgress(ms);
    }
}
