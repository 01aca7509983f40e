/*
 * Looks up books in the language database and attaches each one's plan record from the user
 * database, matched by book number. The collection book is not in the language database:
 * createCollectionBook builds it on each call, counting entries in the collection database and
 * reusing a stored plan if one exists. The static helpers read and write plan records, and both
 * finish checks treat a book as done when its not-finished count is zero.
 */
package com.velneno.wordrecitaion.repository.repositoryImpl;

import com.velneno.DB.db.DbBookDao;
import com.velneno.DB.db.DbBookDetailDao;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserCollectionBookManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.model.Book;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 词书：内容库的书 (DbBook) 与用户库的计划/进度 (DbBookDetail)；收藏词本 "db_collection_book" 只在收藏库里
 */
public class BookRepositoryImpl {
    /**
     * getBook sends this book number to createCollectionBook instead of querying the language
     * database.
     */
    public static final String COLLECTION_BOOK = "db_collection_book";

    private static DbBookDetailDao detailDao() {
        return UserDBManager.getDaoSession(BaseApplication.getIns()).getDbBookDetailDao();
    }

    public static DbBookDetail getBookDetail(String bookNo) {
        List<DbBookDetail> details = detailDao().queryBuilder().where(DbBookDetailDao.Properties.BookNo.eq(bookNo)).list();
        // If several plans share a book number, only the first one returned is used. When there is
        // none, the result is null.
        return details.size() > 0 ? details.get(0) : null;
    }

    public static void saveBookDetail(DbBookDetail detail) {
        detailDao().insertOrReplace(detail);
    }

    /**
     * 编号对应的词书，找不到时为 null
     */
    public Book getBook(String bookNo) {
        if (StringUtils.equals(bookNo, COLLECTION_BOOK)) {
            return createCollectionBook();
        }
        List<DbBook> books = LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbBookDao().queryBuilder()
                .where(DbBookDao.Properties.BookNo.eq(bookNo)).list();
        // A book with no row gives null. A row with no plan gives a Book whose detail is null.
        return books.size() > 0 ? new Book(books.get(0), getBookDetail(bookNo)) : null;
    }

    public List<Book> getAllBooks() {
        List<Book> books = new ArrayList<>();
        // Each book needs one extra plan query. The collection book is not in this list.
        for (DbBook dbBook : LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbBookDao().loadAll()) {
            books.add(new Book(dbBook, getBookDetail(dbBook.getBookNo())));
        }
        return books;
    }

    /**
     * 收藏词本：词数与未掌握数取自收藏库
     */
    public Book createCollectionBook() {
        DbWordInBookDao dao = UserCollectionBookManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
        int count = (int) dao.count();
        // Not-finished entries are those whose IsRemember is null or anything other than 1. For
        // example, 10 entries with 4 marked 1 give count 10 and notFinish 6.
        int notFinish = (int) dao.queryBuilder().whereOr(DbWordInBookDao.Properties.IsRemember.isNull(),
                DbWordInBookDao.Properties.IsRemember.notEq(1)).count();
        DbBookDetail detail = getBookDetail(COLLECTION_BOOK);
        // A plan created here is not saved. A stored plan gets fresh counts only in memory.
        if (detail == null) {
            detail = new DbBookDetail(null, COLLECTION_BOOK, count, notFinish, null, null, 0, 0);
        }
        detail.setBookNum(count);
        detail.setNotFinishCount(notFinish);
        return new Book(new DbBook(null, COLLECTION_BOOK, "收藏词本", count, ""), detail);
    }

    public Observable<Book> getCollectionBook() {
        // fromCallable defers the database work until subscription and sends any thrown exception
        // to onError.
        return Observable.fromCallable(this::createCollectionBook);
    }

    /**
     * 这本书的单词是否都已掌握
     */
    public boolean checkIsFinishBook(String bookNo) {
        DbBookDetail detail = getBookDetail(bookNo);
        // A book with no plan counts as not finished.
        return detail != null && detail.getNotFinishCount() == 0;
    }

    /**
     * 按未掌握数更新完成标记
     */
    public void checkBookIsFinish(String bookNo) {
        DbBookDetail detail = getBookDetail(bookNo);
        if (detail != null) {
            // The flag is recomputed and saved in both directions, so a finished book goes back to
            // 0 if its not-finished count rises again, for example from 0 to 1.
            detail.setIsFinish(detail.getNotFinishCount() == 0 ? 1 : 0);
            saveBookDetail(detail);
        }
    }
}
