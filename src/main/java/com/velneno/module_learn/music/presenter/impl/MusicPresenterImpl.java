/*
 * Drives a music screen: it downloads a song's mp3 and lrc files through two background tasks,
 * keeps the lyric line timings, builds slide animations, and routes video playback through the
 * app-wide caching proxy. The constructor reads a retry count from online parameters, registers
 * itself with the view and calls start. Download callbacks are told apart by type, 1 for mp3 and 0
 * for lrc, and a shared counter hides the download dialog once both have completed. setUrlAndPlay
 * remembers the URL and file name that rePlay and deleteCache reuse. onStop cancels the tasks and
 * detaches the presenter from the shared proxy.
 */
package com.velneno.module_learn.music.presenter.impl;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheErrorListener;
import com.danikula.videocache.StreamProxy;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.task.DownloadFileTask;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.lib_coremodel.video.utils.VideoUtils;
import com.velneno.module_learn.music.presenter.MusicViewContract;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class MusicPresenterImpl implements MusicViewContract.Presenter, DownloadFileTask.IDownloadCallBack, ProxyCacheErrorListener, CacheListener {
    private MusicViewContract.View view;
    /**
     * Counts downloads completed since the last reset and reaches 2 once both lrc and mp3 are
     * done. onCompleted, onError and onStop set it back to 0.
     */
    private int downloadFinish;
    private boolean isMp3Downloading;
    private boolean isLrcDownloading;
    private StreamProxy streamProxy; //流媒体代理服务器
    private int playErrorCount = 0;
    /**
     * Stays null until initLrcTimeNodes runs with a non-null list.
     */
    private int[] lrcSec; // 歌词各行时间
    private DownloadFileTask mp3DownloadTask, lrcDownloadTask;
    private String mp4FileName;
    /**
     * 当前播放地址
     */
    private String currentUrl;
    /**
     * The default of 6 is replaced in the constructor by the online parameter video_retry_count,
     * which also falls back to 6.
     */
    private int retryCount = 6;//重试次数

    public MusicPresenterImpl(MusicViewContract.View view) {
        this.view = view;
        retryCount = OnlineParamUtil.getInt("video_retry_count", 6);

        this.view.setPresenter(this);
        start();
    }

    @Override
    public void start() {
    }

    @Override
    public void downloadMp3(Context context, String file) {
        // Blocks a second mp3 download while one is running. The flag is cleared in onCompleted
        // and onError for type 1, and in onStop.
        if (!isMp3Downloading) {
            isMp3Downloading = true;
            String mp3Url = UrlWrappers.getMusicMp3Url(file);
            // 下载类型 1: mp3
            mp3DownloadTask = new DownloadFileTask(context, "music/", ".mp3", 1);
            mp3DownloadTask.setDownloadCallBack(this);
            mp3DownloadTask.execute(mp3Url);
        }
    }

    @Override
    public void downloadTipMp3(Context context, String file) {
    }

    @Override
    public void downloadLrc(Context context, String file) {
        if (!isLrcDownloading) {
            isLrcDownloading = true;
            String lrcUrl = UrlWrappers.getMusicLrcUrl(file);
            Logger.d(lrcUrl);
            // 下载类型 0: lrc
            lrcDownloadTask = new DownloadFileTask(context, "music/", ".lrc", 0);
            lrcDownloadTask.setDownloadCallBack(this);
            lrcDownloadTask.execute(lrcUrl);
        }
    }

    @Override
    public void downloadTipLrc(Context context, String file) {
    }

    @Override
    public void initLrcTimeNodes(List<? extends LrcRow> dataList) {
        if (dataList != null) {
            // The array length matches the list, and each row's time is narrowed to int. A null
            // list leaves any earlier array in place.
            lrcSec = new int[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                lrcSec[i] = (int) dataList.get(i).getTime();
            }
        }
    }

    @Override
    public int[] getLrcSec() {
        // Returns the stored array itself, not a copy, and may return null.
        return lrcSec;
    }

    @Override
    public void onStop() {
        // Cancelling also clears isMp3Downloading and isLrcDownloading.
        if (mp3DownloadTask != null) {
            mp3DownloadTask.cancel(true);
        }
        if (lrcDownloadTask != null) {
            lrcDownloadTask.cancel(true);
        }
        isMp3Downloading = false;
        isLrcDownloading = false;
        downloadFinish = 0;
        // Called when the screen is destroyed: the shared cache proxy lets go of this presenter,
        // and the stream proxy is stopped.
        BaseApplication.getProxy().setErrorListener(null);
        BaseApplication.getProxy().unregisterCacheListener(this);
        if (streamProxy != null) {
            streamProxy.stop();
        }
    }

    @Override
    public void onDownloading(int type, int progress) {
        if (type == 1) {
            view.mp3DownLoadProgress(progress);
        }
    }

    @Override
    public void onCompleted(int type, String fileName) {
        if (type == 0) {
            view.lrcDownLoadCompleted(fileName);
            // Each finished file adds one. If the lrc completes first the counter goes to 1, then
            // the mp3 raises it to 2, which resets it and hides the dialog.
            downloadFinish++;
            isLrcDownloading = false;
        } else if (type == 1) {
            view.mp3DownLoadCompleted(fileName);
            downloadFinish++;
            isMp3Downloading = false;

        }
        if (downloadFinish == 2) {
            downloadFinish = 0;
            view.hideDownloadDialog();
        }
    }

    @Override
    public void onError(Throwable msg) {
    }

    @Override
    public void onStart(int type) {
        // Only the mp3 start shows the dialog, so an lrc download alone runs without one.
        if (type == 1) {
            view.showDownloadDialog();
        }
    }

    @Override
    public Animation getShowAnim(View viewFrom, int height) {
        // Starts the view moving from height pixels below its place up to its resting position
        // over 200 ms. setFillAfter keeps it at the end position. The animation is started here
        // and also returned, so the caller can attach a listener.
        Animation showAnim = new TranslateAnimation(0, 0, height, 0);
        showAnim.setDuration(200);
        showAnim.setFillAfter(true);
        viewFrom.startAnimation(showAnim);
        return showAnim;
    }

    @Override
    public Animation getHideAnim(View viewFrom, int height) {
        // This is the reverse of getShowAnim: the view moves from its place down by height pixels
        // and stays there.
        Animation hideAnim = new TranslateAnimation(0, 0, 0, height);
        hideAnim.setDuration(200);
        hideAnim.setFillAfter(true);
        viewFrom.startAnimation(hideAnim);
        return hideAnim;
    }

    /**
     * 控制视频缓存
     */
    @Override
    public void setUrlAndPlay(String url) {
        currentUrl = url;
        // The file name is kept so deleteCache can find the cached files later.
        mp4FileName = VideoUtils.getMp4FileName(url);
        String authUrl = VideoUtils.getAuthUrl(url);

        HttpProxyCacheServer proxy = BaseApplication.getProxy();
        // The proxy is shared by the whole app, so the error and cache listeners set here must be
        // removed in onStop.
        proxy.setMaxRedirects(2);
        proxy.setErrorListener(this);
        proxy.registerCacheListener(this, authUrl);
        String proxyUrl = proxy.getProxyUrl(authUrl);

        // Any stream proxy from an earlier call is stopped first, so repeated calls such as rePlay
        // do not leave an old one running.
        if (streamProxy != null) {
            streamProxy.stop();
            streamProxy = null;
        }
        // A file URL means the cache server already has the content on disk. It is then served
        // through a StreamProxy over the mp4 directory, set up with the original url, and that
        // proxy's URL replaces the file URL.
        if (proxyUrl.startsWith("file")) {
            streamProxy = new StreamProxy(PathWrapper.getInstance().getMp4Path());
            streamProxy.init(url);
            streamProxy.start();
            proxyUrl = streamProxy.getProxyUrl();
        }

        //直接播放
        view.playVideo(proxyUrl);
    }

    @Override
    public void onError(int type) {
        // A failed download clears its flag so it can be started again. The dialog is shown only
        // by the mp3 download, so it is hidden only when one was started.
        if (type == 0) {
            isLrcDownloading = false;
        } else if (type == 1) {
            isMp3Downloading = false;
        }
        downloadFinish = 0;
        if (mp3DownloadTask != null) {
            view.hideDownloadDialog();
        }
    }

    @Override
    public void onStartPlay() {
        // A successful start clears the count of playback errors.
        playErrorCount = 0;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    @Override
    public void deleteCache() {
        // Removes both the partial ".download" file and the finished file under the mp4 path,
        // using the name stored by setUrlAndPlay.
        File cacheFile = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName + ".download");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        File mp4File = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName);
        if (mp4File.exists()) {
            mp4File.delete();
        }
    }

    @Override
    public void rePlay() {
        // Runs the full setup again with the last URL, which registers the listeners again and
        // rebuilds the stream proxy.
        setUrlAndPlay(currentUrl);
    }
}
