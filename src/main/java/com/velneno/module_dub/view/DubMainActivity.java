/*
 * Screen for dubbing one video. The intent supplies a video id and role name, the presenter loads
 * the dub pack and calls back into setVideoPlay and setVideoLrc, and the activity plays the video
 * in an embedded video fragment beside a snapping list of lines. Handlers called from the list
 * forward user actions: playing a line with sound, recording over the muted video after a
 * countdown sound, replaying a recording, and building a preview once every line is dubbed.
 * Playback events from the fragment drive the presenter's countdown and active-line tracking. Back
 * and the back icon both ask for confirmation before leaving.
 */
package com.velneno.module_dub.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.dialog.ConfirmDialog;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.widget.SpaceDecoration;
import com.velneno.lib_common.widget.multi.MultiSnapRecyclerView;
import com.velneno.lib_coremodel.video.listener.VideoPlayEventAdapter;
import com.velneno.lib_coremodel.video.view.MVideoFragment;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.AdapterDubFinishBinding;
import com.velneno.module_dub.databinding.PageDubVideoCoverBinding;
import com.velneno.module_dub.impl.DubMainPresenter;
import com.velneno.module_dub.impl.DubMainPresenterImpl;
import com.velneno.module_dub.impl.PreviewLoadingListener;
import com.velneno.module_dub.model.DubLrcPack;
import com.velneno.module_dub.model.DubPack;
import com.velneno.module_dub.view.adapter.DubLineAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DubMainActivity extends BaseFindActivity<DubMainPresenter.presenter> implements DubMainPresenter.view {


    private ImageView ivBack;
    private FrameLayout flVideo;
    private MVideoFragment videoFragment;

    /**
     * Read from the "video_id" extra; -1 when the extra is absent.
     */
    private int videoId;

    private String roleName;

    private MultiSnapRecyclerView rlLrcLine;
    private DubLineAdapter lineAdapter;
    private LottieAnimationView lavLoading;
    private LinearLayout llLoading;
    private PageDubVideoCoverBinding coverView;
    private AdapterDubFinishBinding footViewBinding;
    private ConfirmDialog confirmDialog;
    private LoadingPreviewPopup loadingPopup;
    /**
     * Set when Wi-Fi autoplay is requested before the video fragment exists; cleared and acted on
     * once in the fragment's created callback.
     */
    private boolean pendingAutoPlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they already hold their values while the
        // base activity's onCreate runs.
        layoutID = R.layout.activity_main_dub;
        presenter = new DubMainPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping pauses playback and destroying releases the player held by the video fragment.
        videoFragment.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoFragment.release();
    }

    @Override
    protected void handleIntent(Intent mIntent) {
        super.handleIntent(mIntent);
        videoId = mIntent.getIntExtra("video_id", -1);
        roleName = mIntent.getStringExtra("role_name");
    }

    @Override
    protected void bindView() {
        super.bindView();
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        lavLoading = (LottieAnimationView) findViewById(R.id.lav_loading);
        rlLrcLine = (MultiSnapRecyclerView) findViewById(R.id.rl_lrc_line);

    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivBack);
        initVideo();
        // Starts loading the dub pack; results come back through setVideoPlay and setVideoLrc.
        presenter.initDubPack(videoId, roleName);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DubMainActivity.this, LinearLayoutManager.VERTICAL, false);
        rlLrcLine.setLayoutManager(linearLayoutManager);
        SpaceDecoration itemDecoration = new SpaceDecoration(DisplayUtil.dip2px(this, 13));
        rlLrcLine.addItemDecoration(itemDecoration);


        loadingPopup = new LoadingPreviewPopup(this);
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setPromptContent("退出后无法保存", "是否确认退出配音？");
        confirmDialog.setBtnContent("返回", "退出");
        confirmDialog.setBtnBackground(R.drawable.c_18_main_s, R.drawable.c_18_w_s_m_b);
        confirmDialog.setBtnColor(R.color.white, R.color.main_color);
        // Only the confirming button finishes the activity; the other just closes the dialog.
        confirmDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View v) {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancelOnClick(View v) {
                confirmDialog.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.show();
            }
        });
        // When the recording permission is already held this branch is skipped; when granted here,
        // the presenter's recording manager is set up in the callback.
        if (!PermissionUtil.checkPermission(DubMainActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
            PermissionUtil.requestAudioRecordPermission(this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    presenter.initRecordingManager();
                }
            });
        }
    }


    private void initVideo() {
        // The fragment is created only once and reused if initVideo runs again.
        if (videoFragment == null) {
            videoFragment = MVideoFragment.newInstance();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_video, videoFragment);
        // Committing after state is saved would throw IllegalStateException, so the add is skipped
        // then; the listeners and cover below are attached either way.
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commit();
        }

        videoFragment.setOnVideoPlayEventListener(playEventAdapter);
        // Once the fragment exists its full-screen and speed buttons are hidden and any autoplay
        // deferred by setVideoPlay starts here, once.
        videoFragment.setCreatedListener(new MVideoFragment.VideoFragmentCreatedListener() {
            @Override
            public void fragmentCreated() {
                videoFragment.hideFullSceenBtn();
                videoFragment.hideSpeedModeBtn();
                if (pendingAutoPlay) {
                    pendingAutoPlay = false;
                    startPlayWithDefault(-1);
                }
            }
        });

        // Inflated without a parent because the fragment hosts it as its cover; tapping it plays
        // with sound from the default position -1.
        coverView = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.page_dub_video_cover, null, false);
        videoFragment.setCover(coverView.getRoot());

        coverView.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayWithDefault(-1);
            }
        });

    }


    @Override
    public void setVideoPlay(DubPack dubPack) {
        Glide.with(this).load(dubPack.getCoverUrl()).into(coverView.ivCoverImg);
        // Autoplay needs Wi-Fi; before the fragment is created it waits for the created callback.
        // Other connections show the mobile-data notice and wait for a tap on the cover.
        if (NetworkUtils.isWifiConnected()) {
            if (videoFragment.isCreated()) {
                startPlayWithDefault(-1);
            } else {
                pendingAutoPlay = true;
            }
        } else if (NetworkUtils.isConnected()) {
            coverView.txtMobile.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setVideoLrc(List<DubLrcPack> dubLrcPacks) {
        // A new adapter is built for every lyric list. The loading panel collapses over 300 ms;
        // only when that ends are the loading animation stopped and the finish footer, bound to
        // this activity, added, which is why showRecordingController runs both now and again after
        // the footer is set.
        lineAdapter = new DubLineAdapter(dubLrcPacks, this, rlLrcLine);
        rlLrcLine.setAdapter(lineAdapter);
        SimpleAnimUtil.getCollapseAnimator(llLoading, 300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llLoading.setVisibility(View.GONE);
                lavLoading.cancelAnimation();
                footViewBinding = DataBindingUtil.inflate(LayoutInflater.from(DubMainActivity.this),
                        R.layout.adapter_dub_finish, rlLrcLine, false);
                footViewBinding.setDubMain(DubMainActivity.this);
                lineAdapter.setFooterView(footViewBinding.getRoot());
                lineAdapter.notifyDataSetChanged();
                lineAdapter.showRecordingController();

            }
        });

        lineAdapter.showRecordingController();
        videoFragment.getCurrentProgress();

    }

    @Override
    public void startPlayWithDefault(float startPosition) {
        Logger.d("开始时间  %s ", startPosition);
        if (videoFragment.isStop() || videoFragment.isMute()) {
            String proxyUrl = presenter.getDubPack().getProxyVideoUrl();
            videoFragment.prepare(proxyUrl).setStartPosition(startPosition).play();
        } else {
            videoFragment.resume();
            videoFragment.seekTo(startPosition);
        }

    }

    @Override
    public void startPlayWithMute(float startPosition) {
        if (videoFragment.isStop() || !videoFragment.isMute()) {
            String proxyUrl = presenter.getDubPack().getProxyVideoUrl();
            videoFragment.prepare(proxyUrl).setStartPosition(startPosition).isMute(true).isPrepare(true).play();
        } else {
            videoFragment.resume();
            videoFragment.seekTo(startPosition);
            videoFragment.pause();
        }

    }


    @Override
    public void stopPlayVideo() {
        if (!videoFragment.isStop()) {
            videoFragment.pause();
        }
    }

    @Override
    public void finishAllDub() {
        // Relies on the footer binding created at the end of the collapse animation in
        // setVideoLrc.
        footViewBinding.setIsFinish(true);
    }

    @Override
    public void scrollToPosition(int position) {
        lineAdapter.smoothMoveToPosition(position);
    }

    @Override
    public int getVideoCurrentProgress() {
        return videoFragment.getCurrentProgress();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void queryVideoDetailError() {

    }


    /**
     * Initialised as a field, so it exists before onCreate reaches initVideo, which registers it.
     */
    private VideoPlayEventAdapter playEventAdapter = new VideoPlayEventAdapter() {
        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            videoFragment.showCover(false);
            coverView.setIsLoading(false);
            Logger.d("onLoadEnd");
            // True when the player was prepared through the muted path and the active line needs
            // muted video; resuming then lets a recording or replay continue once loading ends.
            boolean hasPlayRecordingFlay = videoFragment.getVideoPlayManager().getVideoPlayModel().isPrepare() && presenter.getActiveTimeItem() != null
                    && presenter.getActiveTimeItem().getObj().isNeedPlayMuteVideo();// 获取得到该item需要播放原视频但是视频是暂停状态
            if (hasPlayRecordingFlay) {
                videoFragment.resume();
            }

        }

        @Override
        public void onStartPlay() {
            super.onStartPlay();
            videoFragment.showCover(false);
            coverView.setIsStart(true);
            // Each real start of playback restarts the presenter's countdown.
            presenter.startCountDown();
            Logger.d("onStartPlay");
        }

        @Override
        public void onPlayEnd() {
            super.onPlayEnd();
            coverView.setIsStart(false);
            videoFragment.showCover(true);
        }

        @Override
        public void onPlayPause() {
            super.onPlayPause();
            // Pausing while the active line is recording cancels its countdown.
            if (presenter.getActiveTimeItem() != null && presenter.getActiveTimeItem().getObj().isStartRecording()) { // 录制或计时过程中
                presenter.cancelCountDown();
            }
        }

        @Override
        public void onProgress(int progress) {
            super.onProgress(progress);
            // Progress reaches the presenter only while playing, so the active line is fixed from
            // live playback and not from a paused or seeking player.
            if (videoFragment.isPlaying()) {
                presenter.fixActivePosition(progress);
            }
        }
    };

    /**
     * Cancels any countdown, points the lyric timer at the tapped line, scrolls to it and plays
     * with sound from its start.
     */
    public void onAdapterItemClick(View view, DubLrcPack dubLrcPack) {
        presenter.cancelCountDown();
        presenter.initLrcTimer(dubLrcPack);
        lineAdapter.smoothMoveToPosition(dubLrcPack.getPosition());
        startPlayWithDefault(dubLrcPack.getStartPositionS());
    }

    /**
     * Without permission the request is made and nothing is recorded; the user must tap again. If
     * neither this line nor the active line is recording, the video is cued muted at the line's
     * start and the countdown sound plays; when it completes the line is marked as recording, the
     * recording timer starts and the video resumes. A tap during recording cancels the countdown
     * and stops the sound.
     */
    public void onAdapterRecordingClick(View view, DubLrcPack dubLrcPack) {
        if (!PermissionUtil.checkPermission(DubMainActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
            PermissionUtil.requestAudioRecordPermission(this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    presenter.initRecordingManager();
                }
            });
        } else {
            if (!dubLrcPack.isStartRecording() && (presenter.getActiveTimeItem() == null || !presenter.getActiveTimeItem().getObj().isStartRecording())) {// 当前没有录音
                presenter.cancelCountDown();
                startPlayWithMute(dubLrcPack.getStartPositionS());
                PlayManager.getInstance().playResource(DubMainActivity.this, R.raw.dub_countdown, () -> {
                    dubLrcPack.setNeedPlayMuteVideo(true);
                    dubLrcPack.setStartRecording(true);
                    presenter.initRecordingTimer(dubLrcPack);
                    videoFragment.resume();
                });

            } else {
                presenter.cancelCountDown();
                PlayManager.getInstance().stopPlay();
            }
        }
    }


    public void onAdapterPlayClick(View view, DubLrcPack dubLrcPack) {
        presenter.cancelCountDown();
        presenter.initLrcTimer(dubLrcPack);
        lineAdapter.smoothMoveToPosition(dubLrcPack.getPosition());
        startPlayWithDefault(dubLrcPack.getStartPositionS());
    }

    /**
     * Replays only when the line has a non-empty recording path, running the replay timer over the
     * muted video from the line's start.
     */
    public void onAdapterPlayRecordingClick(View view, DubLrcPack dubLrcPack) {
        presenter.cancelCountDown();
        if (StringUtils.isNotEmpty(dubLrcPack.getRecordingFilePath())) {
            dubLrcPack.setNeedPlayMuteVideo(true);
            presenter.initPlayRecordingTimer(dubLrcPack);
            startPlayWithMute(dubLrcPack.getStartPositionS());
        } else {
            ToastUtils.showShortToast("还没有录音");
        }
    }

    /**
     * Preview runs only once the presenter reports every line done; on success this activity
     * finishes and the preview screen opens with the dub pack. Otherwise the list scrolls to the
     * first line that needs dubbing but has no recording; the loop stops at that match, and with
     * no match nothing scrolls.
     */
    public void onPreviewDubClick(View view) {
        presenter.cancelCountDown();
        if (presenter.checkFinishAllDub()) {
            loadingPopup.showPopupWindow();
            presenter.executePreviewVideo(new PreviewLoadingListener() {
                @Override
                public void onProgress(int progress) {
                    loadingPopup.updateLoadingProgress(progress);
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShortToast("生成预览配音失败，请稍后重试");
                    loadingPopup.dismiss();
                }

                @Override
                public void onFinish() {
                    loadingPopup.dismiss();
                    finish();
                    Intent intent = new Intent(DubMainActivity.this, DubPreviewActivity.class);
                    intent.putExtra("dub_pack", presenter.getDubPack());
                    startActivity(intent);
                }
            });
        } else {
            ToastUtils.showShortToast("还有配音没有完成");
            for (int i = 0; i < presenter.getDubPack().getDubLrcPackList().size(); i++) {
                DubLrcPack lrcPack = presenter.getDubPack().getDubLrcPackList().get(i);
                if (lrcPack.isNeedDubbing() && !lrcPack.isHasRecording()) {// 需要配音但是没有录音的
                    lineAdapter.smoothMoveToPosition(i);
                    break;
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        confirmDialog.show();
    }


}
