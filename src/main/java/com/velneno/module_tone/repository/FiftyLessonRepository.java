/*
 * Saves one lesson's progress row when its study is finished, when the lesson is finished, or when
 * the user starts it.
 */
package com.velneno.module_tone.repository;

import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;

/**
 * 保存每一课的学习进度
 */
public interface FiftyLessonRepository {
    void saveFinishStudy(DbFiftyLessonDetail dbFiftyLessonDetail);

    void saveFinishLesson(DbFiftyLessonDetail dbFiftyLessonDetail);

    /**
     * Also marks the row as started before saving it.
     */
    void saveStartLearnLesson(DbFiftyLessonDetail dbFiftyLessonDetail);
}
