/*
 * Records the user's repeat of a letter through the shared AudioRecorder and reports the finished
 * file, or null on cancel, to the view. A flag tracks whether a recording is running.
 */
package com.velneno.module_tone.contract.impl;

import android.app.Activity;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.module_tone.contract.ToneStudyPageContract;

public class ToneStudyPagePresenterImpl extends BasePresenterImpl<ToneStudyPageContract.view> implements ToneStudyPageContract.presenter {
    /**
     * Set only by startRecordSound and cleared by stop or cancel.
     */
    private boolean recording;

    @Override
    public void startRecordSound(Activity activity, String no) {
        // Recordings go under "tone" with the file name "tone_" plus the letter's no.
        AudioRecorder.getInstance().startRecord("tone", "tone_" + no);
        recording = true;
    }

    @Override
    public void stopRecordSound() {
        // Cleared before stopping, so isRecordingSound is false once the view is told.
        recording = false;
        // The path is passed on as returned; the view treats null as no recording.
        String path = AudioRecorder.getInstance().stopRecord();
        if (viewInter != null) {
            viewInter.stopRecordSound(path);
        }
    }

    @Override
    public void cancelRecordSound() {
        // Only a running recording is cancelled, so a second cancel does not call the view again.
        if (recording) {
            recording = false;
            AudioRecorder.getInstance().cancelRecord();
            if (viewInter != null) {
                viewInter.stopRecordSound(null);
            }
        }
    }

    @Override
    public boolean isRecordingSound() {
        return recording;
    }
}
