/*
 * Downloads a course's lyric and audio files on DownloadFileTask instances and reports their
 * progress to a MusicViewContract.View. Each download is built with a what code: 0 for lyrics, 1
 * for audio, 3 for tip lyrics and 4 for tip audio. onStart, onDownloading, onCompleted and onError
 * branch on that same value to update the view and clear the matching busy flag. The presenter
 * also turns lyric rows into an array of row times and builds the slide animations for a play bar.
 */
package com.velneno.module_learn.music.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.velneno.lib_common.util.StoreUtils;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.task.DownloadFileTask;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.music.presenter.MusicViewContract;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Serves as both the presenter registered on the view and the download callback for every task, so
 * all four downloads report into the same onStart, onDownloading, onCompleted and onError methods.
 */
public class MusicTeachingPresenterImpl implements MusicViewContract.Presenter, DownloadFileTask.IDownloadCallBack {

    /**
     * What codes for the tip downloads; the plain lyric and audio downloads use the literals 0 and
     * 1, so these values must stay distinct from both.
     */
    public static final int MSG_TIP_LRC_PROGRESS_DOWNLOAD = 3;
    public static final int MSG_TIP_MP3_PROGRESS_DOWNLOAD = 4;
    private DownloadFileTask mp3DownloadTask, lrcDownloadTask, tipLrcDownloadTask, tipMp3DownloadTask;
    private MusicViewContract.View view;
    /**
     * Row times from the last initLrcTimeNodes call, one per lyric row; null until that method
     * runs.
     */
    private int[] lrcSec;
    /**
     * Count of completed downloads of any kind; nothing resets it, so hideDownloadDialog fires
     * only when it equals exactly 2.
     */
    private int downloadFinish;
    /**
     * One busy flag per download, set when a request is accepted and checked so repeat requests
     * are dropped.
     */
    private boolean isMp3Downloading, isLrcDownloading, isTipLrcDownloading, isTipMp3Downloading;

    public MusicTeachingPresenterImpl(MusicViewContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        start();
    }

    @Override
    public void start() {

    }


    @Override
    public void setUrlAndPlay(String mp3Url) {

    }


    @Override
    public void onStartPlay() {

    }

    @Override
    public void deleteCache() {

    }


    @Override
    public void rePlay() {

    }

    /*----------------------------数据下载----------------------------*/

    @Override
    public void downloadMp3(Context context, String courseNumber) {
        // Repeat calls are dropped until onCompleted or onError clears the flag.
        if (isMp3Downloading) return;
        isMp3Downloading = true;
        String url = UrlWrappers.getTipMp3Url(courseNumber);
        Logger.d(url);
        // The 1 passed here is the code the callbacks test for this audio download; every accepted
        // call builds a fresh task.
        mp3DownloadTask = new DownloadFileTask(
                context, "music/", ".mp3", 1, "_speak");
        mp3DownloadTask.setDownloadCallBack(this);
        mp3DownloadTask.execute(url);
    }

    @Override
    public void downloadLrc(Context context, String courseNumber) {
        if (isLrcDownloading) return;
        isLrcDownloading = true;
        String url = UrlWrappers.getSongSpeakLrcUrl(courseNumber);
        // Code 0 routes this task's completion and error to the lyric branches; onStart and
        // onDownloading forward nothing for it.
        lrcDownloadTask = new DownloadFileTask(
                context, "music/", ".lrc", 0, "_speak");
        lrcDownloadTask.setDownloadCallBack(this);
        lrcDownloadTask.execute(url);
    }

    @Override
    public void downloadTipMp3(Context context, String courseNumber) {
        if (isTipMp3Downloading) return;

        long memorySize = StoreUtils.getSDFreeSize(context);
        // A free-space reading of 0 skips the check, so only a nonzero reading under 10 blocks the
        // request with a toast; the busy flag stays clear then, so a later call can try again.
        if (memorySize != 0 && memorySize < 10) {
            Toast.makeText(context.getApplicationContext(), "内存不足10M,请清理存储空间后再进行下载", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        isTipMp3Downloading = true;

        // The task is created and executed only while the field is null; once it is set, a later
        // accepted call sets the flag but executes nothing.
        if (tipMp3DownloadTask == null) {
            tipMp3DownloadTask = new DownloadFileTask(
                    context, "music/", ".mp3", MSG_TIP_MP3_PROGRESS_DOWNLOAD, "_tip");
            tipMp3DownloadTask.setDownloadCallBack(this);

            String url = UrlWrappers.getTipMp3Url(courseNumber);
            Logger.d(url);
            tipMp3DownloadTask.execute(url);
        }

    }

    @Override
    public void downloadTipLrc(Context context, String courseNumber) {
        if (isTipLrcDownloading) return;

        long memorySize = StoreUtils.getSDFreeSize(context);
        // Same free-space rule as downloadTipMp3, but this method builds and runs a new task on
        // every accepted call.
        if (memorySize != 0 && memorySize < 10) {
            Toast.makeText(context.getApplicationContext(), "内存不足10M,请清理存储空间后再进行下载", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        isTipLrcDownloading = true;

        String url = UrlWrappers.getSongSpeakLrcUrl(courseNumber);
        Logger.d(url);
        tipLrcDownloadTask = new DownloadFileTask(
                context, "music/", ".lrc", MSG_TIP_LRC_PROGRESS_DOWNLOAD, "_tip");

        tipLrcDownloadTask.setDownloadCallBack(this);
        tipLrcDownloadTask.execute(url);
    }


    @Override
    public void initLrcTimeNodes(List<? extends LrcRow> lrcRowList) {
        // Times are copied in list order and narrowed to int, e.g. rows at 0, 2500 and 6100 give
        // {0, 2500, 6100}; an empty list gives an empty array.
        lrcSec = new int[lrcRowList.size()];

        for (int i = 0; i < lrcRowList.size(); i++) {
            lrcSec[i] = (int) lrcRowList.get(i).getTime();
        }
    }

    @Override
    public int[] getLrcSec() {
        return this.lrcSec;
    }

    @Override
    public void onStop() {
        // Cancels the plain audio and lyric tasks when they exist; the tip tasks are not touched
        // here.
        if (mp3DownloadTask != null) mp3DownloadTask.cancel(true);
        if (lrcDownloadTask != null) lrcDownloadTask.cancel(true);
    }


    @Override
    public void onDownloading(int what, int progress) {
        // Only audio progress (code 1) reaches the view; lyric and tip progress is dropped.
        if (what == 1) {
            view.mp3DownLoadProgress(progress);
        }
    }

    @Override
    public void onCompleted(int what, String filePath) {

        // Each branch hands the saved file path to its view method and counts one finish.
        if (what == 0) {
            view.lrcDownLoadCompleted(filePath);
            downloadFinish++;
            isLrcDownloading = false;
        } else if (what == 1) {
            view.mp3DownLoadCompleted(filePath);
            downloadFinish++;
            isMp3Downloading = false;
        } else if (what == MSG_TIP_LRC_PROGRESS_DOWNLOAD) {
            view.tipLrcDownloadCompleted(filePath);
            downloadFinish++;
            isTipLrcDownloading = true;
        } else if (what == MSG_TIP_MP3_PROGRESS_DOWNLOAD) {
            view.tipMp3DownloadCompleted(filePath);
            downloadFinish++;
            isTipMp3Downloading = true;
        }

        // Example: the lyric and audio downloads both finishing gives 2 and hides the dialog; a
        // tip download that finishes earlier also counts toward that 2.
        if (downloadFinish == 2) {
            view.hideDownloadDialog();
        }
    }

    @Override
    public void onStart(int what) {
        // The dialog is shown only when the audio download (code 1) starts, while a second
        // completion or any error hides it.
        if (what == 1) {
            view.showDownloadDialog();
        }
    }

    @Override
    public void onError(int what) {
        // Clearing the flag lets the same download be requested again.
        if (what == 0) {
            isLrcDownloading = false;
        } else if (what == 1) {
            isMp3Downloading = false;
        } else if (what == MSG_TIP_LRC_PROGRESS_DOWNLOAD) {
            isTipLrcDownloading = false;
        } else if (what == MSG_TIP_MP3_PROGRESS_DOWNLOAD) {
            isTipMp3Downloading = false;
        }
        // Every failure hides the dialog, including one from a download that never showed it.
        view.hideDownloadDialog();
    }

    @Override
    public Animation getShowAnim(View playBar, int widthPixels) {
        // Both animations keep x at 0 and move along y in absolute pixels; show runs from
        // widthPixels to 0, e.g. 1080 to 0, sliding the bar up into place.
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, widthPixels, Animation.ABSOLUTE, 0f);
        // Runs for 200 ms; fillAfter keeps the bar at the end offset once the animation stops.
        animation.setDuration(200);
        animation.setFillAfter(true);

        // The animation is started here as well as returned, so the caller receives one that is
        // already running.
        playBar.startAnimation(animation);

        return animation;
    }


    @Override
    public Animation getHideAnim(View playBar, int widthPixels) {
        // The reverse of getShowAnim: y runs from 0 to widthPixels, and fillAfter leaves the bar
        // offset by that amount when it ends.
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, widthPixels);
        animation.setDuration(200);
        animation.setFillAfter(true);

        playBar.startAnimation(animation);

        return animation;
    }

}
