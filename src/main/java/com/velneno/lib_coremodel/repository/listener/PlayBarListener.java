/*
 * Callbacks PlayBar sends to its host. Row position picks the audio and tag names the recording.
 * record returns nothing, so PlayBar marks itself as recording right after the call, whatever the
 * host does.
 */
package com.velneno.lib_coremodel.repository.listener;

import com.velneno.lib_common.widget.MyAnimRingView;

/**
 * 跟读播放条的操作：播放原音、录音、播放录音；tag 为录音文件名
 */
public interface PlayBarListener {
    void play(int position, MyAnimRingView progressView);

    void pause(int position, MyAnimRingView progressView);

    void playResume(int position, MyAnimRingView progressView);

    void record(String tag, int position);

    void requestPermission(String tag, int position);

    void stopRecord(String tag, int position);

    void playRecord(String tag, int position, MyAnimRingView progressView);

    void playRecordResume(String tag, int position, MyAnimRingView progressView);

    void pausePlayRecord(String tag, int position, MyAnimRingView progressView);
}
