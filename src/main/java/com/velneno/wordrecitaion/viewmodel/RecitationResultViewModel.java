/*
 * When the result screen was opened in one of the two punch modes, marks today's learning and
 * review as finished and saves the record through ConstantRepository.
 */
package com.velneno.wordrecitaion.viewmodel;

import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;

/**
 * 背诵结果页：背完后把今天的记录标为已完成
 */
public class RecitationResultViewModel extends BaseViewModel {

    public void updateDailyRecord(int mode) {
        if (mode != RecitationResultActivity.FINISH_PUNCH && mode != RecitationResultActivity.NOT_FINISH_PUNCH) {
            return;
        }
        DbLearningRecord record = ConstantRepository.getInstance().getTodayRecord();
        // A record with no book number is left unsaved; any other mode has already returned above.
        if (record.getBookNo() == null) {
            return;
        }
        record.setIsFinishLearning(1);
        record.setIsFinishReview(1);
        ConstantRepository.getInstance().updateLearningRecord(record);
    }
}
