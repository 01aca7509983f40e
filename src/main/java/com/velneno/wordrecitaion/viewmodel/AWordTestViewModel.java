/*
 * Builds and grades word quizzes against the content database. createWordTest and
 * createFillWordOption store the word under test and post distractors to LiveData. checkIsRight
 * grades against that stored word, so one of the two builders must run first, while
 * checkFillWordRight compares against the word passed to it. Both grading methods post the verdict
 * to isRightLiveData.
 */
package com.velneno.wordrecitaion.viewmodel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseViewModel;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.model.WordTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 背词测试页 (选择、填空、拼写)：出题与判题
 */
public class AWordTestViewModel extends BaseViewModel {
    private final MutableLiveData<WordTest> wordTestLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRightLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<String>> fillWordLiveData = new MutableLiveData<>();
    private Word word;

    public MutableLiveData<WordTest> getWordTestLiveData() {
        return wordTestLiveData;
    }

    public MutableLiveData<Boolean> getIsRightLiveData() {
        return isRightLiveData;
    }

    public MutableLiveData<List<String>> getFillWordLiveData() {
        return fillWordLiveData;
    }

    /**
     * 三个干扰项：内容库里其他的词
     */
    public void createWordTest(Word word) {
        // Stored for checkIsRight; a later createFillWordOption call replaces it.
        this.word = word;
        List<DbWord> others = new ArrayList<>();
        // Loads every word of the content database into memory and drops the one whose uid matches
        // the tested word.
        for (DbWord dbWord : LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao().loadAll()) {
            if (!StringUtils.equals(dbWord.getUid(), word.getDbWord().getUid())) {
                others.add(dbWord);
            }
        }
        Collections.shuffle(others);
        // There are fewer than three distractors when the database holds fewer than four words.
        // The sublist is copied into a new list before posting.
        wordTestLiveData.setValue(new WordTest(new ArrayList<>(others.subList(0, Math.min(3, others.size())))));
    }

    /**
     * 拼写题的干扰字：取自其他词，与单词的字合起来 14 个 (FillWordOptionAdapter 的 14 格)
     */
    public void createFillWordOption(Word word) {
        this.word = word;
        // Brackets are stripped before counting, so a six-character word gives a count of 8, and a
        // word of 14 or more characters gets no distractors.
        int count = Math.max(0, 14 - word.getDbWord().getWord().replace("[", "").replace("]", "").length());
        List<String> chars = new ArrayList<>();
        for (DbWord dbWord : LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao().loadAll()) {
            String w = dbWord.getWord();
            for (int i = 0; w != null && i < w.length(); i++) {
                String c = String.valueOf(w.charAt(i));
                // A character is kept only if it is absent from the tested word (checked on the
                // unstripped text) and not already collected, so the pool holds distinct
                // characters.
                if (!word.getDbWord().getWord().contains(c) && !chars.contains(c)) {
                    chars.add(c);
                }
            }
        }
        Collections.shuffle(chars);
        // Fewer than count characters are posted when the database offers too few distinct ones.
        fillWordLiveData.setValue(new ArrayList<>(chars.subList(0, Math.min(count, chars.size()))));
    }

    public void checkIsRight(DbWord selectOption, QuizOptionItemView view) {
        // Matches by uid, not by text, so another entry with the same spelling but a different uid
        // is graded wrong.
        boolean right = StringUtils.equals(selectOption.getUid(), word.getDbWord().getUid());
        // The tapped option view is marked before the verdict is posted, so observers see it
        // already styled.
        view.setOptionSelected(true, right);
        isRightLiveData.setValue(right);
    }

    public void checkFillWordRight(String content, Word word) {
        // Compares against the word with brackets removed, the same form that createFillWordOption
        // counts.
        isRightLiveData.setValue(StringUtils.equals(content, word.getDbWord().getWord().replace("[", "").replace("]", "")));
    }

    public Animator shakeRootView(View rootView) {
        // Returns an unstarted 500 ms animator whose offsets in pixels decay back to 0, so the
        // view ends where it began; the caller must start it.
        return ObjectAnimator.ofFloat(rootView, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(500);
    }
}
