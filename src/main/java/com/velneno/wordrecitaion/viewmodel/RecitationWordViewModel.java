/*
 * Keeps the word shown on a recitation card and its collected state, which lives in the user's
 * collection database. Each result goes to its own LiveData so observers can tell loading,
 * checking, adding and removing apart. Every database call takes a fresh DAO from the collection
 * manager's session. Lookups match DbWordInBook rows by the uid of the card word's DbWord, so each
 * method needs a Word that carries a DbWord.
 */
package com.velneno.wordrecitaion.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.UserCollectionBookManager;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.wordrecitaion.model.Word;

import java.util.List;

/**
 * 单词卡片：单词与收藏 (收藏词本在收藏库里)
 */
public class RecitationWordViewModel extends BaseViewModel {
    private final MutableLiveData<Word> wordLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> checkCollectedLiveData = new MutableLiveData<>();
    private final MutableLiveData<Word> collectingWordLiveData = new MutableLiveData<>();
    private final MutableLiveData<Word> removeCollection = new MutableLiveData<>();

    public MutableLiveData<Word> getWordLiveData() {
        return wordLiveData;
    }

    public MutableLiveData<Boolean> getCheckCollectedLiveData() {
        return checkCollectedLiveData;
    }

    public MutableLiveData<Word> getCollectingWordLiveData() {
        return collectingWordLiveData;
    }

    public MutableLiveData<Word> getRemoveCollection() {
        return removeCollection;
    }

    private DbWordInBookDao dao() {
        return UserCollectionBookManager.getDaoSession(BaseApplication.getIns()).getDbWordInBookDao();
    }

    /**
     * Matches on the word's DbWord uid, so a word without a DbWord cannot be looked up; the list
     * can hold more than one row if the same word id was stored twice.
     */
    private List<DbWordInBook> find(Word word) {
        return dao().queryBuilder().where(DbWordInBookDao.Properties.WordId.eq(word.getDbWord().getUid())).list();
    }

    public void loadWordLiveData(Word word) {
        wordLiveData.setValue(word);
    }

    public void checkCollected(Word word) {
        checkCollectedLiveData.setValue(!find(word).isEmpty());
    }

    public void addWordToCollection(Word word) {
        // Inserts only when no row matches, so a repeated call adds no duplicate; the word is
        // posted either way, so the observer reacts even when nothing was written.
        if (find(word).isEmpty()) {
            dao().insert(new DbWordInBook(null, "db_collection_book", word.getDbWord().getUid(), null, null, null, 0, 0));
        }
        collectingWordLiveData.setValue(word);
    }

    public void removeWordFromCollection(Word word) {
        // Deletes every matching row in one transaction; when none match the list is empty,
        // nothing is deleted and the word is still posted.
        dao().deleteInTx(find(word));
        removeCollection.setValue(word);
    }
}
