/*
 * Prepares course videos for a fragment's player. Each URL is signed with a time-based auth key,
 * routed through the caching proxy from BaseApplication.getProxy(), and the proxy URL is handed to
 * the view. While a video is set, the presenter is the proxy's error listener; start and stop
 * attach and detach it. On a proxy error it deletes the current video's cached files and then
 * replays with a freshly signed URL on the first error, or shuts the proxy down. isUnlock decides
 * access from the course number given through setCourseNum.
 */
package com.velneno.module_learn.video.presenter.impl;

import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheErrorListener;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MD5Utils;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.video.presenter.MediaPlayerFragmentContract;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class MediaPlayFragmentPresenterImpl implements MediaPlayerFragmentContract.Presenter, ProxyCacheErrorListener {

    private MediaPlayerFragmentContract.View                    view;
    private String                                              courseNum;
    private boolean                                             mHardware        = false;
    private String                                              videoPath;
    private String                                              originalUrl;
    private String                                              proxyUrl;
    /**
     * Counts proxy errors for this presenter and is never reset, so only the first error can lead
     * to a replay.
     */
    private int                                                 playErrorCount   = 0;
    private String                                              mMediaType;
    private int                                                 errorCount       = 0;
    private String                                              mp4Name;
    private com.tencent.liteav.demo.play.SuperPlayerView mVideoView;

    public MediaPlayFragmentPresenterImpl(MediaPlayerFragmentContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // The listener is attached only after playVideo has stored a path, and is re-attached when
        // the fragment starts again after stop cleared it.
        if (videoPath != null) {
            BaseApplication.getProxy().setErrorListener(this);
        }
    }

    @Override
    public void stop() {
        BaseApplication.getProxy().setErrorListener(null);
    }

    @Override
    public void showMediaController(boolean show) {

    }

    @Override
    public void clickFullScreen() {
    }

    @Override
    public void initVideo(SuperPlayerView videoView) {
        this.mVideoView = videoView;
        mHardware = false;
    }

    @Override
    public void playVideo(String videoPath, boolean isFirstPlay) {
        this.videoPath = videoPath;
        this.originalUrl = videoPath;

        HttpProxyCacheServer proxy = BaseApplication.getProxy();
        proxy.setMaxRedirects(1);
        proxy.setErrorListener(this);
        // The proxy wraps the signed URL, while the file name comes from the unsigned path, so it
        // carries no auth_key query.
        proxyUrl = proxy.getProxyUrl(getAuthUrl(videoPath));
        mp4Name = getMp4Name(videoPath);

        view.playVideo(proxyUrl);
    }

    /**
     * Builds a signed URL. It takes the path part of the checked URL, hashes it together with the
     * current time in seconds and a fixed suffix, and appends auth_key=<seconds>-0-0-<md5>. If
     * encoding fails, the URL is returned unsigned.
     */
    private String getAuthUrl(String videoPath1) {
        String path = UrlWrappers.checkVideoUrl(videoPath1);
        String uri = path;
        // strip scheme and host, keeping the path starting at its leading "/"
        for (int i = 0; i < 3; i++) {
            int diex = uri.indexOf("/");
            if (i == 2) {
                uri = uri.substring(diex);
            } else {
                uri = uri.substring(diex + 1);
            }
        }

        long l = System.currentTimeMillis();
        try {
            String sign = MD5Utils.md5Encode(uri + "-" + l / 1000 + "-0-0-hcreator");
            path = path + "?auth_key=" + l / 1000 + "-0-0-" + sign;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("url", "playVideo: " + path);

        return path;
    }

    private String getMp4Name(String videoPath) {
        return videoPath.substring(videoPath.lastIndexOf("/") + 1);
    }

    @Override
    public void onError(Throwable e) {
        // With no network the proxy is shut down at once, and no cache file is touched or counted.
        if (!NetWorkStatusUtil.isNetworkConnected(Utils.getContext())) {
            BaseApplication.getProxy().shutdown();
            return;
        }

        File file = new File(PathWrapper.getInstance().getMp4Path() + mp4Name +
                ".download");
        if (file.exists()) {
            file.delete();
        }
        file = new File(PathWrapper.getInstance().getMp4Path() + mp4Name);
        if (file.exists()) {
            file.delete();
        }

        playErrorCount++;
        // On the first error it replays only when the error's class name contains
        // ProxyCacheException; other first errors are ignored. The second and any later error fall
        // through to shutdown.
        if (playErrorCount < 2) {
            if (e.getClass()
                    .getName()
                    .contains("ProxyCacheException")) {
                rePlay();
            }
            return;
        }

        BaseApplication.getProxy().shutdown();

    }

    @Override
    public void rePlay() {
        // Sets a global flag in AppStateManager and re-signs the URL with the current time, then
        // swaps the player's source through switchContentUrl instead of calling playVideo.
        AppStateManager.getInstance().setNeedChangeOssUrl(true);
        String authUrl = getAuthUrl(videoPath);
        proxyUrl = BaseApplication.getProxy().getProxyUrl(authUrl);
        view.switchContentUrl(proxyUrl);
    }

    @Override
    public boolean isUnlock() {
        // A null course number means locked. A course that CourseModel cannot find falls through
        // to the per-course unlock check rather than the membership check.
        if (null != courseNum) {
            ItemCourse courseBean = CourseModel.getInstance().getItemCourseByCourseNum(courseNum);
            if (null != courseBean && courseBean.getType() == 2) { // type 2 is unlocked by PRO membership
                return AppStateManager.getInstance().isPRO();
            } else {
                return CourseModel.getInstance().isUnlockVideo(courseNum);
            }
        }
        return false;
    }

    @Override
    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

}
