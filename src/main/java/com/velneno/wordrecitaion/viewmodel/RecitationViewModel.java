/*
 * Feeds the recitation home screen from the current book in ConstantRepository and today's
 * learning record. createDailyRecord sets the date in ConstantRepository and then reads today's
 * record. That record is what createRecitationContent, recitationPagePlanB and addNewWord take.
 * createRecitationContent counts words in the per-book user database, corrects the book's
 * not-finished count if it differs, and posts the screen model and mascot state.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.RecitationMainModel;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.WordRecitationMainFragment;

import io.reactivex.Observable;

import java.util.List;

/**
 * 背单词首页：标题、吉祥物状态、当前词书与今日计划
 */
public class RecitationViewModel extends BaseViewModel {
    /**
     * Button-state codes returned by recitationPagePlanB.
     */
    public static final int NOT_BOOK = 15728896, FINISH_DAILY = 15728897, FINISH_CURRENT_BOOK = 15728898,
            FINISH_ALL_BOOK = 15728899, NOT_FINISH_RECITATION = 15728913;
    private final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> subTitleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mascotStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<RecitationMainModel> recitationContent = new MutableLiveData<>();

    public MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public MutableLiveData<String> getSubTitleLiveData() {
        return subTitleLiveData;
    }

    public MutableLiveData<Integer> getMascotStatusLiveData() {
        return mascotStatusLiveData;
    }

    public MutableLiveData<RecitationMainModel> getRecitationContent() {
        return recitationContent;
    }

    public void createTitle() {
        Book book = ConstantRepository.getInstance().getCurrentBookSync();
        titleLiveData.setValue("背单词");
        // A book with no DbBook is treated as no book chosen.
        subTitleLiveData.setValue(book.getDbBook() == null ? "选一本词书，开始背单词吧" : "坚持每天背单词");
    }

    /**
     * date 为服务器日期 (yyyy-MM-dd)
     */
    public DbLearningRecord createDailyRecord(String date) {
        ConstantRepository.setToday(date);
        return ConstantRepository.getInstance().getTodayRecord();
    }

    public void createRecitationContent(DbLearningRecord record) {
        Book book = ConstantRepository.getInstance().getCurrentBookSync();
        int local = 0, familiar = 0, recitation = 0, bookCount = 0;
        if (book.getDbBook() != null) {
            DbWordInBookDao dao = UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
            // local is every word row in the book's user database, familiar is the rows marked
            // remembered, and recitation is the rows with a learn date that are not yet
            // remembered.
            local = (int) dao.count();
            familiar = (int) dao.queryBuilder().where(DbWordInBookDao.Properties.IsRemember.eq(1)).count();
            recitation = (int) dao.queryBuilder().where(DbWordInBookDao.Properties.LearnDate.isNotNull())
                    .whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1)).count();
            // The total prefers the plan detail's count and otherwise falls back to the book's own
            // word count.
            bookCount = book.getBookDetail() != null ? book.getBookDetail().getBookNum() : book.getDbBook().getWordCount();
            DbBookDetail detail = book.getBookDetail();
            // Example: 500 local and 120 familiar give 380 not finished. The detail is saved only
            // when its count differs, and isFinish becomes 1 only when the count reaches 0.
            if (detail != null && detail.getNotFinishCount() != local - familiar) {
                detail.setNotFinishCount(local - familiar);
                detail.setIsFinish(local - familiar == 0 ? 1 : 0);
                BookRepositoryImpl.saveBookDetail(detail);
            }
        }
        // daily sums the two targets and remain sums what is left; for example, targets of 20 and
        // 40 with 5 and 10 left give 60 and 15.
        int daily = CheckUtil.defaultInt(record.getLearningCount()) + CheckUtil.defaultInt(record.getReviewCount());
        int remain = CheckUtil.defaultInt(record.getRemainLearningCount()) + CheckUtil.defaultInt(record.getRemainReviewCount());
        recitationContent.setValue(new RecitationMainModel(book, record, bookCount, local, familiar, recitation, daily, remain));
        // Both learning and review must be flagged finished for the finished mascot.
        boolean finished = CheckUtil.checkDBTrue(record.getIsFinishLearning()) && CheckUtil.checkDBTrue(record.getIsFinishReview());
        mascotStatusLiveData.setValue(finished ? WordRecitationMainFragment.FIRST_FINISH : WordRecitationMainFragment.FIRST_NOT_FINISH);
    }

    /**
     * 所有词书都学完了
     */
    public boolean checkIsFinishAllBook() {
        List<Book> books = new BookRepositoryImpl().getAllBooks();
        for (Book book : books) {
            if (book.getBookDetail() == null || !CheckUtil.checkDBTrue(book.getBookDetail().getIsFinish())) {
                return false;
            }
        }
        // An empty shelf returns false, so having no books never counts as all finished.
        return books.size() > 0;
    }

    /**
     * 首页按钮的兜底状态
     */
    public int recitationPagePlanB(DbLearningRecord record) {
        Book book = ConstantRepository.getInstance().getCurrentBookSync();
        if (book.getDbBook() == null) {
            return NOT_BOOK;
        }
        // Book completion outranks daily completion, so a finished book reports
        // FINISH_CURRENT_BOOK or FINISH_ALL_BOOK even when today is done.
        if (book.getBookDetail() != null && CheckUtil.checkDBTrue(book.getBookDetail().getIsFinish())) {
            return checkIsFinishAllBook() ? FINISH_ALL_BOOK : FINISH_CURRENT_BOOK;
        }
        if (CheckUtil.checkDBTrue(record.getIsFinishLearning()) && CheckUtil.checkDBTrue(record.getIsFinishReview())) {
            return FINISH_DAILY;
        }
        return NOT_FINISH_RECITATION;
    }

    /**
     * 今天再学 count 个新词；词书没有未学的词时为 null
     */
    public Observable<Boolean> addNewWord(DbLearningRecord record, Book book, int count) {
        if (book == null || book.getDbBook() == null) {
            // Nothing to add is signalled by null rather than an empty Observable, so callers must
            // check for null.
            return null;
        }
        long left = UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().queryBuilder()
                .where(DbWordInBookDao.Properties.LearnDate.isNull()).count();
        if (left == 0) {
            return null;
        }
        // Example: asking for 10 with 4 left adds 4 to both the target and the remaining count.
        int add = (int) Math.min(count, left);
        record.setLearningCount(CheckUtil.defaultInt(record.getLearningCount()) + add);
        record.setRemainLearningCount(CheckUtil.defaultInt(record.getRemainLearningCount()) + add);
        // Reopens today's learning so the added words must be studied before the day counts as
        // finished.
        record.setIsFinishLearning(0);
        ConstantRepository.getInstance().updateLearningRecord(record);
        // The record is already saved when this returns; the Observable only emits true.
        return Observable.just(true);
    }
}
