/*
 * Contract for the tone home screen's current-lesson card. The presenter builds every lesson's
 * progress on first entry, then looks up the current lesson and passes it to the view; it also
 * hands out all lesson progress so later lessons can be unlocked.
 */
package com.velneno.module_tone.contract;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.module_tone.model.FiftyLessonModel;

import java.util.List;

/**
 * 发音首页：当前课卡片
 */
public interface ToneContract {
    interface view extends ViewInter {
        /**
         * Called only when a current lesson exists, so the view never gets null here.
         */
        void setLastToneQuiz(FiftyLessonModel lastToneQuiz);
    }

    interface presenter extends BasePresenter<view> {
        /** 第一次进入时建立每一课的学习进度 */
        void firstEntryCreateToneDetail();

        /** 查出当前课，交给 view.setLastToneQuiz */
        void getLastToneQuiz();

        /** 所有课的学习进度 (解锁下一课用) */
        List<DbFiftyLessonDetail> getLessonModels();
    }
}
