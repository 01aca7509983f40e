/*
 * Drives the tone home screen through one repository: it creates lesson progress on first entry,
 * finds the current lesson for the card, and returns all progress rows for unlocking.
 */
package com.velneno.module_tone.contract.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.module_tone.contract.ToneContract;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;

import java.util.List;

public class TonePresenterImpl extends BasePresenterImpl<ToneContract.view> implements ToneContract.presenter {
    private final FiftyLessonRepositoryImpl repository = new FiftyLessonRepositoryImpl();

    @Override
    public void firstEntryCreateToneDetail() {
        // Inserts rows only when the progress table is empty, so a repeat call adds nothing.
        repository.createLessonDetails();
    }

    @Override
    public void getLastToneQuiz() {
        FiftyLessonModel lastLesson = repository.getLastLesson();
        // The view is checked because it may no longer be attached when this runs.
        if (lastLesson != null && viewInter != null) {
            viewInter.setLastToneQuiz(lastLesson);
        }
    }

    @Override
    public List<DbFiftyLessonDetail> getLessonModels() {
        return repository.getLessonDetails();
    }
}
