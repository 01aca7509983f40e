/*
 * Pairs the challenge screen's view with its presenter: the presenter loads the questions, tracks
 * the current question and score and tells the view which question page, progress, hint and next
 * screen to show, while the view reports taps and answers back through the presenter's methods.
 */
package com.velneno.module_learn.challenge.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;

import java.util.ArrayList;

public interface ChallengeContract {

    interface View extends BaseView<Presenter> {

        void setChallengeProgress(int currentProgress);

        void showFragment(int position, int questionType);//展示当前Fragment

        void showToast(String msg);

        void startMyActivity(Intent intent, boolean isFinish);

        void startScoreActivity();

        void showChinese(int questionType);

    }

    interface Presenter extends SimpleBasePresenter {

        void initData(Activity activity);

        /**
         * Sets the index of the question being answered, which play and onSelected use.
         */
        void setCurrentPosition(int currentPosition);

        void play(int position);//呼叫播放当前音频

        void onNext();//切换为下一项

        void startMyActivity(Activity context, Class<?> clz, boolean isFinish);

        void allRight();

        void preDownLoad(int currentPosition);

        int getCorrectCount();

        int getCurrentPosition();

        ArrayList<ItemChallenge> getChallengeList();

        StageIntentData getIntentData();

        /**
         * Receives whether the current question was answered correctly.
         */
        void onSelected(boolean isTrue);

    }


}
