/*
 * Connects a screen to a presenter that downloads a speak mp3 and its lyric file. The view learns
 * mp3 progress, each finished file path, and when to show or hide a download dialog. It is bound
 * through BaseView<Presenter>, so the presenter registers itself on the view.
 */
package com.velneno.module_learn.music.presenter;

import android.content.Context;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface MusicActivityContract {

    interface View extends BaseView<Presenter> {

        void mp3DownLoadCompleted(String filePath);

        void lrcDownLoadCompleted(String filePath);

        void mp3DownLoadProgress(int progress);

        void showSpeakDownloadDialog();

        void hideSpeakDownloadDialog();
    }

    interface Presenter extends SimpleBasePresenter {

        void downloadSpeakMp3(Context context, String homeWork);

        void downloadSpeakLrc(Context context, String musicOrSpeak);
    }
}
