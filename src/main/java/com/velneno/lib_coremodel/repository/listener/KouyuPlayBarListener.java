/*
 * Callbacks a spoken-evaluation play bar sends to its host. Original audio is addressed by row
 * position, recording by tag and position, and record playback by recording path; each playback
 * call also gets the ring view that shows progress.
 */
package com.velneno.lib_coremodel.repository.listener;

import com.velneno.lib_common.widget.MyAnimRingView;

/**
 * 口语评测播放条的操作：播放原音、录音评测、播放录音；record 返回是否开始了录音
 */
public interface KouyuPlayBarListener {
    void play(int position, MyAnimRingView progressView);

    void pause(int position, MyAnimRingView progressView);

    void playResume(int position, MyAnimRingView progressView);

    boolean record(String tag, int position);

    void stopRecord(String tag, int position);

    void cancelRecord(String tag, int position);

    void playRecord(String recordPath, int position, MyAnimRingView progressView);

    void playRecordResume(String recordPath, int position, MyAnimRingView progressView);

    void pausePlayRecord(String recordPath, int position, MyAnimRingView progressView);
}
