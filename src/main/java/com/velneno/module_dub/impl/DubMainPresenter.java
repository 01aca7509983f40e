/*
 * Declares the contract between the dubbing screen's presenter and its view. The presenter builds
 * a DubPack from a video id and a lines string, downloads the video, background audio and lyric
 * file, decodes the lyrics, and runs a countdown plus recording, recorded-playback and lyric
 * timers per DubLrcPack line. The view plays the video muted or with sound from a given progress,
 * shows the lines, scrolls to a line and reports its playback position.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.util.timeManager.TimeItem;
import com.velneno.module_dub.model.DubLrcPack;
import com.velneno.module_dub.model.DubPack;

import java.util.List;

public interface DubMainPresenter {

    public interface presenter extends BasePresenter<view> {

        public void startCountDown();

        public void cancelCountDown();

        public DubPack getDubPack();

        public TimeItem<DubLrcPack> getActiveTimeItem();

        public void fixActivePosition(int currentTimeMills);

        public void initRecordingTimer(DubLrcPack dubLrcPack);

        public void initPlayRecordingTimer(DubLrcPack dubLrcPack);

        public void initLrcTimer(DubLrcPack dubLrcPack);

        public boolean checkFinishAllDub();

        public void initDubPack(int videoId, String lines);

        public void downloadVideo();

        public void downloadBgmAudio();

        public void downloadLrcFile();

        public void decodeLrcFile();

        public void initRecordingManager();

        public void queryVideoPlay();

        /**
         * Progress and the final outcome come back through the listener's onProgress, onFinish and
         * onFailed.
         */
        public void executePreviewVideo(PreviewLoadingListener listener);
    }

    public interface view extends ViewInter {
        /**
         * Takes a float progress, while getVideoCurrentProgress reports an int.
         */
        public void startPlayWithDefault(float progress);

        public void startPlayWithMute(float progress);

        public void stopPlayVideo();

        public void setVideoPlay(DubPack dubPack);

        public void queryVideoDetailError();

        public void setVideoLrc(List<DubLrcPack> result);

        public void finishAllDub();

        public void scrollToPosition(int position);

        public int getVideoCurrentProgress();

        public void closeActivity();
    }
}
