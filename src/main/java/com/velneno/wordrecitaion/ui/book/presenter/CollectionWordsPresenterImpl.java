/*
 * Reads and writes the data behind the collected-words screen, with each operation wrapped in an
 * Observable that emits one result, completes, and passes through RxSchedulers.compose().
 * Collection rows live in the database reached through UserCollectionBookManager, word text and
 * meanings in the LanguageDBManager database, and the collection's totals in a DbBookDetail row of
 * the UserDBManager database. Listing joins rows from the first two databases, and deleting keeps
 * the totals row in step with what remains.
 */
package com.velneno.wordrecitaion.ui.book.presenter;

import com.velneno.DB.db.DbBookDetailDao;
import com.velneno.DB.db.DbWordDao;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserCollectionBookManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.ui.book.CollectionWordsActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CollectionWordsPresenterImpl extends BasePresenterImpl<CollectionWords.view> implements CollectionWords.presenter {

    @Override
    public Observable<Boolean> deleteSelectWord(List<WordAndBook> selectWords) {
        // The work runs on subscription, and an exception thrown inside reaches the subscriber as
        // onError instead of the true value.
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            BaseApplication context = BaseApplication.getIns();
            DbWordInBookDao luWordDao = UserCollectionBookManager.getDaoSession(context).getDbWordInBookDao();
            List<DbWordInBook> wordInBooks = new ArrayList<>();
            for (WordAndBook wordAndBook : selectWords) {
                wordInBooks.add(wordAndBook.getWordInBook());
            }
            // All selected rows are removed in a single transaction.
            luWordDao.deleteInTx(wordInBooks);

            //更新收藏数据
            DbBookDetailDao bookDetailDao = UserDBManager.getDaoSession(context).getDbBookDetailDao();
            List<DbBookDetail> details = bookDetailDao.queryBuilder().where(DbBookDetailDao.Properties.BookNo.eq("db_collection_book")).list();
            // Both counts run after the delete, so they describe what remains; unfinished means
            // IsRemember is null or not 1. With 10 collected words of which 3 are remembered,
            // deleting 2 unremembered ones stores a total of 8 and an unfinished count of 5.
            long count = luWordDao.queryBuilder().whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1)).count();
            // Only the first totals row with this book number is updated; when none exists the
            // counts are not stored.
            if (details.size() > 0) {
                DbBookDetail detail = details.get(0);
                detail.setBookNum((int) luWordDao.count());
                detail.setNotFinishCount((int) count);
                bookDetailDao.update(detail);
            }

            e.onNext(true);
            e.onComplete();
        }).compose(RxSchedulers.compose());
    }

    @Override
    public Observable<List<WordAndBook>> queryWordByType(int type) {
        return Observable.create((ObservableOnSubscribe<List<WordAndBook>>) e -> {
            BaseApplication context = BaseApplication.getIns();
            DbWordDao luWordDao = LanguageDBManager.getDaoSession(context).getDbWordDao();
            DbWordInBookDao luWordInBookDao = UserCollectionBookManager.getDaoSession(context).getDbWordInBookDao();

            QueryBuilder<DbWordInBook> builder = luWordInBookDao.queryBuilder();
            // Filters the collection rows; conditions given to one where call, or added by a
            // further call, are combined with AND.
            switch (type) {
                // 已掌握
                case CollectionWordsActivity.FAMILIAR_WORD_TYPE:
                    builder.where(DbWordInBookDao.Properties.IsRemember.eq(1));
                    break;
                // 未学习
                case CollectionWordsActivity.UNFAMILIAR_WORD_TYPE:
                    // Not yet learned means both LearnDate and ReviewDate are null.
                    builder.where(DbWordInBookDao.Properties.LearnDate.isNull(), DbWordInBookDao.Properties.ReviewDate.isNull());
                    break;
                // 学习中
                case CollectionWordsActivity.LEARNING_WORD_TYPE:
                    // Learning means LearnDate is set and IsRemember is null or not 1, so
                    // remembered words fall only under the familiar case.
                    builder.where(DbWordInBookDao.Properties.LearnDate.isNotNull())
                            .whereOr(DbWordInBookDao.Properties.IsRemember.isNull(), DbWordInBookDao.Properties.IsRemember.notEq(1));
                    break;
                // Any other type adds no condition, so every collection row is listed.
                default:

            }
            List<DbWordInBook> wordInBooks = builder.list();
            List<String> wordIds = new ArrayList<>();
            for (DbWordInBook wordInBook : wordInBooks) {
                wordIds.add(wordInBook.getWordId());
            }

            // Word details sit in a separate database, so they are fetched with one IN query on
            // the ids gathered above and matched up in memory.
            List<DbWord> luWords = luWordDao.queryBuilder().where(DbWordDao.Properties.Uid.in(wordIds)).list();
            List<WordAndBook> wordAndBooks = new ArrayList<>();

            // Keeps the order of the collection rows; a row whose word id has no match in the
            // language data is left out, and the break stops at the first match.
            for (DbWordInBook wordInBook : wordInBooks) {
                for (DbWord luWord : luWords) {
                    if (StringUtils.equals(wordInBook.getWordId(), luWord.getUid())) {
                        wordAndBooks.add(new WordAndBook(luWord, wordInBook));
                        break;
                    }
                }
            }
            e.onNext(wordAndBooks);
            e.onComplete();
        }).compose(RxSchedulers.compose());
    }

    @Override
    public Observable<Boolean> checkWordIsCollecting(String wordNo) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            DbWordInBookDao wordInBookDao = UserCollectionBookManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
            // True when at least one collection row has this word id.
            e.onNext(wordInBookDao.queryBuilder().where(DbWordInBookDao.Properties.WordId.eq(wordNo)).count() > 0);
            e.onComplete();
        }).compose(RxSchedulers.compose());
    }
}
