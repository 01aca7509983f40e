/*
 * Holds at most one MediaRecorder behind a singleton and records AAC audio in an MPEG-4 container.
 * Starting always cancels a recording in progress first. recordPath keeps the last path until
 * removeAudioRecord clears it, so stopRecord can be called again afterward.
 */
package com.velneno.lib_common.util.audioRecordUtil;

import android.media.MediaRecorder;

import com.velneno.lib_common.util.PathWrapper;

import java.io.File;

/**
 * 跟读录音：startRecord 录到 PathWrapper.getRecordPath(name)，stopRecord 保存并返回文件路径，
 * cancelRecord 停止并删除本次录音
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private MediaRecorder recorder;
    private String recordPath;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null)
            instance = new AudioRecorder();
        return instance;
    }

    public void startRecord(String name) {
        startRecord(null, name);
    }

    /**
     * type 只用来区分调用方，文件名由 name 决定
     */
    public void startRecord(String type, String name) {
        // Cancelling first releases any active recorder and removes its unfinished file.
        cancelRecord();
        recordPath = PathWrapper.getInstance().getRecordPath(name);
        // Removes a stale file left by an earlier recording under the same name.
        new File(recordPath).delete();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and recordPath is cleared, so a later
            // stopRecord returns null.
            recorder.release();
            recorder = null;
            new File(recordPath).delete();
            recordPath = null;
        }
    }

    /**
     * 结束录音，返回录音文件路径；没有在录音时返回上一次的路径，录音没能开始时为 null
     */
    public String stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音时间太短时没有数据
                new File(recordPath).delete();
            }
            // release runs whether or not stop threw, which frees the microphone.
            recorder.release();
            recorder = null;
        }
        return recordPath;
    }

    public void cancelRecord() {
        if (recorder != null) {
            // stopRecord clears recorder before the file is deleted, and recordPath still names
            // the deleted file.
            stopRecord();
            new File(recordPath).delete();
        }
    }

    /**
     * 删除最近一次的录音文件
     */
    public void removeAudioRecord() {
        cancelRecord();
        if (recordPath != null) {
            new File(recordPath).delete();
            recordPath = null;
        }
    }
}
