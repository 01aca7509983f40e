package com.velneno.lib_coremodel.repository.bean.databindingBean;

import android.view.View;

import com.velneno.lib_common.util.pingce.KouyuResult;
import com.velneno.lib_coremodel.repository.listener.KouyuPlayBarListener;

/**
 * 口语评测的播放条：录音交给评测，录音文件和评测结果记在这里
 */
public class KouyuPlayBar extends PlayBar {

    private KouyuPlayBarListener kouyuListener;
    private boolean openPingce;
    private boolean showIndicator = true;
    private boolean showPlayIcon = true;
    private String recordingPath;
    private KouyuResult kouyuResult;

    public KouyuPlayBar(int position, String tag) {
        super(position, tag);
    }

    public KouyuPlayBar setPlayBarListener(KouyuPlayBarListener listener) {
        this.kouyuListener = listener;
        return this;
    }

    /**
     * 是否开启评测（未开启时录音只用于回放）
     */
    public KouyuPlayBar setOpenPingce(boolean openPingce) {
        this.openPingce = openPingce;
        return this;
    }

    public boolean isOpenPingce() {
        return openPingce;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        refresh();
    }

    public void setShowPlayIcon(boolean showPlayIcon) {
        this.showPlayIcon = showPlayIcon;
        refresh();
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
        hasRecord = recordingPath != null;
        refresh();
    }

    /**
     * 录音是否有效由评测结果决定，这里只改录音状态
     */
    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;
        refresh();
    }

    public KouyuResult getKouyuResult() {
        return kouyuResult;
    }

    public void setKouyuResult(KouyuResult kouyuResult) {
        this.kouyuResult = kouyuResult;
        notifyChange();
    }

    @Override
    public void playClick() {
        if (playing) {
            kouyuListener.pause(position, progressView);
            playing = false;
            paused = true;
        } else {
            stopRecordPlay();
            if (paused) {
                kouyuListener.playResume(position, progressView);
            } else {
                kouyuListener.play(position, progressView);
            }
            playing = true;
            paused = false;
        }
        refresh();
    }

    @Override
    protected void recordClick() {
        stop();
        stopRecordPlay();
        if (recording) {
            kouyuListener.stopRecord(tag, position);
            recording = false;
            refresh();
        } else if (kouyuListener.record(tag, position)) {
            recording = true;
            refresh();
        }
    }

    /**
     * 离开这一行时：正在录音就取消录音
     */
    public void stopRecord() {
        if (recording) {
            kouyuListener.cancelRecord(tag, position);
            recording = false;
            refresh();
        }
    }

    @Override
    public void playRecord() {
        if (recording || recordingPath == null) {
            return;
        }
        stop();
        kouyuListener.playRecord(recordingPath, position, progressView);
        playingRecord = true;
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (ivPlay == null) {
            return;
        }
        ivPlay.setVisibility(showPlayIcon ? View.VISIBLE : View.INVISIBLE);
        if (txtIndicator != null) {
            txtIndicator.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
