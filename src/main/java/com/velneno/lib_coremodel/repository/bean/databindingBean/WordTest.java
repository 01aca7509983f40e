/*
 * One word-drill question. It keeps the options, the expected word and the user's answer, and
 * isCorrect() checks the answer by comparing word numbers. The options and the expected word are
 * fixed at construction; the question text, selection and wrong positions change as the user
 * answers.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 强化词汇的一道题。类型 1 选词填空，2 听音选词，3 听音选意思，4 三个词连线；
 * wordList 为选项（连线题为三个词），correctWord 为要答的词
 */
public class WordTest extends BaseObservable implements Serializable {

    private final int testType;
    private final List<Word> wordList;
    private final Word correctWord;
    private String question;
    private String mp3Path;
    private boolean selected;
    /**
     * -1 means nothing has been chosen yet, which isCorrect treats as wrong.
     */
    private int selectedPosition = -1;
    private final List<Integer> wrongPositionList = new ArrayList<>();

    public WordTest(int testType, List<Word> wordList, Word correctWord, String question) {
        this.testType = testType;
        this.wordList = wordList;
        this.correctWord = correctWord;
        this.question = question;
    }

    public int getTestType() {
        return testType;
    }

    public List<Word> getWordList() {
        return wordList;
    }

    public Word getWord(int position) {
        return wordList.get(position);
    }

    public Word getCorrectWord() {
        return correctWord;
    }

    /** 题目音频的单词编号 */
    public String getMp3Num() {
        // The question audio is keyed by the expected word's number, whatever order the options
        // are shown in.
        return correctWord.getNum();
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
        notifyChange();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChange();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选择题为所选选项的位置；连线题 1 为全对，0 为有错
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyChange();
    }

    public void addWrongPositionList(int position) {
        wrongPositionList.add(position);
    }

    public boolean isCorrect() {
        if (testType == 4) {
            // Matching questions store a pass/fail flag instead of an index, so 1 is the only
            // correct value.
            return selectedPosition == 1;
        }
        // Comparing numbers rather than positions works with shuffled options. Example: with
        // options [A,B,C,D], expected C and selection 2, the answer is correct. An index outside
        // the list counts as wrong instead of throwing.
        return selectedPosition >= 0 && selectedPosition < wordList.size()
                && wordList.get(selectedPosition).getNum().equals(correctWord.getNum());
    }
}
