/*
 * Turns Study and Vocabulary rows into Word objects and builds vocabulary drill questions from
 * them. parseStudy is the shared conversion and can look up each word's saved id.
 * supplementWordList fills a word's answer set to four from its stage and the saved-words book.
 * The getter methods then build fill-in, listening and matching questions from word lists.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Vocabulary;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单词：由学习内容或生词转成 Word，生成强化词汇的题目
 */
public class WordModel {

    private static final WordModel INSTANCE = new WordModel();

    public static WordModel getInstance() {
        return INSTANCE;
    }

    /**
     * 生词本里的词
     */
    public List<Word> getVocabularyWordList(Context context, boolean needRefresh) {
        // Saved-id lookup is skipped because every word here comes from the saved-words book.
        return parseStudy(context, VocabularyModel.getInstance().getVocabularyList(context, needRefresh), false);
    }

    /**
     * 把 Study 或 Vocabulary 的列表转成 Word；checkCollected 时查出每个词的收藏 id
     */
    public static List<Word> parseStudy(Context context, List list, boolean checkCollected) {
        List<Word> words = new ArrayList<>();
        // A null list yields an empty list.
        if (list == null) {
            return words;
        }
        for (Object item : list) {
            Word word;
            if (item instanceof Study) {
                word = new Word((Study) item);
            } else if (item instanceof Vocabulary) {
                word = new Word((Vocabulary) item);
            } else {
                // Items that are neither Study nor Vocabulary are skipped.
                continue;
            }
            if (checkCollected) {
                // This runs one database query per word.
                word.setVocabularyId(VocabularyModel.getInstance().getVocabularyId(context, word.getStageId(), word.getNum()));
            }
            words.add(word);
        }
        return words;
    }

    /**
     * 结果页的单词列表；满分时也列出这些词（本次未考到的单词）
     */
    public static List<Word> parseStudy(Context context, List list, boolean checkCollected, boolean isPassed) {
        // The result is the same as the three-argument overload.
        return parseStudy(context, list, checkCollected);
    }

    /**
     * 一个词和同一关卡里的另外三个词（不够时从生词本补），第一个是这个词
     */
    public static List<Word> supplementWordList(Word word) {
        List<Word> words = new ArrayList<>();
        // The given word is always first, which is how the question builders know the correct
        // answer.
        words.add(word);
        List<Object> pool = new ArrayList<>();
        // The pool holds the stage's words first, then the saved words, so stage words are
        // preferred.
        for (Study study : StudyModel.getInstance().getStudyList(word.getStageId())) {
            pool.add(study);
        }
        // Uses the cached saved-words list without refreshing it.
        pool.addAll(VocabularyModel.getInstance().getVocabularyList(Utils.getContext(), false));
        for (Word other : parseStudy(Utils.getContext(), pool, false)) {
            // Stops at four words; with a small pool the list can be shorter.
            if (words.size() >= 4) {
                break;
            }
            boolean used = false;
            for (Word w : words) {
                // Words are compared by number, so the given word and repeats in the pool are not
                // added twice.
                used |= w.getNum().equals(other.getNum());
            }
            if (!used) {
                words.add(other);
            }
        }
        return words;
    }

    /**
     * 选词填空：句中的词以 #词# 标出
     */
    public static WordTest getWordTestSentenceFirst(List<Word> words) {
        // The correct word is taken before shuffling, from the first position set by
        // supplementWordList.
        Word correct = words.get(0);
        List<Word> options = new ArrayList<>(words);
        // A copy is shuffled, so the caller's list order is kept.
        Collections.shuffle(options);
        // The prompt wraps the word in # marks and adds its translation in full-width parentheses.
        return new WordTest(1, options, correct, "#" + correct.getChinese() + "#（" + correct.getTranslation() + "）");
    }

    /**
     * 多于四个词时每个词一道题，题型在选词填空、听音选词、听音选意思之间轮换
     */
    public static List<WordTest> getTestWhitListLength(List<Word> wordList) {
        List<WordTest> tests = new ArrayList<>();
        for (int i = 0; i < wordList.size(); i++) {
            Word correct = wordList.get(i);
            List<Word> options = new ArrayList<>();
            options.add(correct);
            // Options are the word plus up to three that follow it, wrapping around: with five
            // words, word 3 gets words 3, 4, 0, 1. With fewer than four words every word is an
            // option.
            for (int j = 1; options.size() < 4 && j < wordList.size(); j++) {
                options.add(wordList.get((i + j) % wordList.size()));
            }
            Collections.shuffle(options);
            // Types cycle 1, 2, 3 by position; type 1 is fill-in, 2 and 3 share the listening
            // prompt.
            int type = i % 3 + 1;
            if (type == 1) {
                tests.add(new WordTest(1, options, correct, "#" + correct.getChinese() + "#（" + correct.getTranslation() + "）"));
            } else {
                tests.add(new WordTest(type, options, correct, "听录音选择正确答案"));
            }
        }
        return tests;
    }

    /**
     * 连线题：每三个词一道
     */
    public static List<WordTest> getWordGroupTest(List<Word> wordList) {
        List<WordTest> tests = new ArrayList<>();
        // Only full groups of three are used: seven words give two questions and the last word is
        // left out.
        for (int i = 0; i + 3 <= wordList.size(); i += 3) {
            List<Word> group = new ArrayList<>(wordList.subList(i, i + 3));
            // Type 4 uses the group's first word as the answer word.
            tests.add(new WordTest(4, group, group.get(0), "连线"));
        }
        return tests;
    }
}
