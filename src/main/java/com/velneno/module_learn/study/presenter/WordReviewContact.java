/*
 * Declares the two sides of the looping word-review screen, which call into each other. The
 * presenter holds the current index, the auto-play pause flag and the word list. In
 * WordReviewActivity, the View's play and playChinese refresh or gate the screen, then forward to
 * the Presenter methods of the same names. The activity also reads getCurrPosition and isPauseAuto
 * before each automatic step.
 */
package com.velneno.module_learn.study.presenter;

import android.app.Activity;
import android.content.Context;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;

import java.util.List;

/**
 * 单词复习（循环播放）界面与其 presenter 的约定。
 */
public interface WordReviewContact {

    /**
     * In WordReviewActivity, play first shows the word at that position and then calls
     * Presenter.play. playChinese forwards only while auto play is not paused. onNext returns at
     * once when paused.
     */
    interface View extends BaseView<Presenter> {
        //播放下一个单词
        void onNext(android.view.View view);

        //播放韩语，播完执行 onCompleted
        void play(int position, PlayManager.OnCompletedListener listener);

        //播放中文释义
        void playChinese(int position, String chineseText, int round);
    }

    /**
     * setCurrPosition and getCurrPosition hold the index that the activity keeps inside the word
     * list. setPauseAutoPlay and isPauseAuto hold the flag it checks before moving on by itself.
     */
    interface Presenter extends SimpleBasePresenter {

        void initData(Activity activity);

        void setCurrPosition(int currPosition);

        int getCurrPosition();

        void playChinese(int rawPosition, String chineseText, int count);

        void play(Context context, int position, PlayManager.OnCompletedListener listener);

        void playCombo(int position, int round);

        void preDownload();

        List<Word> getWordList();

        int getNowPlayRound();

        boolean isAutoPlay();

        void stopPlay();

        boolean isPauseAuto();

        void setPauseAutoPlay(boolean isPauseAuto);

        void playRepeat(int count);

        int getWordListSize();

        boolean isHasLearnWord();
    }
}
