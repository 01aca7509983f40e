/*
 * Loads today's words for the current book and records progress on them. setRecitationAndTestWords
 * must run first: it caches today's record, queries unlearned words and due review words up to the
 * remaining counts, and turns each one into a page item plus a mode-3 test item.
 * updateRecitationWord stamps the learn or review date on the word's book entry, saves the entry
 * and lowers the cached remaining count once per word per day. onRecitationFinish zeroes both
 * counts, marks the day finished and opens the result screen.
 */
package com.velneno.wordrecitaion.RecitationWord.model;

import android.app.Activity;
import android.content.Intent;

import com.velneno.DB.db.DbWordDao;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前词书的今日背诵：剩余的新词 (先看词，模式 1) 与复习词 (回想，模式 2)，每个词再各出一道测试题 (模式 3)
 */
public class RecitationNewWordViewModel extends ARecitationWordViewModel {
    /**
     * Until setRecitationAndTestWords has run, this is null, so updateRecitationWord saves word
     * entries but leaves the daily counts alone.
     */
    private DbLearningRecord record;

    @Override
    public void setRecitationAndTestWords() {
        record = ConstantRepository.getInstance().getTodayRecord();
        String today = record.getDate();
        List<Word> words = new ArrayList<>();
        List<Word> tests = new ArrayList<>();
        // With no current book, both lists are posted empty, so observers still receive a value.
        if (record.getBookNo() != null) {
            DbWordInBookDao dao = UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
            List<DbWordInBook> newWords = dao.queryBuilder().where(DbWordInBookDao.Properties.LearnDate.isNull())
                    .limit(CheckUtil.defaultInt(record.getRemainLearningCount())).list();
            // Review words are those learned before today, not yet reviewed today, and not marked
            // remembered. Every where and whereOr condition is joined with AND. Dates compare as
            // text, so lt(today) means an earlier day only while dates keep a fixed-width form
            // such as yyyy-MM-dd.
            List<DbWordInBook> reviewWords = dao.queryBuilder()
                    .where(DbWordInBookDao.Properties.LearnDate.isNotNull(), DbWordInBookDao.Properties.LearnDate.lt(today))
                    .whereOr(DbWordInBookDao.Properties.ReviewDate.isNull(), DbWordInBookDao.Properties.ReviewDate.lt(today))
                    .whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1))
                    .limit(CheckUtil.defaultInt(record.getRemainReviewCount())).list();
            // New words come first in both lists and review words follow, so page order and test
            // order match item for item.
            addWords(newWords, 1, 1, words, tests);
            addWords(reviewWords, 2, 2, words, tests);
        }
        wordLiveData.setValue(words);
        wordQuestionLiveData.setValue(tests);
    }

    private void addWords(List<DbWordInBook> wordInBooks, int wordMode, int learningMode, List<Word> words, List<Word> tests) {
        DbWordDao wordDao = LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao();
        for (DbWordInBook wordInBook : wordInBooks) {
            // The word itself is looked up in the language database, one query per entry. An entry
            // whose word id has no row is skipped, so the lists can come out shorter than the
            // limits.
            List<DbWord> found = wordDao.queryBuilder().where(DbWordDao.Properties.Uid.eq(wordInBook.getWordId())).list();
            if (found.isEmpty()) {
                continue;
            }
            DbWord dbWord = found.get(0);
            // 关联的释义和例句先读出来，单词传给页面后不再连数据库
            dbWord.getWordInterpretations();
            dbWord.getWordExamples();
            Word word = new Word(dbWord, wordMode);
            word.setLearningMode(learningMode);
            word.setWordInBook(wordInBook);
            words.add(word);
            // The test twin shares the same DbWord and DbWordInBook objects as the page item, so a
            // change made through either one shows in the other.
            Word test = new Word(dbWord, 3);
            test.setLearningMode(learningMode);
            test.setWordInBook(wordInBook);
            tests.add(test);
        }
    }

    @Override
    public void updateRecitationWord(Word word, boolean isFamiliar) {
        DbWordInBook wordInBook = word == null ? null : word.getWordInBook();
        if (wordInBook == null) {
            return;
        }
        String today = ConstantRepository.getToday();
        boolean newLearned = false, newReviewed = false;
        // The first time a word is seen counts as learning it. After that, only a mode-2 word
        // counts as reviewed, and only once a day. For example, a review word already stamped with
        // today's date just gets its loop count raised.
        if (wordInBook.getLearnDate() == null) {
            wordInBook.setLearnDate(today);
            newLearned = true;
        } else if (word.getLearningMode() == 2 && !today.equals(wordInBook.getReviewDate())) {
            wordInBook.setReviewDate(today);
            newReviewed = true;
        }
        // Passing false never clears an earlier 1.
        if (isFamiliar) {
            wordInBook.setIsRemember(1);
        }
        // The loop count rises on every call. The whole entry, including any wrong count added by
        // onWordIsWrong, is written with insertOrReplace.
        wordInBook.setAllLoopCount(CheckUtil.defaultInt(wordInBook.getAllLoopCount()) + 1);
        UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().insertOrReplace(wordInBook);
        // Each newly learned or reviewed word lowers its count by one, with a floor of zero: a
        // remaining count of 3 becomes 2, and 0 stays 0.
        if (record != null && (newLearned || newReviewed)) {
            if (newLearned) {
                record.setRemainLearningCount(Math.max(0, CheckUtil.defaultInt(record.getRemainLearningCount()) - 1));
            } else {
                record.setRemainReviewCount(Math.max(0, CheckUtil.defaultInt(record.getRemainReviewCount()) - 1));
            }
            ConstantRepository.getInstance().updateLearningRecord(record);
        }
    }

    @Override
    public void onWordIsWrong(Word word) {
        if (word.getWordInBook() != null) {
            // This change is made only in memory. It reaches the database only if the entry is
            // later saved, for example by updateRecitationWord.
            word.getWordInBook().setWrongLoopCount(CheckUtil.defaultInt(word.getWordInBook().getWrongLoopCount()) + 1);
        }
        super.onWordIsWrong(word);
    }

    @Override
    public void onRecitationFinish(Activity activity, boolean isPunched) {
        // Today's record is read again from the repository here, and both remaining counts are set
        // to 0 and both finish flags to 1, whatever was left.
        DbLearningRecord today = ConstantRepository.getInstance().getTodayRecord();
        today.setRemainLearningCount(0);
        today.setRemainReviewCount(0);
        today.setIsFinishLearning(1);
        today.setIsFinishReview(1);
        ConstantRepository.getInstance().updateLearningRecord(today);
        Intent intent = new Intent(activity, RecitationResultActivity.class);
        // isPunched picks which result constant the result screen receives under
        // "learn_word_mode".
        intent.putExtra("learn_word_mode", isPunched ? RecitationResultActivity.FINISH_PUNCH : RecitationResultActivity.NOT_FINISH_PUNCH);
        activity.startActivity(intent);
    }
}
