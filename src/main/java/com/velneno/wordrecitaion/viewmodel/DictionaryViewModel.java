/*
 * Looks words up in the content database by exact spelling, falling back to a substring match on
 * meanings, and keeps recent searches in SharedPreferences. History is one newline-joined string,
 * newest first, capped at ten entries. createSearchHistory resolves each stored spelling back to
 * words through the same lookup. Results go to wordLiveData for a single word and to
 * optionLiveData for lists.
 */
package com.velneno.wordrecitaion.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.velneno.DB.db.DaoSession;
import com.velneno.DB.db.DbWordDao;
import com.velneno.DB.db.DbWordInterpretationDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInterpretation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查词：按韩文词或中文释义查内容库，联想词与搜索历史 (最近 10 个)
 */
public class DictionaryViewModel extends BaseViewModel {
    private final MutableLiveData<DbWord> wordLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<DbWord>> optionLiveData = new MutableLiveData<>();

    public MutableLiveData<DbWord> getWordLiveData() {
        return wordLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<List<DbWord>> getOptionLiveData() {
        return optionLiveData;
    }

    private SharedPreferences sp() {
        return BaseApplication.getIns().getSharedPreferences("dictionary_history", Context.MODE_PRIVATE);
    }

    private List<String> history() {
        String s = sp().getString("history", "");
        // An empty stored string means no history. The split result is wrapped in a new ArrayList
        // so that remove and add work on it.
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split("\n")));
    }

    private List<DbWord> findWords(String word) {
        DaoSession session = LanguageDBManager.getDaoSession(BaseApplication.getIns());
        List<DbWord> words = session.getDbWordDao().queryBuilder().where(DbWordDao.Properties.Word.eq(word)).list();
        // The meaning search runs only when no exact spelling matches, so a query with any exact
        // match never searches meanings.
        if (words.isEmpty()) {
            // 中文查词：释义里有这个词的单词
            for (DbWordInterpretation meaning : session.getDbWordInterpretationDao().queryBuilder()
                    .where(DbWordInterpretationDao.Properties.Interpretation.like("%" + word + "%")).list()) {
                // A word with several matching meanings is added once per meaning, so the list can
                // hold duplicates.
                words.addAll(session.getDbWordDao().queryBuilder().where(DbWordDao.Properties.Uid.eq(meaning.getWordId())).list());
            }
        }
        return words;
    }

    public void createWordBySearchContent(String content) {
        List<DbWord> words = findWords(content);
        // Only the first match is posted, and null is posted when nothing matches.
        wordLiveData.setValue(words.isEmpty() ? null : words.get(0));
    }

    public void createCurrentWord(DbWord word) {
        wordLiveData.setValue(word);
    }

    public void addToHistoryDB(DbWord dbWord) {
        List<String> history = history();
        // Removing the word first moves a repeated search to the front instead of duplicating it.
        // Example: [a, b, c] followed by a search for b gives [b, a, c].
        history.remove(dbWord.getWord());
        history.add(0, dbWord.getWord());
        // Only the ten newest entries are written, so the oldest entry drops out once an eleventh
        // distinct word is searched.
        sp().edit().putString("history", String.join("\n", history.subList(0, Math.min(10, history.size())))).apply();
    }

    public void createSearchHistory() {
        List<DbWord> words = new ArrayList<>();
        for (String word : history()) {
            // A stored spelling may expand to several words, or to meaning matches if that
            // spelling no longer matches exactly.
            words.addAll(findWords(word));
        }
        optionLiveData.setValue(words);
    }

    public void createSearchOptions(String content) {
        optionLiveData.setValue(LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao().queryBuilder()
                .where(DbWordDao.Properties.Word.like("%" + content + "%")).limit(20).list());
    }
}
