/*
 * Gathers two lists of date strings for the check-in calendar. One comes from the dates of punched
 * learning records in LearnRecordRepositoryImpl. The other takes the first ten characters of each
 * singer check-in time in the user database. Each list is posted to its own LiveData when its
 * query method is called.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.dbModel.SingerCheckInDetail;
import com.velneno.wordrecitaion.repository.repositoryImpl.LearnRecordRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡日历：打卡日期 (学习记录) 与应援日期 (歌手签到)，都为 yyyy-MM-dd
 */
public class LearnRecordViewModel extends BaseViewModel {
    private final MutableLiveData<List<String>> recordDatesLiveDate = new MutableLiveData<>();
    private final MutableLiveData<List<String>> supportRecordLiveDate = new MutableLiveData<>();

    public MutableLiveData<List<String>> getRecordDatesLiveDate() {
        return recordDatesLiveDate;
    }

    public MutableLiveData<List<String>> getSupportRecordLiveDate() {
        return supportRecordLiveDate;
    }

    public void getRecordDates() {
        List<String> dates = new ArrayList<>();
        for (DbLearningRecord record : new LearnRecordRepositoryImpl().punchedRecords()) {
            // Dates are added as stored, in the repository's order, with no de-duplication.
            dates.add(record.getDate());
        }
        recordDatesLiveDate.setValue(dates);
    }

    public void querySupportRecords() {
        List<String> dates = new ArrayList<>();
        for (SingerCheckInDetail detail : UserDBManager.getDaoSession(BaseApplication.getIns()).getSingerCheckInDetailDao().loadAll()) {
            // Null times or times shorter than ten characters are skipped; several check-ins on
            // one day give repeated dates.
            if (detail.getCheckInTime() != null && detail.getCheckInTime().length() >= 10) {
                dates.add(detail.getCheckInTime().substring(0, 10));
            }
        }
        supportRecordLiveDate.setValue(dates);
    }
}
