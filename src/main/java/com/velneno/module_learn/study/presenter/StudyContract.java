/*
 * Declares the two sides of the word-study screen as nested interfaces. The View side gets one
 * callback, for when an audio download has finished, with the item position and the saved file
 * path. The Presenter side loads data from an Activity and serves the study items. It also plays
 * tones, starts and stops per-position downloads, builds the pager adapter, records test answers
 * by page and reports the score.
 */
package com.velneno.module_learn.study.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.module_learn.study.adapter.StudyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词学习界面与其 presenter 的约定。
 */
public interface StudyContract {

    /**
     * Bound to Presenter through BaseView, so a view and its presenter are typed to each other.
     */
    interface View extends BaseView<Presenter> {
        //音频下载完成
        void onDownLoadCompleted(int position, String filepath);
    }

    interface Presenter extends SimpleBasePresenter {

        void initData(Activity activity);

        List<ItemStudy> getStudyItemList();

        void playTone(Context context, int mPosition);

        void playTestTone(Context context, int mPosition, ImageView playView);

        /**
         * Takes an item position, which matches the position later reported back through
         * onDownLoadCompleted.
         */
        void preDownload(int position);

        void stopDownload();

        void initDownLoadList();

        StudyPagerAdapter initStudyPagerAdapter(Activity activity);

        //测试题选择结果
        void onSelected(boolean isSelected, int page);

        float getScore();

        StageIntentData getStageIntentData();

        /**
         * Returns a fresh test item for the given pager page.
         */
        ItemStudy createNewTest(int page);

        int getWordSize();

        ArrayList<String> getShowList();
    }
}
