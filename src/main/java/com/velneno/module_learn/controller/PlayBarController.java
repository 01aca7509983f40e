/*
 * Tracks the state of a bottom bar with three buttons (play, record and play the recording) and
 * turns clicks into OnPlayBarClickListener callbacks. Three groups of flags, for playback,
 * recording and recording playback, decide which callback a click produces. Optional two-entry
 * drawable arrays give each icon its idle (index 0) and active (index 1) image. Click handlers are
 * attached only by setListener with a non-null listener, so the icon views must be set first,
 * through the View constructor or the setters. The reset methods return each group to stopped with
 * its idle icon, and the paused percentages are only stored for callers and cleared on reset.
 */
package com.velneno.module_learn.controller;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.module_learn.R;

/**
 * 底部播放条控制器
 */
public class PlayBarController {
    // 播放控制
    private boolean isStop = true;
    /**
     * isStop starts true so the first play click reports isRestart false; after that, resumes
     * report true until resetPlayState.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;
    private boolean isRecording = false;
    private boolean isPlayRecordStop = true;
    private boolean isPlayingRecord = false;
    private boolean isPlayRecordPaused = false;
    /**
     * Set and read only by callers; resetPlayState clears it to 0.
     */
    private float playPausedPercentage;
    private float playRecordPausedPercentage;

    // UI组件
    private ImageView playIcon;
    private ImageView recordIcon;
    private ImageView recordPlayIcon;
    private LinearLayout layoutPlayBar;

    // 图标资源集合
    private int[] playIconResIds;
    private int[] recordIconResIds;
    private int[] playRecordIconResIds;

    // 点击事件监听器
    private OnPlayBarClickListener listener;

    /**
     * Leaves every view null; setListener with a non-null listener would then throw
     * NullPointerException until the icon setters are called.
     */
    public PlayBarController() {
    }

    /**
     * Views are looked up by id under mainView; an id missing from that layout leaves the field
     * null.
     */
    public PlayBarController(View mainView) {
        this.playIcon = mainView.findViewById(R.id.iv_play);
        this.recordIcon = mainView.findViewById(R.id.iv_record);
        this.recordPlayIcon = mainView.findViewById(R.id.iv_record_play);
        this.layoutPlayBar = mainView.findViewById(R.id.layout_playbar);
    }

    /**
     * 初始化点击监听器
     */
    private void initListener() {
        // With a null listener no handlers are attached; a later call replaces any earlier
        // handlers, because setOnClickListener keeps one listener per view.
        if (listener != null) {
            playIcon.setOnClickListener(v -> {
                // Play clicks are ignored while recording or while the recording plays. Trace from
                // stopped: the first click plays with onPlayClick(false), the second pauses with
                // onPauseClick, and the third resumes with onPlayClick(true).
                if (!isRecording && !isPlayingRecord) {
                    // 播放状态切换逻辑
                    if (isStop) {
                        isPlaying = true;
                        isStop = false;
                        listener.onPlayClick((ImageView) v, false);
                    } else {
                        if (isPlaying) {
                            isPlaying = false;
                            isPaused = true;
                            isStop = false;
                            listener.onPauseClick((ImageView) v);
                        } else {
                            isPlaying = true;
                            isPaused = false;
                            isStop = false;
                            listener.onPlayClick((ImageView) v, true);
                        }
                    }
                    // 更新播放图标
                    if (playIconResIds != null) {
                        // The icon follows isPlaying alone: active while playing, idle when
                        // paused.
                        playIcon.setImageResource(playIconResIds[isPlaying ? 1 : 0]);
                    }
                }
            });

            recordIcon.setOnClickListener(v -> {
                // 权限检查与录音控制
                if (!PermissionUtil.checkPermission(v.getContext(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                    // Without RECORD_AUDIO only onRequestPermission fires and no state changes.
                    listener.onRequestPermission((ImageView) v);
                } else {
                    // When a recording starts, isRecording is still false here, so these simulated
                    // clicks take the pause branch of their handlers and fire the pause callbacks
                    // before recording begins.
                    if (isPlaying) playIcon.performClick(); // 模拟播放图标点击
                    if (isPlayingRecord) recordPlayIcon.performClick(); // 模拟录音播放图标点击

                    if (isRecording) {
                        // Stopping a recording shows the idle playback icon, but the
                        // recording-playback flags are left as they were.
                        isRecording = false;
                        if (playRecordIconResIds != null) {
                            recordPlayIcon.setImageResource(playRecordIconResIds[0]);
                        }
                        listener.onRecordStopClick((ImageView) v);
                    } else {
                        isRecording = true;
                        listener.onRecordClick((ImageView) v);
                    }
                    // 更新录音控制图标
                    if (recordIconResIds != null) {
                        recordIcon.setImageResource(recordIconResIds[isRecording ? 1 : 0]);
                    }
                }
            });

            recordPlayIcon.setOnClickListener(v -> {
                // Mirror of the play button, blocked while recording or while normal playback
                // runs, so the two kinds of playback never run at once through clicks.
                if (!isRecording && !isPlaying) {
                    // 录音播放状态切换逻辑
                    if (isPlayRecordStop) {
                        isPlayingRecord = true;
                        isPlayRecordStop = false;
                        listener.onRecordPlayClick((ImageView) v, false);
                    } else {
                        if (isPlayingRecord) {
                            isPlayingRecord = false;
                            isPlayRecordPaused = true;
                            isPlayRecordStop = false;
                            listener.onRecordPlayPauseClick((ImageView) v);
                        } else {
                            isPlayingRecord = true;
                            isPlayRecordPaused = false;
                            isPlayRecordStop = false;
                            listener.onRecordPlayClick((ImageView) v, true);
                        }
                    }
                    // 更新录音播放图标
                    if (playRecordIconResIds != null) {
                        recordPlayIcon.setImageResource(playRecordIconResIds[isPlayingRecord ? 1 : 0]);
                    }
                }
            });
        }
    }

    /**
     * 设置点击监听并初始化事件
     *
     * @param listener 监听器
     */
    public void setListener(OnPlayBarClickListener listener) {
        // Must be called after the icon views are set, because handlers are attached to them here.
        this.listener = listener;
        initListener();
    }

    /**
     * 重置播放状态
     */
    public void resetPlayState() {
        // Resetting to stopped means the next play click reports isRestart false again.
        isStop = true;
        isPlaying = false;
        isPaused = false;
        playPausedPercentage = 0.0F;
        if (playIconResIds != null) {
            playIcon.setImageResource(playIconResIds[0]);
        }
    }

    /**
     * 重置录音状态
     */
    public void resetRecordState() {
        // Touches only the record icon; the recording-playback icon stays as it is.
        isRecording = false;
        if (recordIconResIds != null) {
            recordIcon.setImageResource(recordIconResIds[0]);
        }
    }

    /**
     * 重置录音播放状态
     */
    public void resetRecordPlayState() {
        isPlayRecordStop = true;
        isPlayingRecord = false;
        isPlayRecordPaused = false;
        playRecordPausedPercentage = 0.0F;
        if (playRecordIconResIds != null) {
            recordPlayIcon.setImageResource(playRecordIconResIds[0]);
        }
    }

    /**
     * 重置所有状态
     */
    public void resetAllState() {
        // The three groups share no flags, so the order of these calls does not matter.
        resetPlayState();
        resetRecordState();
        resetRecordPlayState();
    }

    // Getter & Setter
    public ImageView getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public ImageView getRecordIcon() {
        return recordIcon;
    }

    public void setRecordIcon(ImageView recordIcon) {
        this.recordIcon = recordIcon;
    }

    public ImageView getRecordPlayIcon() {
        return recordPlayIcon;
    }

    public void setRecordPlayIcon(ImageView recordPlayIcon) {
        this.recordPlayIcon = recordPlayIcon;
    }

    public LinearLayout getLayoutPlayBar() {
        return layoutPlayBar;
    }

    public void setLayoutPlayBar(LinearLayout layoutPlayBar) {
        this.layoutPlayBar = layoutPlayBar;
    }

    public OnPlayBarClickListener getListener() {
        return listener;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Plain setters like this one change a flag without updating any icon; setPlaying is the only
     * setter that refreshes its icon.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        // true forces a clean playing state so the next click pauses. false clears only isPlaying
        // and leaves isStop, so the next click resumes with isRestart true unless isStop was
        // already true.
        isPlaying = playing;
        if (playing) {
            isPlaying = true;
            isPaused = false;
            isStop = false;
        }
        if (playIconResIds != null) {
            playIcon.setImageResource(playIconResIds[isPlaying ? 1 : 0]);
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isPlayRecordStop() {
        return isPlayRecordStop;
    }

    public void setPlayRecordStop(boolean playRecordStop) {
        isPlayRecordStop = playRecordStop;
    }

    public boolean isPlayingRecord() {
        return isPlayingRecord;
    }

    public void setPlayingRecord(boolean playingRecord) {
        isPlayingRecord = playingRecord;
    }

    public boolean isPlayRecordPaused() {
        return isPlayRecordPaused;
    }

    public void setPlayRecordPaused(boolean playRecordPaused) {
        isPlayRecordPaused = playRecordPaused;
    }

    public void setPlayPausedPercentage(float playPausedPercentage) {
        this.playPausedPercentage = playPausedPercentage;
    }

    public float getPlayPausedPercentage() {
        return playPausedPercentage;
    }

    public float getPlayRecordPausedPercentage() {
        return playRecordPausedPercentage;
    }

    public void setPlayRecordPausedPercentage(float playRecordPausedPercentage) {
        this.playRecordPausedPercentage = playRecordPausedPercentage;
    }

    public int[] getPlayIconResIds() {
        return playIconResIds;
    }

    public void setPlayIconResIds(int[] playIconResIds) {
        this.playIconResIds = playIconResIds;
    }

    public int[] getRecordIconResIds() {
        return recordIconResIds;
    }

    public void setRecordIconResIds(int[] recordIconResIds) {
        this.recordIconResIds = recordIconResIds;
    }

    public int[] getPlayRecordIconResIds() {
        return playRecordIconResIds;
    }

    public void setPlayRecordIconResIds(int[] playRecordIconResIds) {
        this.playRecordIconResIds = playRecordIconResIds;
    }

    /**
     * 底部播放条点击接口
     */
    public interface OnPlayBarClickListener {
        /**
         * 点击播放 ，false - 第一次点击播放按钮，true - 点击恢复播放
         */
        void onPlayClick(ImageView icon, boolean isRestart);

        /**
         * 点击暂停按钮
         */
        void onPauseClick(ImageView icon);

        /**
         * 缺少录音权限时请求权限
         */
        void onRequestPermission(ImageView icon);

        /**
         * 点击录音按钮
         */
        void onRecordClick(ImageView icon);

        /**
         * 点击录音停止按钮
         */
        void onRecordStopClick(ImageView icon);

        /**
         * 点击播放录音 ，false - 第一次点击播放录音按钮，true - 点击恢复播放录音
         */
        void onRecordPlayClick(ImageView icon, boolean isRestart);

        /**
         * 点击录音暂停按钮
         */
        void onRecordPlayPauseClick(ImageView icon);

    }
}
