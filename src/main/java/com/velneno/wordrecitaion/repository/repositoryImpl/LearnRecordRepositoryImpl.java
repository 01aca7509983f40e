/*
 * Queries the user database's daily learning records by date text and punch flag. getSpecialRecord
 * gives the first record for an exact date, or null if there is none. The two list queries keep
 * only records whose IsPunched is 1.
 */
package com.velneno.wordrecitaion.repository.repositoryImpl;

import com.velneno.DB.db.DbLearningRecordDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;

import java.util.List;

/**
 * 每日学习记录 (用户库)
 */
public class LearnRecordRepositoryImpl {

    private DbLearningRecordDao dao() {
        return UserDBManager.getDaoSession(BaseApplication.getIns()).getDbLearningRecordDao();
    }

    public DbLearningRecord getSpecialRecord(String date) {
        List<DbLearningRecord> records = dao().queryBuilder().where(DbLearningRecordDao.Properties.Date.eq(date)).list();
        return records.size() > 0 ? records.get(0) : null;
    }

    /**
     * 到 date 为止 (含) 打过卡的记录
     */
    public List<DbLearningRecord> previousRecordList(String date) {
        // le compares text, so "up to date" holds only for fixed-width dates such as yyyy-MM-dd.
        // No order is requested here, unlike punchedRecords, which sorts oldest first.
        return dao().queryBuilder().where(DbLearningRecordDao.Properties.Date.le(date),
                DbLearningRecordDao.Properties.IsPunched.eq(1)).list();
    }

    public List<DbLearningRecord> punchedRecords() {
        return dao().queryBuilder().where(DbLearningRecordDao.Properties.IsPunched.eq(1))
                .orderAsc(DbLearningRecordDao.Properties.Date).list();
    }
}
