/*
 * A process-wide holder for the date treated as today, the current book and today's learning
 * record. The current book number lives in shared preferences and is resolved through
 * BookRepositoryImpl. getTodayRecord returns today's stored record or, on the first call of a day
 * with a book and plan, builds one from the book's daily plan and saves it, so later calls that
 * day reuse it.
 */
package com.velneno.wordrecitaion.repository.repositoryImpl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.wordrecitaion.model.Book;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前学习的词书与今天 (服务器日期) 的学习记录
 */
public class ConstantRepository {
    private static ConstantRepository instance;
    /**
     * Static, so an override lasts for the whole process and is shared by every caller. Null means
     * the device date is used.
     */
    private static String today;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConstantRepository getInstance() {
        if (instance == null) {
            instance = new ConstantRepository();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getIns().getSharedPreferences("word_recitation", Context.MODE_PRIVATE);
    }

    public static String getToday() {
        // The fallback formats the device date in the default time zone, in the form yyyy-MM-dd.
        return today != null ? today : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static void setToday(String date) {
        today = date;
    }

    /**
     * 当前词书，没有时 dbBook 为 null
     */
    public Book getCurrentBookSync() {
        String bookNo = sp().getString("current_book", null);
        Book book = bookNo == null ? null : new BookRepositoryImpl().getBook(bookNo);
        // This never returns null: a missing preference or an unknown book number gives Book(null,
        // null), so callers test getDbBook() instead.
        return book != null ? book : new Book(null, null);
    }

    public Observable<Book> getCurrentBook() {
        return Observable.fromCallable(this::getCurrentBookSync);
    }

    public void updateBook(Book book) {
        // The book must have a non-null DbBook, or getBookNo is called on null.
        sp().edit().putString("current_book", book.getDbBook().getBookNo()).apply();
    }

    /**
     * 今天的记录；没有时按当前词书的计划生成
     */
    public DbLearningRecord getTodayRecord() {
        String date = getToday();
        // The lookup is by date alone, so a record made for one book is reused for the rest of the
        // day even if the current book changes.
        DbLearningRecord record = new LearnRecordRepositoryImpl().getSpecialRecord(date);
        if (record != null) {
            return record;
        }
        // This default has zero counts and no book number. It is returned unsaved when there is no
        // book or plan, so the next call tries again.
        record = new DbLearningRecord(null, date, null, 0, 0, 0, 0, 0, 0, 0, null);
        Book book = getCurrentBookSync();
        DbBookDetail detail = book.getBookDetail();
        if (book.getDbBook() == null || detail == null) {
            return record;
        }
        DbWordInBookDao dao = UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
        // Each count is the daily plan capped by what is available. For example, a plan of 20 new
        // words with 12 unlearned left gives 12. The review count here does not look at
        // ReviewDate, unlike the review query in RecitationNewWordViewModel.
        int newCount = (int) Math.min(CheckUtil.defaultInt(detail.getDailyLearnCount()),
                dao.queryBuilder().where(DbWordInBookDao.Properties.LearnDate.isNull()).count());
        int reviewCount = (int) Math.min(CheckUtil.defaultInt(detail.getDailyReviewCount()),
                dao.queryBuilder().where(DbWordInBookDao.Properties.LearnDate.isNotNull(), DbWordInBookDao.Properties.LearnDate.lt(date))
                        .whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1)).count());
        record.setBookNo(book.getDbBook().getBookNo());
        record.setLearningCount(newCount);
        record.setRemainLearningCount(newCount);
        record.setReviewCount(reviewCount);
        record.setRemainReviewCount(reviewCount);
        // A count of zero marks that part of the day finished at once.
        record.setIsFinishLearning(newCount == 0 ? 1 : 0);
        record.setIsFinishReview(reviewCount == 0 ? 1 : 0);
        // The record is saved before it is returned, so getSpecialRecord finds it on later calls
        // the same day.
        updateLearningRecord(record);
        return record;
    }

    public void updateLearningRecord(DbLearningRecord record) {
        UserDBManager.getDaoSession(BaseApplication.getIns()).getDbLearningRecordDao().insertOrReplace(record);
    }

    /**
     * 打卡后记下打卡日期
     */
    public void updatePunchRecord() {
        // The date comes from getToday, so any setToday override applies.
        sp().edit().putString("last_punch_date", getToday()).apply();
    }
}
