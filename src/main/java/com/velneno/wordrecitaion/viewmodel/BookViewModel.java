/*
 * Loads books from BookRepositoryImpl and posts them to three LiveData: the whole shelf or a
 * chosen subset, the books that have a plan detail, and the collection book. checkToPlan decides
 * what tapping a book leads to, checking membership before completion.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书架 (全部词书)、我的词书 (订过计划的) 与收藏词本
 */
public class BookViewModel extends BaseViewModel {
    private final MutableLiveData<List<Book>> bookListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<Book>> myBookListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Book> collectionBookLiveData = new MutableLiveData<>();
    private final BookRepositoryImpl repository = new BookRepositoryImpl();

    public MutableLiveData<List<Book>> getBookListLiveData() {
        return bookListLiveData;
    }

    public MutableLiveData<List<Book>> getMyBookListLiveData() {
        return myBookListLiveData;
    }

    public MutableLiveData<Book> getCollectionBookLiveData() {
        return collectionBookLiveData;
    }

    public void getAllBookList() {
        bookListLiveData.setValue(repository.getAllBooks());
    }

    /**
     * Keeps the repository's order; bookNos in bookArr that match no book are ignored.
     */
    public void getBookListByArray(String[] bookArr) {
        bookListLiveData.setValue(filter(repository.getAllBooks(), bookArr));
    }

    /**
     * 订过计划的词书；bookArr 为 {"ALL"} 时不筛选
     */
    public void getMyBookList(String[] bookArr) {
        List<Book> mine = new ArrayList<>();
        for (Book book : repository.getAllBooks()) {
            if (book.getBookDetail() != null) {
                mine.add(book);
            }
        }
        // 'ALL' anywhere in the array disables filtering, not only when it is the sole element.
        myBookListLiveData.setValue(Arrays.asList(bookArr).contains("ALL") ? mine : filter(mine, bookArr));
    }

    private List<Book> filter(List<Book> books, String[] bookArr) {
        List<Book> result = new ArrayList<>();
        for (Book book : books) {
            // Requires an exact bookNo match.
            if (Arrays.asList(bookArr).contains(book.getDbBook().getBookNo())) {
                result.add(book);
            }
        }
        return result;
    }

    public void getCollectionBook() {
        collectionBookLiveData.setValue(repository.createCollectionBook());
    }

    /**
     * 1 去订计划, 2 会员词书而用户不是会员, 3 词书已学完
     */
    public int checkToPlan(Book book) {
        DbBook dbBook = book.getDbBook();
        // With the global switch on, every book except XBRY1-1 and XBRY1-2 counts as members-only.
        boolean allVip = OnlineParamUtil.getSwitch("switch_recitation_all_book_vip")
                && !StringUtils.equals(dbBook.getBookNo(), "XBRY1-1") && !StringUtils.equals(dbBook.getBookNo(), "XBRY1-2");
        // Membership is checked before completion, so a finished members-only book still returns 2
        // for a non-member.
        if ((dbBook.getBookType() == 2 || allVip) && !AppStateManager.getInstance().isPRO()) {
            return 2;
        }
        // A book without a detail skips this check and returns 1.
        if (book.getBookDetail() != null && CheckUtil.checkDBTrue(book.getBookDetail().getIsFinish())) {
            return 3;
        }
        return 1;
    }
}
