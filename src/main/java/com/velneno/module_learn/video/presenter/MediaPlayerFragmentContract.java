/*
 * Defines how a video-playing fragment and its presenter talk. The presenter is given the player
 * widget through initVideo, prepares course video URLs, pushes them to the view through playVideo,
 * switchContentUrl and seekToPlay, and answers whether the course is unlocked.
 */
package com.velneno.module_learn.video.presenter;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.tencent.liteav.demo.play.SuperPlayerView;

public interface MediaPlayerFragmentContract {
    interface Presenter extends SimpleBasePresenter {
        void showMediaController(boolean show);

        boolean isUnlock();

        void setCourseNum(String courseNum);

        void initVideo(SuperPlayerView videoView);

        void playVideo(String url, boolean isCourseData);

        void rePlay();

        void stop();

        void clickFullScreen();
    }

    interface View extends BaseView<Presenter> {
        void setTitle(String title);

        void playVideo(String url);

        void startPlay();

        void playCompleted();

        void switchContentUrl(String url);

        void seekToPlay(String url, long time);

        void showLoadingView();

        void showToast(String msg);

    }
}
