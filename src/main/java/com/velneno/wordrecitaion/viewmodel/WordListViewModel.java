/*
 * Builds the word lists for the current book and for the collection book and posts each one to
 * wabLiveData as WordAndBook pairs. Each current-book list first calls noBook, then queries
 * DbWordInBook rows from the user-book database with its own filter, and hands them to post. post
 * looks up each row's DbWord in the language database. The collection list skips the book check
 * and reads the collection database instead, while getCollectionBook posts the collection Book
 * through its own LiveData.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velneno.DB.db.DbWordDao;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.UserCollectionBookManager;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词列表：当前词书的今日、错词、学习中、已掌握，及收藏词本
 */
public class WordListViewModel extends BaseViewModel {
    private final MutableLiveData<List<WordAndBook>> wabLiveData = new MutableLiveData<>();
    private final MutableLiveData<Book> collectionBookLiveData = new MutableLiveData<>();

    public MutableLiveData<List<WordAndBook>> getWabLiveData() {
        return wabLiveData;
    }

    public MutableLiveData<Book> getCollectionBookLiveData() {
        return collectionBookLiveData;
    }

    private QueryBuilder<DbWordInBook> bookWords() {
        return UserBookDBManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().queryBuilder();
    }

    /**
     * Joins each row to its word by matching the row's wordId against DbWord uid in the language
     * database, keeping the first match. Rows whose word is missing are dropped, so three rows
     * with one unknown id post two pairs, and an empty input posts an empty list.
     */
    private void post(List<DbWordInBook> wordInBooks) {
        DbWordDao wordDao = LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao();
        List<WordAndBook> wabs = new ArrayList<>();
        for (DbWordInBook wordInBook : wordInBooks) {
            List<DbWord> words = wordDao.queryBuilder().where(DbWordDao.Properties.Uid.eq(wordInBook.getWordId())).list();
            if (!words.isEmpty()) {
                wabs.add(new WordAndBook(words.get(0), wordInBook));
            }
        }
        wabLiveData.setValue(wabs);
    }

    /**
     * With no current book it posts an empty list, so observers clear any list shown earlier
     * instead of keeping it, and returns true so the caller stops before querying.
     */
    private boolean noBook() {
        if (ConstantRepository.getInstance().getCurrentBookSync().getDbBook() == null) {
            wabLiveData.setValue(new ArrayList<>());
            return true;
        }
        return false;
    }

    public void createDailyWord() {
        if (noBook()) return;
        String today = ConstantRepository.getToday();
        // Today's words are rows whose learn date or review date equals the string from getToday,
        // so that string must match the stored date values exactly.
        post(bookWords().whereOr(DbWordInBookDao.Properties.LearnDate.eq(today), DbWordInBookDao.Properties.ReviewDate.eq(today)).list());
    }

    public void createWrongWord() {
        if (noBook()) return;
        // A word counts as wrong while its WrongLoopCount is above zero; a count of 0 leaves it
        // out.
        post(bookWords().where(DbWordInBookDao.Properties.WrongLoopCount.gt(0)).list());
    }

    public void createLearningWord() {
        if (noBook()) return;
        // The where condition and the whereOr group are joined by AND, so a row must have a learn
        // date and an IsRemember that is null or not 1; rows never learned are left out.
        post(bookWords().where(DbWordInBookDao.Properties.LearnDate.isNotNull())
                .whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1)).list());
    }

    public void createFamiliarWord() {
        if (noBook()) return;
        // Only IsRemember equal to 1 counts as familiar, the value the learning list excludes;
        // this list does not require a learn date.
        post(bookWords().where(DbWordInBookDao.Properties.IsRemember.eq(1)).list());
    }

    public void createCollectingWord() {
        // Loads every row of the collection database whatever its book, and is not gated by
        // noBook, so it works even when no current book is chosen.
        post(UserCollectionBookManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao().loadAll());
    }

    public void getCollectionBook() {
        collectionBookLiveData.setValue(new BookRepositoryImpl().createCollectionBook());
    }
}
