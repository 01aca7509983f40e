/*
 * Contract for one page of the lesson list, which shows only one lesson type.
 */
package com.velneno.module_tone.contract;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.module_tone.model.FiftyLessonModel;

import java.util.List;

/**
 * 课程列表的一页：一种类型的课
 */
public interface ToneLessonPageContract {
    interface view extends ViewInter {
        /**
         * The progress list covers every lesson, not only this page's type, so the view must match
         * entries by lesson.
         */
        void setLessonModel(List<FiftyLessonModel> fiftyLessonModels, List<DbFiftyLessonDetail> lessonDetailList);
    }

    interface presenter extends BasePresenter<view> {
        void getLessonModel(int lessonType);
    }
}
