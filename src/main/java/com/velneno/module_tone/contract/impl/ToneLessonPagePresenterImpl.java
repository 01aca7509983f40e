/*
 * Fills one lesson-list page with that type's lessons and the progress of all lessons, both read
 * fresh from the repository on each call.
 */
package com.velneno.module_tone.contract.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.module_tone.contract.ToneLessonPageContract;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;

public class ToneLessonPagePresenterImpl extends BasePresenterImpl<ToneLessonPageContract.view> implements ToneLessonPageContract.presenter {

    @Override
    public void getLessonModel(int lessonType) {
        FiftyLessonRepositoryImpl repository = new FiftyLessonRepositoryImpl();
        // Models are filtered by lessonType, but details are the full unfiltered list.
        viewInter.setLessonModel(repository.getLessonModels(lessonType), repository.getLessonDetails());
    }
}
