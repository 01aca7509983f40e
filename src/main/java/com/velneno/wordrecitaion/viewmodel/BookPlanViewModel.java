/*
 * Saves a book's daily learn and review counts and decides whether today's record must be rebuilt.
 * savePlan fills the book detail from the per-book user database and persists it. changePlan keeps
 * today's record, posting onlyPlan, only when the record belongs to the same book and has been
 * started. Otherwise it deletes an unstarted record and posts planWithStart. selectFirstBook also
 * switches the per-book database file and the current book before doing the same reset.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.repository.repositoryImpl.LearnRecordRepositoryImpl;

/**
 * 词书计划：每日新词数与复习数。今天还没开始背时新计划当天生效，否则明天生效
 */
public class BookPlanViewModel extends BaseViewModel {
    private final MutableLiveData<Book> changePlanBookLiveData = new MutableLiveData<>();
    /**
     * Posted when today's record was cleared or absent, so observers regenerate today from the new
     * plan.
     */
    private final MutableLiveData<Book> planWithStart = new MutableLiveData<>();
    /**
     * Posted when today's started record is kept, so the new plan takes effect only from the next
     * day.
     */
    private final MutableLiveData<Book> onlyPlan = new MutableLiveData<>();

    public MutableLiveData<Book> getChangePlanBookLiveData() {
        return changePlanBookLiveData;
    }

    public MutableLiveData<Book> getPlanWithStart() {
        return planWithStart;
    }

    public MutableLiveData<Book> getOnlyPlan() {
        return onlyPlan;
    }

    public void createChangePlanBook() {
        changePlanBookLiveData.setValue(ConstantRepository.getInstance().getCurrentBookSync());
    }

    /**
     * 没订过计划的词书先给一份空计划 (词数取自内容库)
     */
    public void createBookDetail(Book book) {
        if (book != null && book.getBookDetail() == null) {
            // The count comes from the content database's word-in-book rows for this bookNo, and
            // the new detail starts with that count as both total and not-finished.
            int count = bookWordCount(book.getDbBook().getBookNo());
            book.setBookDetail(new DbBookDetail(null, book.getDbBook().getBookNo(), count, count, null, null, 0, 0));
        }
    }

    private int bookWordCount(String bookNo) {
        return (int) LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().queryBuilder()
                .where(DbWordInBookDao.Properties.BookNo.eq(bookNo)).count();
    }

    /**
     * 词书的词数以内容库为准
     */
    public void checkBookWordCount(Book book) {
        DbBookDetail detail = book.getBookDetail();
        // Only an unsaved detail (null id) is recounted; a saved detail keeps its stored counts.
        if (detail != null && detail.getId() == null) {
            int count = bookWordCount(book.getDbBook().getBookNo());
            detail.setBookNum(count);
            detail.setNotFinishCount(count);
        }
    }

    public void checkCollectionBook(DbBookDetail detail) {
        // Caps not-finished at the book total; for example, 120 not finished out of 100 becomes
        // 100.
        if (detail != null && detail.getNotFinishCount() > detail.getBookNum()) {
            detail.setNotFinishCount(detail.getBookNum());
        }
    }

    /**
     * 同一本书改计划：今天还没背过就按新计划重排今天
     */
    public void changePlan(Book book, int learnCount, int reviewCount) {
        savePlan(book, learnCount, reviewCount);
        DbLearningRecord record = new LearnRecordRepositoryImpl()
                .getSpecialRecord(ConstantRepository.getToday());
        // All three conditions must hold to keep today. A record for another book, or one not yet
        // started, goes to the reset branch.
        if (record != null && StringUtils.equals(record.getBookNo(), book.getDbBook().getBookNo()) && started(record)) {
            onlyPlan.setValue(book);
        } else {
            // record may be null here; resetToday does nothing with null.
            resetToday(record);
            planWithStart.setValue(book);
        }
    }

    public void changePlanWithNewBook(Book book, int learnCount, int reviewCount) {
        selectFirstBook(book, learnCount, reviewCount);
    }

    public void selectFirstBook(Book book, int learnCount, int reviewCount) {
        // Switches the user's per-book database to '<bookNo>_db.db' before savePlan, because
        // savePlan counts words through UserBookDBManager.
        UserBookDBManager.changeBookDBManager(BaseApplication.getIns(), book.getDbBook().getBookNo() + "_db.db");
        savePlan(book, learnCount, reviewCount);
        ConstantRepository.getInstance().updateBook(book);
        // Today's record is read after updateBook, and only an unstarted record is deleted; a
        // started record stays even though the book changed.
        resetToday(new LearnRecordRepositoryImpl().getSpecialRecord(ConstantRepository.getToday()));
        planWithStart.setValue(book);
    }

    private boolean started(DbLearningRecord record) {
        // A record counts as started if it is punched or if either remaining count is below its
        // target. Example: a learning target of 20 with 18 remaining is started.
        return CheckUtil.checkDBTrue(record.getIsPunched())
                || CheckUtil.defaultInt(record.getRemainLearningCount()) < CheckUtil.defaultInt(record.getLearningCount())
                || CheckUtil.defaultInt(record.getRemainReviewCount()) < CheckUtil.defaultInt(record.getReviewCount());
    }

    /**
     * 删掉今天没开始的记录，下次读取时按新计划生成
     */
    private void resetToday(DbLearningRecord record) {
        if (record != null && !started(record)) {
            UserDBManager.getDaoSession(BaseApplication.getIns()).getDbLearningRecordDao().delete(record);
        }
    }

    private void savePlan(Book book, int learnCount, int reviewCount) {
        createBookDetail(book);
        DbBookDetail detail = book.getBookDetail();
        // Copies the stored id onto the detail so it refers to the already saved row for this
        // book.
        DbBookDetail saved = BookRepositoryImpl.getBookDetail(book.getDbBook().getBookNo());
        if (saved != null) {
            detail.setId(saved.getId());
        }
        // The collection book keeps the counts it already has. Other books are recounted from
        // whichever per-book database is currently open.
        if (!StringUtils.equals(book.getDbBook().getBookNo(), BookRepositoryImpl.COLLECTION_BOOK)) {
            DbWordInBookDao dao = UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
            detail.setBookNum((int) dao.count());
            // Not-finished counts rows whose IsRemember is null or not 1, that is, every word not
            // marked remembered.
            detail.setNotFinishCount((int) dao.queryBuilder().whereOr(DbWordInBookDao.Properties.IsRemember.isNull(),
                    DbWordInBookDao.Properties.IsRemember.notEq(1)).count());
        }
        detail.setDailyLearnCount(learnCount);
        detail.setDailyReviewCount(reviewCount);
        detail.setBookStatus(21);
        BookRepositoryImpl.saveBookDetail(detail);
    }
}
