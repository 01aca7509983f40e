/*
 * Downloads the speak mp3 and its lyric file for one piece of homework and reports to the view.
 * Each download runs as a DownloadFileTask whose task id, 5 or 6, comes back in the callbacks, so
 * one callback set routes progress, completion and errors. A busy flag per file blocks repeat
 * starts. downloadFinish counts finished files so the dialog is hidden once both are done.
 */
package com.velneno.module_learn.music.presenter.impl;

import android.content.Context;
import android.widget.Toast;

import com.velneno.lib_common.util.StoreUtils;
import com.velneno.lib_coremodel.task.DownloadFileTask;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.music.presenter.MusicActivityContract;

public class MusicActivityPresenterImpl implements MusicActivityContract.Presenter, DownloadFileTask.IDownloadCallBack {

    /**
     * Task ids handed to DownloadFileTask and echoed in every callback: 5 marks the mp3 and 6 the
     * lyric.
     */
    public static final int MSG_SPEAK_MP3_PROGRESS_DOWNLOAD = 5;
    public static final int MSG_SPEAK_LRC_PROGRESS_DOWNLOAD = 6;
    private DownloadFileTask tipLrcDownloadTask;
    private DownloadFileTask tipMp3DownloadTask;
    MusicActivityContract.View view;
    private boolean isTipMp3Downloading;
    private boolean isTipLrcDownloading;
    /**
     * Counts finished downloads since the last reset, and reaches 2 when both files are done.
     */
    int downloadFinish;

    public MusicActivityPresenterImpl(MusicActivityContract.View view) {
        this.view = view;
        // The presenter registers itself with the view before calling start(), which does nothing
        // here.
        view.setPresenter(this);
        start();
    }

    @Override
    public void downloadSpeakMp3(Context context, String homeWork) {
        // The flag blocks a second start while a download is running. onCompleted or onError clears it.
        if (!isTipMp3Downloading) {
            long freeSize = StoreUtils.getSDFreeSize(context);
            // A free size of 0 passes, as does 10 or more. Values from 1 to 9 show the toast and
            // leave the flag clear, so a later call can retry.
            if (freeSize == 0 || freeSize >= 10) {
                isTipMp3Downloading = true;
                // If an earlier mp3 task is still referenced, the flag is set but no new task is
                // executed.
                if (tipMp3DownloadTask == null) {
                    tipMp3DownloadTask = new DownloadFileTask(context, "music/", ".mp3", MSG_SPEAK_MP3_PROGRESS_DOWNLOAD, "_speak");
                    tipMp3DownloadTask.setDownloadCallBack(this);
                    String url = UrlWrappers.getSongSpeakMp3Url(homeWork);
                    tipMp3DownloadTask.execute(url);
                }
            } else {
                Toast.makeText(context.getApplicationContext(), "内存不足10M,请清理存储空间后再进行下载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void downloadSpeakLrc(Context context, String musicOrSpeak) {
        if (!isTipLrcDownloading) {
            long freeSize = StoreUtils.getSDFreeSize(context);
            if (freeSize == 0 || freeSize >= 10) {
                isTipLrcDownloading = true;
                String url = UrlWrappers.getSongSpeakLrcUrl(musicOrSpeak);
                // A new lyric task is created on every call, unlike the mp3 task, which is created
                // only when no earlier mp3 task is pending.
                tipLrcDownloadTask = new DownloadFileTask(context, "music/", ".lrc", MSG_SPEAK_LRC_PROGRESS_DOWNLOAD, "_speak");
                tipLrcDownloadTask.setDownloadCallBack(this);
                tipLrcDownloadTask.execute(url);
            } else {
                Toast.makeText(context.getApplicationContext(), "内存不足10M,请清理存储空间后再进行下载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDownloading(int taskId, int progress) {
        // Only mp3 progress reaches the view; progress for the lyric task is dropped.
        if (taskId == MSG_SPEAK_MP3_PROGRESS_DOWNLOAD) {
            view.mp3DownLoadProgress(progress);
        }
    }

    @Override
    public void onCompleted(int taskId, String filePath) {
        // Example: the mp3 finishes and the count becomes 1; the lyric finishes and the count
        // becomes 2, so the dialog hides and the count returns to 0. The order in which the two
        // files finish does not matter.
        if (taskId == MSG_SPEAK_LRC_PROGRESS_DOWNLOAD) {
            view.lrcDownLoadCompleted(filePath);
            downloadFinish++;
            isTipLrcDownloading = false;
        } else if (taskId == MSG_SPEAK_MP3_PROGRESS_DOWNLOAD) {
            view.mp3DownLoadCompleted(filePath);
            downloadFinish++;
            isTipMp3Downloading = false;
            tipMp3DownloadTask = null;
        }

        if (downloadFinish == 2) {
            view.hideSpeakDownloadDialog();
            downloadFinish = 0;

        }

    }

    @Override
    public void onStart(int taskId) {
        if (taskId == MSG_SPEAK_MP3_PROGRESS_DOWNLOAD) {
            // The dialog opens only when the mp3 task starts, so a lyric-only download never shows
            // it.
            view.showSpeakDownloadDialog();
        }
    }

    @Override
    public void onError(int taskId) {
        // An error from either file resets the count and hides the dialog, even while the other
        // download is still running.
        if (taskId == MSG_SPEAK_LRC_PROGRESS_DOWNLOAD) {
            isTipLrcDownloading = false;
        } else if (taskId == MSG_SPEAK_MP3_PROGRESS_DOWNLOAD) {
            isTipMp3Downloading = false;
            tipMp3DownloadTask = null;
        }
        downloadFinish = 0;
        view.hideSpeakDownloadDialog();
    }
}
