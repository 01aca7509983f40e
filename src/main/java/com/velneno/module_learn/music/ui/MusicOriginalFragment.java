/*
 * Plays a song's original performance next to scrolling lyrics, either as a downloaded MP3 through
 * the shared PlayManager singleton or as a streamed video in a MusicPlayerView. The song arrives
 * through the fragment arguments, and song.getHasOriginal() == 2 picks the video branch over the
 * audio branch in almost every callback. Lyrics and MP3 download in parallel through the
 * presenter, and each completion callback checks the other's flag, so whichever finishes last
 * marks the fragment ready. The seek bar, lyric view and player share pauseMusicProgress as the
 * resume position. Play-bar, player and EventBus callbacks all drive that same state.
 */
package com.velneno.module_learn.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.anim.LoadingRotateAnim;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.dialog.PlaySpeedDialog;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.SortUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.databinding.IncludePlayBarSingleBinding;
import com.velneno.lib_coremodel.event.MusicOriginalStopEvent;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcViewAdapter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarSingle;
import com.velneno.lib_coremodel.repository.listener.PlayBarSingleListener;
import com.velneno.lib_coremodel.video.listener.PlayerEventListener;
import com.velneno.lib_coremodel.video.view.MusicPlayerView;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentMusicOriginalBinding;
import com.velneno.module_learn.music.presenter.MusicViewContract;
import com.velneno.module_learn.music.presenter.impl.MusicPresenterImpl;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Play-bar button callbacks arrive through PlayBarSingleListener, audio ticks and completion
 * through the PlayManager listeners, and video begin, progress, loading and end events through
 * PlayerEventListener.
 */
public class MusicOriginalFragment extends Fragment implements
        MusicViewContract.View, PlayBarSingleListener, PlayManager.OnProgressListener,
        PlayManager.OnCompletedListener, PlayerEventListener {
    /**
     * Set by mp3DownLoadCompleted; lrcDownLoadCompleted reads it to decide whether both downloads
     * are done.
     */
    boolean mp3DownloadSuccess = false;
    /**
     * Set by the lyric completion runnable on the UI thread; mp3DownLoadCompleted reads it for the
     * same both-done check.
     */
    boolean lrcDownloadSuccess = false;
    FragmentMusicOriginalBinding mBinder;
    PlayBarSingle playBar;
    private Song song;
    private MusicViewContract.Presenter presenter;
    private String mp3FilePath;
    /**
     * Stays 0 until PlayManager has prepared the file, and setUserVisibleHint uses that 0 to know
     * preparation is still owed.
     */
    private int mp3Duration;
    private boolean isReady;
    /**
     * True while the user drags the seek bar, so progress() leaves the thumb where the finger put
     * it.
     */
    private boolean isTouchSeekBar;
    /**
     * 是否是循环播放
     * true 循环播放
     * false 不循环播放
     */
    private boolean isLoopPlay;

    private PlaySpeedDialog speedDialog;

    /**
     * Zero means the next play starts from the beginning, and any other value makes playAudio and
     * playVideo take the resume path.
     */
    private int pauseMusicProgress;   //暂停时音乐播放到的时间
    /**
     * 音乐播放速度
     */
    private float playSpeed = 1.0f;
    /**
     * 播放控件视图
     */
    private MusicPlayerView musicPlayerView;
    /**
     * 视频播放 文件路径
     */
    private String videoFilePath;
    private LoadingRotateAnim loadingAnim;

    /**
     * The song is stored under "song" so the framework can restore it when it recreates the
     * fragment, and onCreate reads it back under the same key.
     */
    public static MusicOriginalFragment newInstance(Song song) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        MusicOriginalFragment fragment = new MusicOriginalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = (Song) getArguments().get("song");
        //mPresenter 与 Fragment V绑定
        new MusicPresenterImpl(this);
        // Registered here and unregistered in onDestroy, so stopEvent only receives events while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the root is returned from this method and attached by
        // the fragment manager.
        mBinder = DataBindingUtil.inflate(inflater, R.layout.fragment_music_original, null, false);
        // The play bar comes from an include, so its binding is looked up from the included view
        // and handed to PlayBarSingle to drive.
        IncludePlayBarSingleBinding playBarBinder = (IncludePlayBarSingleBinding) DataBindingUtil.findBinding(mBinder.getRoot().findViewById(R.id.include_music_playBar));
        playBar = new PlayBarSingle();
        playBar.setPlayBarListener(this);
        playBar.setPlayIcon(R.drawable.oraltest_btn_start, R.drawable.course_btn_stop);
        playBar.setmBinder(playBarBinder);
        mBinder.setPlayBar(playBar);
        playBar.setShowOriginal(true);
        playBar.setLoopPlay(true);
        playBar.setClickListener(view -> ARouter.getInstance().
                build("/learn/singerHomePage").withString("singer_id", String.valueOf(song.getSinger_id()))
                .navigation());
        // Looping starts on, matching setLoopPlay(true) on the play bar above so the UI and the
        // field agree.
        isLoopPlay = true;
        // The switch control is shown only for songs whose hasException flag passes checkDBTrue.
        if (CheckUtil.checkDBTrue(song.getHasException())) {
            mBinder.setShowSwitch(true);
        }
        // Songs with a roma-tone flag load lyrics from a prefixed path; for a song number "123"
        // the path becomes "luomayin/123", otherwise just "123".
        String lrcPath = CheckUtil.checkDBTrue(song.getHasRomaTone())
                ? String.format("luomayin/%s", song.getNumber()) : song.getNumber();
        //下载并 初始化歌词拼音 歌词视图
        presenter.downloadLrc(getContext(), lrcPath);
        //初始化原唱
        if (song.getHasOriginal()==2) {
            // Video songs skip the MP3 download and the speed control, since setPlaySpeed does
            // nothing for them.
            createVideoPlayView();
            initVideoListener();
            mBinder.setShowSpeed(false);
        } else {
            presenter.downloadMp3(getContext(), song.getNumber());
            // A max of 100 lets the download percentage show as secondary progress; the max is
            // replaced with the real duration once the MP3 is prepared.
            mBinder.seekBarMusic.setMax(100);
            mBinder.seekBarMusic.setPadding(0, 0, 0, 0);
            initListener();
            // The online switch defaults to on; when on, the tip lyric and tip MP3 are also
            // requested.
            boolean openDownload = OnlineParamUtil.getSwitchDefaultTrue("switch_music_original");
            if (openDownload) {
                download();
            }
            mBinder.setShowSpeed(true);
        }

        return mBinder.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whichever player this song used, mirroring the branch taken in onCreateView.
        if (song.getHasOriginal()==2) {
            releaseVideo();
        } else {
            PlayManager.getInstance().stopPlay();
            // PlayManager is a singleton, so clearing its progress listener stops it calling into
            // this destroyed fragment.
            PlayManager.getInstance().setProgressListener(null);
        }
        presenter.onStop();
        mBinder.lrcViewMusic.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The play button shows paused when leaving the screen; pauseAudio also records the
        // position so returning can resume there.
        playBar.setPlaying_single(false);
        if (song.getHasOriginal()==2) {
            pauseVideo();
        } else {
            pauseAudio();
            // Stops the periodic progress task so no ticks update hidden views.
            PlayManager.getInstance().removeProgressTask();
        }
    }

    @Override
    public void setPresenter(MusicViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void lrcDownLoadCompleted(final String filePath) {
        // The download can finish after the fragment has left its activity, in which case the
        // result is ignored.
        if (getActivity() != null) {
            LrcBuilder builder = new LrcBuilder();
            List rows = builder.getLrcRows(builder.getFromFile(new File(filePath)), false);
            // If the lyric file yields no rows, lrcDownloadSuccess stays false and this path never
            // marks the fragment ready.
            if (rows == null) {
                return;
            }
            // Rows are passed to the presenter before the adapter is built; the seek code below
            // reads lyric start times through presenter.getLrcSec().
            presenter.initLrcTimeNodes(rows);
            // The adapter is kept in a static field on MusicPlayerActivity, which
            // isShowTranslation and fixPosition also reach.
            MusicPlayerActivity.commonAdapter = new LrcViewAdapter(this.getContext(), rows);
            // The completion can arrive off the main thread, so view changes and the readiness
            // flag are set inside runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBinder.lrcViewMusic.setAdapter(MusicPlayerActivity.commonAdapter);
                    lrcDownloadSuccess = true;
                    if (mp3DownloadSuccess) {
                        isReady = true;
                        mBinder.setIsReady(isReady);
                        // When the MP3 was already done, readiness is reached here and playback
                        // starts automatically.
                        playBar.playClick(isReady);
                    }
                }
            });
        }
    }

    /**
     * Tip lyric completion needs no UI action here.
     */
    @Override
    public void tipLrcDownloadCompleted(final String lrcPath) {
    }

    @Override
    public void tipMp3DownloadCompleted(String filePath) {

    }

    @Override
    public void play() {
        if (song.getHasOriginal()==2) {
            playVideo();
        } else {
            playAudio();
        }
    }

    @Override
    public void pause() {
        if (song.getHasOriginal() == 2) {
            pauseVideo();
        } else {
            pauseAudio();
        }
    }

    @Override
    public void playResume() {
        if (song.getHasOriginal()==2) {
            playResumeVideo();
        } else {
            playResumeAudio();
        }
    }

    @Override
    public void stop() {
        if (song.getHasOriginal() == 2) {
            stopVideo();
        } else {
            stopAudio();
        }
    }

    @Override
    public void isLoopPlay(boolean isLoopPlay) {
        if (song.getHasOriginal()==2) {
            isLoopPlayVideo(isLoopPlay);
        } else {
            isLoopPlayAudio(isLoopPlay);
        }
    }

    @Override
    public void isShowTranslation(boolean isShowTranslation) {
        if (MusicPlayerActivity.commonAdapter != null) {
            MusicPlayerActivity.commonAdapter.isShowTranslation(isShowTranslation);
        }
    }

    @Override
    public void setPlaySpeed() {
        // Speed can only be changed for audio; for video songs the call does nothing.
        if(!(song.getHasOriginal()==2)) setPlaySpeedAudio();
    }

    @Override
    public void changeToOriginal() {
        // Only acts inside MusicPlayerActivity; playback is paused and the shared player stopped
        // before switching to the original tab (true).
        if (getActivity() != null && getActivity() instanceof MusicPlayerActivity) {
            playBar.pause();
            PlayManager.getInstance().stopPlay();
            ((MusicPlayerActivity) getActivity()).switchTagWithoutEvent(true);
        }
    }

    @Override
    public void changeToTeaching() {
        // Same as changeToOriginal, but switches to the teaching tab (false).
        if (getActivity() != null && getActivity() instanceof MusicPlayerActivity) {
            playBar.pause();
            PlayManager.getInstance().stopPlay();
            ((MusicPlayerActivity) getActivity()).switchTagWithoutEvent(false);
        }
    }

    /**
     * Requests the tip lyric and tip MP3 by song number, skipping each one whose main download
     * flag is already set.
     */
    private void download() {
        if (!lrcDownloadSuccess) {
            presenter.downloadTipLrc(getContext(), song.getNumber());
        }
        if (!mp3DownloadSuccess) {
            presenter.downloadTipMp3(getContext(), song.getNumber());
        }
    }

    @Override
    public void mp3DownLoadCompleted(final String filePath) {
        if (getActivity() != null) {
            // A full secondary bar, 100 under the initial max, shows the file as fully downloaded.
            mBinder.seekBarMusic.setSecondaryProgress(100);
            mp3FilePath = filePath;
            mp3DownloadSuccess = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lrcDownloadSuccess) {
                        isReady = true;
                        mBinder.setIsReady(isReady);
                        if (getActivity() instanceof MusicPlayerActivity) {
                            // When the activity's last position is not 0, preparation is skipped;
                            // mp3Duration stays 0 so setUserVisibleHint prepares the file once
                            // this page is shown.
                            if (((MusicPlayerActivity) getActivity()).getLastPosition() != 0) {
                                return;
                            }
                        }
                        // onlyPreparedFile loads the file without starting it; the callback swaps
                        // the 0–100 max for the duration so seek positions line up with player
                        // progress.
                        PlayManager.getInstance().onlyPreparedFile(mp3FilePath, new PlayManager.OnPreparedListener() {
                            @Override
                            public void prepared() {
                                //音乐准备完毕时 获取音乐总时间
                                mp3Duration = (int) PlayManager.getInstance().getDuration();
                                mBinder.seekBarMusic.setMax(mp3Duration);
                                mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(mp3Duration));
                                // Both downloads are done at this point, so playback starts
                                // automatically.
                                playBar.playClick(isReady);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void mp3DownLoadProgress(int progress) {
        // The download percentage fills the secondary bar under the 100 max set in onCreateView.
        mBinder.seekBarMusic.setSecondaryProgress(progress);
    }
    @Override
    public void showDownloadDialog() {
        // loadingAnim is created only here, so hideDownloadDialog relies on this having run first.
        loadingAnim = new LoadingRotateAnim(getContext());
        mBinder.includeMusicWait.ivDialogWaitIcon.startAnimation(loadingAnim.getAnim());
    }

    @Override
    public void hideDownloadDialog() {
        loadingAnim.getAnim().cancel();
        mBinder.includeMusicWait.getRoot().setVisibility(View.GONE);
        mBinder.lrcViewMusic.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        // This covers the case skipped in mp3DownLoadCompleted: ready, path known, duration not
        // yet read; preparation runs only when the page becomes visible.
        if (isReady && mp3Duration == 0 && mp3FilePath != null) {
            if (isVisibleToUser) {
                PlayManager.getInstance().onlyPreparedFile(mp3FilePath, new PlayManager.OnPreparedListener() {
                    @Override
                    public void prepared() {
                        //音乐准备完毕时 获取音乐总时间
                        mp3Duration = (int) PlayManager.getInstance().getDuration();
                        mBinder.seekBarMusic.setMax(mp3Duration);
                        mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(mp3Duration));
                    }
                });
            }
        }
    }

    /**
     * 播放音乐
     */
    public void playAudio() {
        if (mp3DownloadSuccess) {
            // A stored pause position sends playback down the resume path, which seeks there; for
            // example a stored 42000 leads to seekTo(42000).
            if (pauseMusicProgress != 0) {
                playResume();

                return;
            }
            // Registers this fragment for progress and completion callbacks before starting, so
            // the seek bar and onCompleted follow this file.
            PlayManager.getInstance().syncPlay(mp3FilePath, this, this);
            PlayManager.getInstance().setSpeed(playSpeed);
            int duration = (int) PlayManager.getInstance().getDuration();
            // The duration can still be 0 if the file is not prepared yet, in which case the
            // current max is kept.
            if (duration != 0) {
                mBinder.seekBarMusic.setMax(duration);
            }
            PlayManager.getInstance().startPlay(mp3FilePath);
            mBinder.lrcViewMusic.startScroll(playSpeed);
        } else {
            Toast.makeText(getContext(), "请等待歌曲下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 暂停音乐播放
     */
    public void pauseAudio() {
        PlayManager.getInstance().pausePlay();
        // The position is stored only when the singleton is playing this fragment's file, so
        // another file's position is never saved as ours.
        if (StringUtils.equals(PlayManager.getInstance().getCurrentPlayFile(), mp3FilePath)) {
            pauseMusicProgress = PlayManager.getInstance().getCurrentProgress();
            mBinder.lrcViewMusic.pause(PlayManager.getInstance().getCurrentProgress());
        }
    }

    /**
     * 直接继续播放，不需要重新加载音乐文件
     */
    public void playResumeAudio() {
        if (mp3DownloadSuccess) {
            // Listeners are re-attached on each resume because stopEvent and onDestroy can clear
            // them from the singleton.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayManager.getInstance().syncPlay(mp3FilePath, MusicOriginalFragment.this, MusicOriginalFragment.this);
                    PlayManager.getInstance().setSpeed(playSpeed);
                    // Seeking before startPlay makes playback continue at the stored position
                    // instead of the start.
                    PlayManager.getInstance().seekTo(pauseMusicProgress);
                    PlayManager.getInstance().startPlay(mp3FilePath);
                    mBinder.lrcViewMusic.play();
                    mBinder.lrcViewMusic.startScroll(playSpeed);
                }
            });
        }
    }

    /**
     * 停止播放音乐
     * 当音乐是在播放状态时，调用停止
     */
    public void stopAudio() {
        // Stops the shared player only if it holds this file; the lyrics and position are reset
        // either way.
        if (StringUtils.equals(PlayManager.getInstance().getCurrentPlayFile(), mp3FilePath)) {
            PlayManager.getInstance().stopPlay();
        }
        mBinder.lrcViewMusic.stop();
        // A zero position makes the next play start fresh rather than resume.
        pauseMusicProgress = 0;
    }


    /**
     * 接受是否重复播放音乐的命令
     *
     * @param isLoopPlay true为重复播放
     */
    public void isLoopPlayAudio(boolean isLoopPlay) {
        // Read by onCompleted to choose between replaying and stopping the play bar.
        this.isLoopPlay = isLoopPlay;
    }

    public void setPlaySpeedAudio() {
        // Playback pauses while the dialog is open; choosing a speed applies it and restarts
        // through playClick(true). The dialog is built once and reused.
        playBar.pause();
        if (speedDialog == null) {
            speedDialog = new PlaySpeedDialog(getContext());
            speedDialog.setSpeedChangeListener(new PlaySpeedDialog.SpeedChangeListener() {
                @Override
                public void onSelectedSpeed(float speed) {
                    playSpeed = speed;
                    mBinder.setSpeed(speed);
                    PlayManager.getInstance().setSpeed(speed);
                    playBar.playClick(true);
                }
            });
        }
        // The dialog opens on the speed currently in use.
        speedDialog.setCurrentSpeed(playSpeed);
        speedDialog.show();
    }
    /**
     * 播放器通知MusicContract.View　音乐播放到第几毫秒
     *
     * @param progress 第几毫秒
     */
    @Override
    public void progress(long progress) {
        // The time label always follows the player, but the thumb only moves when the user is not
        // dragging it.
        mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime((int) progress));
        if (!isTouchSeekBar)
            mBinder.seekBarMusic.setProgress((int) progress);
    }

    /**
     * 播放器通知MusicContract.View　音乐播放结束了
     * 接受是否重复播放音乐的命令
     */
    @Override
    public void onCompleted() {
        // Resets the bar, position and lyrics first, so a loop replay through play() starts the
        // audio from the beginning.
        mBinder.seekBarMusic.setProgress(0);
        pauseMusicProgress = 0;
        mBinder.lrcViewMusic.reset();
        if (isLoopPlay) {
            play();
        } else {
            playBar.stop();
        }
    }

    /**
     * lrcViewMusic，seekBarMusic监听回调事件
     */
    private void initListener() {
        //播放进度条监听
        mBinder.seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the time label in step with the thumb during a drag, before any seek
                // happens.
                mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the player seeks, the lyrics realign, dragging ends and the position
                // is stored so a later play resumes there.
                PlayManager.getInstance().seekTo(seekBar.getProgress());
                mBinder.seekBarMusic.setProgress(seekBar.getProgress());
                fixPosition(seekBar.getProgress());
                isTouchSeekBar = false;
                pauseMusicProgress = seekBar.getProgress();
            }
        });
        //歌词ListView点击监听
        mBinder.lrcViewMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Lyric taps are ignored until both downloads have made the fragment ready.
                if (!isReady) {
                    return;
                }
                // The last row has no following start time, so the previous row is selected with a
                // 0 span; otherwise the span is next start minus this start, e.g. 9000 − 5000 =
                // 4000.
                if (position >= presenter.getLrcSec().length - 1) {
                    mBinder.lrcViewMusic.selectItem(position - 1, 0);
                } else {
                    mBinder.lrcViewMusic.selectItem(position, presenter.getLrcSec()[position + 1] - presenter.getLrcSec()[position]);
                }
                PlayManager.getInstance().seekTo(presenter.getLrcSec()[position]);
                mBinder.seekBarMusic.setProgress(presenter.getLrcSec()[position]);

                // Stored so a later play resumes from the tapped lyric line.
                pauseMusicProgress = presenter.getLrcSec()[position];
            }
        });
    }

    /**
     * 修复播放器与进度条以及歌词进度的位置
     */
    private Integer fixPosition(int actionSec) {
        // A position of 0 rewinds the lyrics, refreshes the adapter if one exists and restarts
        // scrolling at the current speed.
        if (actionSec == 0) {
            mBinder.lrcViewMusic.reset();
            if (MusicPlayerActivity.commonAdapter != null) {
                MusicPlayerActivity.commonAdapter.notifyDataSetChanged();
                mBinder.lrcViewMusic.startScroll(playSpeed);
            }
            return 0;
        }
        if (presenter.getLrcSec() != null) {
            int position;
            // binarysearchKey gives a lyric row index for the time; the lyric view is realigned
            // only when that index is within the array.
            position = SortUtils.binarysearchKey(presenter.getLrcSec(), actionSec);
            if (presenter.getLrcSec().length > position) {
                mBinder.lrcViewMusic.fixPosition(position, presenter.getLrcSec()[position], mBinder.seekBarMusic.getProgress());
                mBinder.lrcViewMusic.setFastForward(PlayManager.getInstance().getCurrentProgress());
                return position;
            }
        }
        return 0;
    }

    private void createVideoPlayView() {
        // Height follows a 16:9 ratio of the screen width; a 1080 px width gives 1080 * 9 / 16 =
        // 607 px.
        int playHeight = DisplayUtil.getScreenWidth(getContext()) * 9 / 16;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinder.flMusic.getLayoutParams();
        layoutParams.height = playHeight;
        mBinder.flMusic.setLayoutParams(layoutParams);
        if (musicPlayerView == null) {
            // getInstance returns a shared view that may still sit in another layout, so it is
            // detached from that parent before being added here.
            musicPlayerView = MusicPlayerView.getInstance(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playHeight);
            musicPlayerView.setLayoutParams(params);
            if (musicPlayerView.getParent() != null) {
                ((ViewGroup) musicPlayerView.getParent()).removeAllViews();
            }
            mBinder.flMusic.addView(musicPlayerView);
        }
        musicPlayerView.setEventListener(this);
        // The presenter is asked to start the song's video URL 500 ms later on the main handler,
        // not during view creation.
        MyHandler.getMainHandler().postDelayed(() -> {
            presenter.setUrlAndPlay(song.getVideoUrl());
        }, 500);
    }

    @Override
    public void playVideo(String url) {
        // The URL is kept for playVideo() restarts; playback starts only with a network connection
        // and while the fragment is visible.
        videoFilePath = url;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (NetworkUtils.isConnected()) {
                    if (isVisible()) {
                        musicPlayerView.startPlay(url);
                    }
                } else {
                    Toast.makeText(getContext(), "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initVideoListener() {
        mBinder.seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Video seeks go to the player view, and the lyric view is realigned to the
                // released position.
                musicPlayerView.seekTo(seekBar.getProgress());
                mBinder.seekBarMusic.setProgress(seekBar.getProgress());
                fixPosition(seekBar.getProgress());
            }
        });
    }
    private void hideDownloadLrcView() {
        mBinder.includeMusicWait.getRoot().setVisibility(View.GONE);
        mBinder.lrcViewMusic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBegin() {
        // The video's first frame stands in for download completion: the fragment becomes ready,
        // lyrics replace the wait view and begin scrolling.
        playBar.setPlaying_single(true);
        mBinder.setIsReady(true);
        hideDownloadLrcView();
        isReady = true;
        mBinder.seekBarMusic.setSecondaryProgress(100);
        mBinder.lrcViewMusic.play();

        mBinder.lrcViewMusic.startScroll(playSpeed);
    }


    @Override
    public void onProgress(int progress, int duration, int loading) {
        // Each tick sets progress, buffered amount and the duration as max, so the bar follows the
        // stream's own length.
        mBinder.seekBarMusic.setProgress(progress);

        mBinder.seekBarMusic.setSecondaryProgress(loading);
        if (mBinder.seekBarMusic.getMax() >= 0) {
            mBinder.seekBarMusic.setMax(duration);
            mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(duration));
        }
        mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime(progress));
    }

    @Override
    public void onPlayLoading(boolean isFinish, int timeWhenPause) {
        // While the stream buffers, the lyrics hold at the reported time until loading finishes.
        if (!isFinish) {
            mBinder.lrcViewMusic.pause(timeWhenPause);
        }

    }

    @Override
    public void onEnd() {
        playBar.setPlaying_single(false);
        // With looping on, play() dispatches to playVideo, which restarts from the stored
        // position, normally 0.
        if (isLoopPlay) {
            play();

        }
    }
    /**
     * 播放视频
     */
    public void playVideo() {
        if (musicPlayerView == null) {
            createVideoPlayView();
        }
        // A stored position resumes the view and realigns the lyrics; otherwise the lyrics rewind
        // to the top.
        if (pauseMusicProgress != 0) {
            playResumeVideo();
            fixPosition(pauseMusicProgress);
        } else {
            mBinder.lrcViewMusic.reset();
        }
        musicPlayerView.startPlay(videoFilePath);
        // The position is applied after starting, then cleared so the next play starts from the
        // beginning.
        musicPlayerView.seekTo(pauseMusicProgress);
        pauseMusicProgress = 0;
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        if (musicPlayerView != null) {
            // The value from pausePlay is multiplied by 1000 onto the millisecond scale the lyrics
            // use; for example 12.5 becomes 12500.
            pauseMusicProgress = (int) (musicPlayerView.pausePlay() * 1000f);
            mBinder.lrcViewMusic.pause(pauseMusicProgress);
        }

    }

    /**
     * 直接继续播放
     */
    public void playResumeVideo() {
        if (musicPlayerView != null) {
            musicPlayerView.resumePlay();
        }

    }

    /**
     * 接受是否重复播放的命令
     *
     * @param isLoopPlay true为重复播放
     */
    public void isLoopPlayVideo(boolean isLoopPlay) {
        this.isLoopPlay = isLoopPlay;
    }

    /**
     * 停止播放视频
     */
    public void stopVideo() {
        if (musicPlayerView != null) {
            musicPlayerView.stopPlay();
        }
    }

    /**
     * 释放视频资源
     */
    public void releaseVideo() {
        if (musicPlayerView != null) {
            musicPlayerView.releaseVideo();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(MusicOriginalStopEvent event) {
        // Any song whose hasOriginal is not 0 pauses the play bar, stops the lyrics and detaches
        // from the shared player's progress ticks.
        if (song.getHasOriginal()!=0) {
            playBar.pause();
            mBinder.lrcViewMusic.stop();
            PlayManager.getInstance().setProgressListener(null);
        }
    }
}
