/*
 * Plays a song's teaching audio alongside a scrolling lyric list and keeps a seek bar, time labels
 * and a play bar in sync with the shared PlayManager player. onCreate reads the Song argument,
 * builds the presenter and registers for EventBus events. download() is called from onCreateView
 * or from a pager event, and the presenter answers through tipLrcDownloadCompleted and
 * tipMp3DownloadCompleted. Once both files are present, isReady is set and playback can be
 * prepared. The presenter field is only assigned through setPresenter, so download() and the lyric
 * click handler rely on that having happened first. The lyric adapter lives in a static field on
 * MusicPlayerActivity, so every instance shares it.
 */
package com.velneno.module_learn.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.anim.LoadingRotateAnim;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.dialog.PlaySpeedDialog;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.SortUtils;
import com.velneno.lib_coremodel.databinding.IncludePlayBarSingleBinding;
import com.velneno.lib_coremodel.event.MusicPagerChangeEvent;
import com.velneno.lib_coremodel.event.MusicTeachingStopEvent;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcView;
import com.velneno.lib_coremodel.module.lrcView.LrcViewAdapter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarSingle;
import com.velneno.lib_coremodel.repository.listener.PlayBarSingleListener;
import com.velneno.lib_coremodel.wiget.popup.BlackVipPopup;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentMusicTeachingBinding;
import com.velneno.module_learn.music.presenter.MusicViewContract;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicTeachingFragment extends Fragment implements MusicViewContract.View, PlayBarSingleListener, PlayManager.OnProgressListener, PlayManager.OnCompletedListener {
    /**
     * Local path of the downloaded mp3, set in tipMp3DownloadCompleted and handed to PlayManager
     * by play() and playResume().
     */
    private String mp3FilePath;

    FragmentMusicTeachingBinding mBinder;
    IncludePlayBarSingleBinding playBarBinder;
    /**
     * Each flag suppresses a repeat download request in download(). The screen becomes ready only
     * once both are true, and whichever download finishes second sets isReady.
     */
    boolean mp3DownloadSuccess = false;
    boolean lrcDownloadSuccess = false;

    private LoadingRotateAnim loadingAnim;
    /**
     * Bound to the layout through setIsReady; lyric clicks are ignored while it is false.
     */
    private boolean isReady;

    private MusicViewContract.Presenter presenter;
    private Song song;
    PlayBarSingle playBar;
    /**
     * Read once in onCreate, so the lyric timeout listener uses the value from creation time
     * rather than a live check.
     */
    private boolean isPro;
    /**
     * Starts true in onCreateView and is changed by the play bar through isLoopPlay(boolean);
     * onCompleted reads it to choose between replaying and stopping.
     */
    private boolean isLoopPlay;

    private float playSpeed = 1.f;
    /**
     * While the user drags the seek bar, progress() stops moving the thumb so player updates don't
     * fight the drag.
     */
    private boolean isTouchSeekBar;
    /**
     * Saved playback position in PlayManager's units. A non-zero value makes play() resume from it
     * instead of starting over; stop, onStop and onCompleted reset it to 0.
     */
    private int pauseMusicProgress;
    /**
     * Also used as the seek bar maximum, so seek bar progress and player positions share one
     * scale.
     */
    private int mp3Duration;
    private PlaySpeedDialog speedDialog;
    private BlackVipPopup vipPopup;

    /**
     * Stores the Song in the arguments under "song", where onCreate reads it back. The fragment
     * must be created this way, or getArguments() is null in onCreate.
     */
    public static MusicTeachingFragment newInstance(Song song) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        MusicTeachingFragment musicTeachingFragment = new MusicTeachingFragment();
        musicTeachingFragment.setArguments(bundle);
        return musicTeachingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = (Song) getArguments().get("song");
        // The new presenter is not stored here; the field is only filled through setPresenter.
        new MusicTeachingPresenterImpl(this);
        // Paired with unregister in onDestroy; this lets onViewPagerChange and stopEvent receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        isPro = AppStateManager.getInstance().isPRO();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing binding when the view is recreated for the same fragment instance.
        if (mBinder == null) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.fragment_music_teaching, container, false);
        }
        // The play bar is an included layout, so its binding is looked up from the included root
        // view.
        playBarBinder = DataBindingUtil.findBinding(mBinder.getRoot().findViewById(R.id.include_music_playBar));
        playBar = new PlayBarSingle();
        playBar.setPlayBarListener(this);
        playBar.setPlayIcon(R.drawable.oraltest_btn_start, R.drawable.course_btn_stop);
        playBar.setmBinder(playBarBinder);
        mBinder.setPlayBar(playBar);

        playBar.setShowOriginal(false);
        // The play bar starts in loop mode, matching isLoopPlay set just below.
        playBar.setLoopPlay(true);
        mBinder.setShowSpeed(true);
        playBar.setClickListener(view -> ARouter.getInstance().build("/learn/singerHomePage").withString("singer_id", String.valueOf(song.getSinger_id())).navigation());
        isLoopPlay = true;
        // The switch between original and teaching audio appears only when the song has an
        // original track and the remote switch is on.
        if (Song.checkHasOriginal(song.getHasOriginal()) && OnlineParamUtil.getSwitch("music_audio_switch")) {//不是仅支持听的歌曲
            mBinder.setShowSwitch(true);
        }

        mBinder.seekBarMusic.setPadding(0, 0, 0, 0);
        initListener();
        // When this remote switch is off, nothing downloads here; the download waits for a
        // MusicPagerChangeEvent with position 1.
        if (OnlineParamUtil.getSwitchDefaultTrue("switch_music_original")) {
            download();
        }
        return mBinder.getRoot();
    }

    /**
     * Requests only the files not yet downloaded. When the mp3 is already present, for example on
     * a later pager event, it asks the play bar to start at once without downloading again.
     */
    private void download() {
        if (!lrcDownloadSuccess)
            presenter.downloadTipLrc(getContext(), song.getNumber());
        if (!mp3DownloadSuccess)
            presenter.downloadTipMp3(getContext(), song.getNumber());
        if (mp3DownloadSuccess)
            playBar.playClick(true);
    }

    @Override
    public void tipLrcDownloadCompleted(String lrcPath) {
        // Returns early if the fragment is no longer attached, since the code below needs the
        // activity and context.
        if (getActivity() == null) return;
        // The lyric adapter is built only once and then reused by later instances through the
        // static field.
        if (MusicPlayerActivity.teachingAdapter == null) {
            LrcBuilder lrcBuilder = new LrcBuilder();
            List lrcRows = lrcBuilder.getSpeakLrcRows(lrcBuilder.getFromFile(new File(lrcPath)), true);
            // The lyrics need more than 3 rows. With 3 or fewer, no adapter is built,
            // lrcDownloadSuccess stays false and isReady never becomes true.
            if (lrcRows != null && lrcRows.size() > 3) {
                // Time nodes come from all rows, so seeking by lyric line covers the whole song
                // even when fewer rows are shown.
                presenter.initLrcTimeNodes(lrcRows);
                if (!AppStateManager.getInstance().isPRO()) {
                    // Non-pro users see only rows 0, 1 and 2, followed by a footer that opens the
                    // VIP popup.
                    List showRows = lrcRows.subList(0, 3);
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.foot_lrc_vip, mBinder.lrcViewMusic, false);
                    mBinder.lrcViewMusic.addFooterView(inflate);
                    MusicPlayerActivity.teachingAdapter = new LrcViewAdapter(getContext(), showRows);
                    //非vip超过3句，不滚动歌词。
                    mBinder.lrcViewMusic.setLrcStopListener(new LrcView.LrcStopListener() {
                        @Override
                        public boolean timeOut() {//暂停播放，弹出开通vip弹窗
                            if (!isPro) {
                                playBar.stop();
                                if (vipPopup == null)
                                    vipPopup = new BlackVipPopup(getContext());
                                vipPopup.showPopupWindow();
                            }
                            return isPro;
                        }
                    });

                    //点击footView显示弹窗
                    inflate.setOnClickListener(v -> {
                        if (vipPopup == null)
                            vipPopup = new BlackVipPopup(getContext());
                        vipPopup.showPopupWindow();
                    });
                } else {
                    // Pro users get every row in a non-scrollable adapter.
                    MusicPlayerActivity.teachingAdapter = new LrcViewAdapter(getContext(), lrcRows);
                    MusicPlayerActivity.teachingAdapter.setScrollable(false);
                }
            }
        }
        if (MusicPlayerActivity.teachingAdapter != null) {
            // Posted to the UI thread because the views below are touched, and this callback may
            // arrive on another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lrcDownloadSuccess = true;
                    mBinder.lrcViewMusic.setAdapter(MusicPlayerActivity.teachingAdapter);
                    mBinder.lrcViewMusic.showTip(true);
                    // If the mp3 finished first, this lyric callback is the one that marks the
                    // screen ready.
                    if (mp3DownloadSuccess) {
                        isReady = true;
                        mBinder.setIsReady(isReady);
                    }
                }
            });
        }
    }

    @Override
    public void lrcDownLoadCompleted(String lrcPath) {
    }

    @Override
    public void mp3DownLoadCompleted(String s) {
    }

    @Override
    public void tipMp3DownloadCompleted(String s) {
        if (getActivity() == null) return;
        // A full secondary bar marks the download as complete; during the download,
        // mp3DownLoadProgress moves it.
        mBinder.seekBarMusic.setSecondaryProgress(100);
        this.mp3FilePath = s;
        // The flag is set before posting, so a lyric callback that runs in between already sees
        // the mp3 as present.
        mp3DownloadSuccess = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lrcDownloadSuccess) {
                    isReady = true;
                    mBinder.setIsReady(isReady);
                    // Prepares the file only when this fragment's page, index 1, is the current
                    // page of MusicPlayerActivity, or when the host is another activity.
                    if ((getActivity() instanceof MusicPlayerActivity && ((MusicPlayerActivity) getActivity()).getLastPosition() == 1) || !(getActivity() instanceof MusicPlayerActivity)) {
                        PlayManager.getInstance().onlyPreparedFile(mp3FilePath, new PlayManager.OnPreparedListener() {
                            @Override
                            public void prepared() {
                                // The page is checked again when preparation finishes, because the
                                // user may have switched pages meanwhile. Under another host, the
                                // file is prepared but not started.
                                if (getActivity() instanceof MusicPlayerActivity && ((MusicPlayerActivity) getActivity()).getLastPosition() == 1) {
                                    mp3Duration = (int) PlayManager.getInstance().getDuration();
                                    mBinder.seekBarMusic.setMax(mp3Duration);
                                    mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(mp3Duration));
                                    playBar.playClick(isReady);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void playVideo(String s) {
    }

    @Override
    public void mp3DownLoadProgress(int progress) {
        mBinder.seekBarMusic.setSecondaryProgress(progress);
    }

    @Override
    public void showDownloadDialog() {
        // Starts the spinner on the wait view; hideDownloadDialog cancels it and swaps the wait
        // view for the lyric list.
        loadingAnim = new LoadingRotateAnim(getContext());
        mBinder.includeMusicWait.ivDialogWaitIcon.startAnimation(loadingAnim.getAnim());
    }

    @Override
    public void hideDownloadDialog() {
        if (loadingAnim != null) {
            loadingAnim.getAnim().cancel();
        }
        mBinder.includeMusicWait.getRoot().setVisibility(View.GONE);
        mBinder.lrcViewMusic.setVisibility(View.VISIBLE);
    }

    @Override
    public void play() {
        // Shows a toast instead of playing until the mp3 exists.
        if (mp3DownloadSuccess) {
            // A saved position means playback was paused or seeked, so resume from there.
            if (pauseMusicProgress != 0) {
                playResume();
                return;
            }
            // Reattaches this fragment's listeners before reading the duration and starting from
            // the beginning.
            PlayManager.getInstance().syncPlay(mp3FilePath, this, this);
            mp3Duration = (int) PlayManager.getInstance().getDuration();
            mBinder.seekBarMusic.setMax(mp3Duration);
            mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(mp3Duration));
            PlayManager.getInstance().startPlay(mp3FilePath);
        } else {
            Toast.makeText(getContext(), "请等待歌曲下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void pause() {
        PlayManager.getInstance().pausePlay();
        // Records where playback stopped so the next play() goes through playResume.
        pauseMusicProgress = PlayManager.getInstance().getCurrentProgress();
    }

    @Override
    public void playResume() {
        if (mp3DownloadSuccess) {
            // Runs on the UI thread, so getActivity() must be non-null when this is called.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayManager.getInstance().syncPlay(mp3FilePath, MusicTeachingFragment.this, MusicTeachingFragment.this);
                    mp3Duration = (int) PlayManager.getInstance().getDuration();
                    mBinder.seekBarMusic.setMax(mp3Duration);
                    mBinder.txtTotalProgress.setText(PlayManager.getInstance().convertToPlayTime(mp3Duration));
                    // Speed and position are reapplied after syncPlay and before startPlay, so a
                    // resume keeps the chosen speed and saved spot.
                    PlayManager.getInstance().setSpeed(playSpeed);
                    PlayManager.getInstance().seekTo(pauseMusicProgress);
                    PlayManager.getInstance().startPlay(mp3FilePath);
                }
            });
        }
    }

    @Override
    public void stop() {
        PlayManager.getInstance().stopPlay();
        // Clearing the saved position makes the next play() start from zero.
        pauseMusicProgress = 0;
    }

    @Override
    public void isLoopPlay(boolean isLoop) {
        isLoopPlay = isLoop;
    }

    @Override
    public void isShowTranslation(boolean isShow) {
        if (MusicPlayerActivity.teachingAdapter != null) {
            MusicPlayerActivity.teachingAdapter.isShowTranslation(isShow);
        }
    }

    @Override
    public void setPlaySpeed() {
        // Pauses while the speed dialog is open. The dialog is created once and reused, and
        // choosing a speed stores it, applies it and restarts playback.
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
                    playBarBinder.setSpeed(speed);
                }
            });
        }
        // Preselects the speed currently in use each time the dialog opens.
        speedDialog.setCurrentSpeed(playSpeed);
        speedDialog.show();
    }

    @Override
    public void changeToOriginal() {
        // Works only inside MusicPlayerActivity: it stops this audio and then switches the
        // activity's tag. changeToTeaching does the same with false.
        if (getActivity() == null || !(getActivity() instanceof MusicPlayerActivity))
            return;
        playBar.pause();
        PlayManager.getInstance().stopPlay();
        ((MusicPlayerActivity) getActivity()).switchTagWithoutEvent(true);
    }

    @Override
    public void changeToTeaching() {
        if (getActivity() == null || !(getActivity() instanceof MusicPlayerActivity))
            return;
        playBar.pause();
        PlayManager.getInstance().stopPlay();
        ((MusicPlayerActivity) getActivity()).switchTagWithoutEvent(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also clears the saved position, so playback after returning starts fresh instead of
        // resuming.
        PlayManager.getInstance().removeProgressTask();
        pauseMusicProgress = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player and detaches the progress listener so no callbacks reach this
        // destroyed fragment.
        PlayManager.getInstance().stopPlay();
        PlayManager.getInstance().setProgressListener(null);
        presenter.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(MusicViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void progress(long current) {
        // The time label always follows the player; the thumb follows only when the user is not
        // dragging it.
        mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime((int) current));
        if (!isTouchSeekBar)
            mBinder.seekBarMusic.setProgress((int) current);
    }

    @Override
    public void onCompleted() {
        // Resets the bar, lyrics and saved position. With loop on, play() therefore starts again
        // from the beginning.
        mBinder.seekBarMusic.setProgress(0);
        pauseMusicProgress = 0;
        mBinder.lrcViewMusic.reset();
        if (isLoopPlay) {
            play();
        } else {
            playBar.stop();
        }
    }

    private void initListener() {
        mBinder.seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the time label in step while dragging, even though progress() no longer
                // moves the thumb.
                mBinder.txtCurrentPosition.setText(PlayManager.getInstance().convertToPlayTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayManager.getInstance().seekTo(seekBar.getProgress());
                mBinder.seekBarMusic.setProgress(seekBar.getProgress());
                isTouchSeekBar = false;
                // Saving the released position means a later play() resumes from the dragged spot.
                pauseMusicProgress = seekBar.getProgress();
            }
        });
        mBinder.lrcViewMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isReady)
                    return;
                // The last line has no following timestamp, so the previous item is selected with
                // zero length. With timestamps {0, 4000, 9000}, a click on position 0 calls
                // selectItem(0, 4000), and a click on position 2 calls selectItem(1, 0).
                if (position >= presenter.getLrcSec().length - 1)//如果点了最后一句
                    mBinder.lrcViewMusic.selectItem(position - 1, 0);
                else
                    mBinder.lrcViewMusic.selectItem(position, presenter.getLrcSec()[position + 1] - presenter.getLrcSec()[position]);
                // Playback, the thumb and the saved position all move to the clicked line's start
                // time.
                PlayManager.getInstance().seekTo(presenter.getLrcSec()[position]);
                mBinder.seekBarMusic.setProgress(presenter.getLrcSec()[position]);
                pauseMusicProgress = presenter.getLrcSec()[position];
            }
        });
    }

    //修复歌词位置
    private Integer fixPosition(int seekBarProgress) {
        Integer currentLrcPosition = 0;
        // Zero progress resets the lyric view, and restarts scrolling at the current speed only
        // when the common adapter exists. The method returns index 0.
        if (seekBarProgress == 0) {
            mBinder.lrcViewMusic.reset();
            if (MusicPlayerActivity.commonAdapter != null) {
                MusicPlayerActivity.commonAdapter.notifyDataSetChanged();
                mBinder.lrcViewMusic.startScroll(playSpeed);
            }
            return currentLrcPosition;
        }
        if (presenter.getLrcSec() != null) {
            // SortUtils.binaryExplainPosition maps the progress to a lyric index, which then
            // positions the lyric view and fast-forwards it to the progress.
            currentLrcPosition = SortUtils.binaryExplainPosition(presenter.getLrcSec(), seekBarProgress);
            mBinder.lrcViewMusic.fixPosition(currentLrcPosition, presenter.getLrcSec()[currentLrcPosition], mBinder.seekBarMusic.getProgress());
            mBinder.lrcViewMusic.setFastForward(seekBarProgress);
            return currentLrcPosition;
        }
        return currentLrcPosition;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerChange(MusicPagerChangeEvent pagerChangeEvent) {
        // Position 1 is treated as this fragment's page; reaching it starts the download, or
        // replays an mp3 that is already present.
        if (pagerChangeEvent.getPosition() == 1) {
            download();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(MusicTeachingStopEvent stopEvent) {
        // Pauses playback, stops lyric scrolling and detaches the progress listener, so player
        // ticks no longer update this fragment's views.
        playBar.pause();
        mBinder.lrcViewMusic.stop();
        PlayManager.getInstance().setProgressListener(null);
    }
}
