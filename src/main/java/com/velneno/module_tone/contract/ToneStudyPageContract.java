/*
 * Contract for recording the user's repeat of a letter on a study page; the view learns the
 * outcome through stopRecordSound.
 */
package com.velneno.module_tone.contract;

import android.app.Activity;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

/**
 * 学习页的跟读录音
 */
public interface ToneStudyPageContract {
    interface view extends ViewInter {
        /** 录音结束；filePath 为 null 表示没有录音 */
        void stopRecordSound(String filePath);
    }

    interface presenter extends BasePresenter<view> {
        /**
         * no becomes part of the recording's file name.
         */
        void startRecordSound(Activity activity, String no);

        void stopRecordSound();

        void cancelRecordSound();

        /**
         * True from startRecordSound until a stop or cancel.
         */
        boolean isRecordingSound();
    }
}
