/*
 * Contract between the dialogue original-text view and its presenter. The presenter supplies
 * dialogue items and handles downloading, duration and progress data. The view drives playback,
 * speed and progress, and switches translation and pinyin display on or off.
 */
package com.velneno.module_learn.dialogue.presenter;

import android.content.Context;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;

import java.util.List;

public interface DialogueOriginalContract {
    interface view extends ViewInter {

        void play(int mode, String title);

        void onStartPlay(int position);

        void setProgress();

        PlayBarUtil getCurrentPlayBar();

        void onReStart();

        void setCurrentProgress(int cur);

        void onFragmentShow();

        int[] onStopPlay();

        void setPlaySpeed(float playSpeed);

        void setPlayProgress(int cur);

        void showTranslation(boolean show);

        void showPinyin(boolean show);
    }

    interface presenter extends BasePresenter<view> {


        /**
         * Maps a position to an int array; the contract leaves the array's contents to its
         * implementations.
         */
        int[] playRightPosition(int position);

        List<ItemDialogue> getDialogue(Context context);

        void setDialogueProgress(int cur, int max);

        void preDownload();

        void getDialogueDuration();

        /**
         * Intent data reaches the presenter through this setter rather than through a constructor.
         */
        void setIntentData(StageIntentData intentData);

    }
}
