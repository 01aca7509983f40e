package com.velneno.lib_coremodel.repository.bean.databindingBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.widget.MyAnimRingView;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.listener.PlayBarListener;

/**
 * 跟读播放条（include_play_bar）：播放原音、录音、播放录音，操作交给 PlayBarListener
 */
public class PlayBar extends BaseObservable {

    protected final int position;
    protected final String tag;
    private PlayBarListener listener;
    protected MyAnimRingView progressView;
    protected ImageView ivPlay;
    protected ImageView ivRecord;
    protected ImageView ivRecordPlay;
    protected TextView txtIndicator;
    /** 播放、暂停、开始录音、停止录音、播放录音、播放录音中、还没有录音 */
    protected int[] icons = {R.drawable.oraltest_btn_start, R.drawable.study_btn_recordstop_n,
            R.drawable.oraltest_btn_record_start, R.drawable.study_btn_recordstop_n,
            R.drawable.course_btn_recordplay_1, R.drawable.course_btn_recordplay_1,
            R.drawable.oraltest_btn_recordplay_empty};
    protected int count;
    protected boolean show;
    protected boolean playing;
    protected boolean paused;
    protected boolean recording;
    protected boolean hasRecord;
    protected boolean playingRecord;

    public PlayBar(int position, String tag) {
        this.position = position;
        this.tag = tag;
    }

    public PlayBar setPlayBarListener(PlayBarListener listener) {
        this.listener = listener;
        return this;
    }

    public void setPlayBarIcon(int play, int pause, int recordStart, int recordStop, int recordPlay,
                               int recordPlaying, int recordPlayEmpty) {
        icons = new int[]{play, pause, recordStart, recordStop, recordPlay, recordPlaying, recordPlayEmpty};
        refresh();
    }

    /**
     * 接到这一行的 include_play_bar 上
     */
    public void setPlayBarView(View view) {
        progressView = view.findViewById(R.id.play_bar_ring);
        ivPlay = view.findViewById(R.id.play_bar_play);
        ivRecord = view.findViewById(R.id.play_bar_record);
        ivRecordPlay = view.findViewById(R.id.play_bar_record_play);
        txtIndicator = view.findViewById(R.id.play_bar_indicator);
        ivPlay.setOnClickListener(v -> playClick());
        ivRecord.setOnClickListener(v -> recordClick());
        ivRecordPlay.setOnClickListener(v -> playRecord());
        refresh();
    }

    public MyAnimRingView getProgressView() {
        return progressView;
    }

    public void setCount(int count) {
        this.count = count;
        refresh();
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyChange();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        paused = false;
        refresh();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            hasRecord = true;
        }
        refresh();
    }

    /**
     * 播放或暂停原音
     */
    public void playClick() {
        if (playing) {
            listener.pause(position, progressView);
            playing = false;
            paused = true;
        } else {
            stopRecordPlay();
            if (paused) {
                listener.playResume(position, progressView);
            } else {
                listener.play(position, progressView);
            }
            playing = true;
            paused = false;
        }
        refresh();
    }

    protected void recordClick() {
        stop();
        stopRecordPlay();
        if (recording) {
            listener.stopRecord(tag, position);
            setRecording(false);
        } else {
            listener.record(tag, position);
            setRecording(true);
        }
    }

    public void playRecord() {
        if (recording) {
            return;
        }
        stop();
        listener.playRecord(tag, position, progressView);
        playingRecord = true;
        refresh();
    }

    public void stop() {
        if (playing || paused) {
            playing = false;
            paused = false;
            refresh();
        }
    }

    public void stopRecordPlay() {
        if (playingRecord) {
            playingRecord = false;
            refresh();
        }
    }

    protected void refresh() {
        if (ivPlay == null) {
            return;
        }
        ivPlay.setImageResource(playing ? icons[1] : icons[0]);
        ivRecord.setImageResource(recording ? icons[3] : icons[2]);
        ivRecordPlay.setImageResource(!hasRecord ? icons[6] : playingRecord ? icons[5] : icons[4]);
        ivRecordPlay.setEnabled(hasRecord);
        if (txtIndicator != null) {
            txtIndicator.setText(count > 0 ? String.format("%s/%s", position + 1, count) : "");
        }
    }
}
