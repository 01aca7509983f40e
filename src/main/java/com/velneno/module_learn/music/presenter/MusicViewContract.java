/*
 * Declares the view and presenter split for a player screen with lyrics. The presenter plays a
 * URL, stops and replays, builds show and hide animations for a view shifted by off_x, takes
 * LrcRow lists in initLrcTimeNodes, returns an int array from getLrcSec, downloads mp3 and lyric
 * files in plain and tip variants, and deletes a cache. The view receives play requests, finished
 * file paths for each variant, mp3 progress and dialog show or hide calls, and it has an onStop of
 * its own.
 */
package com.velneno.module_learn.music.presenter;

import android.content.Context;
import android.view.animation.Animation;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;

import java.util.List;

public interface MusicViewContract {
    interface View extends BaseView<Presenter> {

        void playVideo(String urlOrPath);

        void mp3DownLoadCompleted(String filePath);

        void lrcDownLoadCompleted(String filePath);

        void tipMp3DownloadCompleted(String filePath);

        void tipLrcDownloadCompleted(String filePath);

        void mp3DownLoadProgress(int progress);

        void showDownloadDialog();

        void hideDownloadDialog();

        void onStop();
    }

    interface Presenter extends SimpleBasePresenter {

        void setUrlAndPlay(String url);

        void onStop();

        void rePlay();

        void onStartPlay();

        Animation getHideAnim(android.view.View mIvPlay2, int off_x);

        void initLrcTimeNodes(List<? extends LrcRow> lrcRows);

        Animation getShowAnim(android.view.View mIvPlay2, int off_x);

        int[] getLrcSec();

        void downloadMp3(Context context, String homeWork);

        void downloadLrc(Context context, String homeWork);

        void downloadTipMp3(Context context, String homeWork);

        void downloadTipLrc(Context context, String homeWork);

        void deleteCache();
    }
}
