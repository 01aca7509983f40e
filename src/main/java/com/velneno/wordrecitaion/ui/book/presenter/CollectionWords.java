/*
 * Declares the contract between the collected-words screen and its presenter: the view toggles
 * delete mode, deletes the selection, marks all selected and reports its word count, while the
 * presenter returns Observables for deleting collected words, listing them by learning state and
 * checking whether a word is collected.
 */
package com.velneno.wordrecitaion.ui.book.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.wordrecitaion.model.WordAndBook;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionWords {

    interface view extends ViewInter{
        void setDeleteMode(boolean isDeleteMode);

        void deleteSelectWord();

        void setSelectAll(boolean isAll);

        int getWordCount();
    }

    interface presenter extends BasePresenter<view>{
        /**
         * 删除选中的收藏单词，完成后发出 true
         */
        Observable<Boolean> deleteSelectWord(List<WordAndBook> selectWords);

        /**
         *
         * @param type 61456 未学习，61457 已掌握，61458 学习中
         */
        Observable<List<WordAndBook>> queryWordByType(int type);

        /**
         * 验证这个单词是否被收藏
         */
        Observable<Boolean> checkWordIsCollecting(String wordNo);
    }
}
