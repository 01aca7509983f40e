/*
 * One challenge question for data binding. Its content is fixed through the constructor, and its
 * answer state changes as the user picks options. The option arrays are kept as passed, not
 * copied. The setters for selection, marks and question text call notifyChange; setCorrect and
 * setMp3Path only store their value, so bound views see those values on a later notification.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闯关的一道题。题型 1 句子、2 单词、3 听音，都是四选一；4 为三个词的连线。
 * c_option 为韩语选项，y_option 为对应的中文，study_mun 为对应的单词编号
 */
public class ItemChallenge extends BaseObservable implements Serializable {

    private final int questionType;
    private String question;
    private final String studyNum;
    private final String[] c_option;
    private final String[] y_option;
    private final String[] study_mun;
    private final int answerPosition;
    /**
     * -1 means no option has been chosen yet.
     */
    private int selectPosition = -1;
    private boolean selected;
    private boolean correct;
    /**
     * One mark per option, all -1 at the start; getState and setState throw for positions outside
     * 0 to 3.
     */
    private final int[] state = {-1, -1, -1, -1};
    private String mp3Path;
    private ArrayList<String> wrongNumList;

    public ItemChallenge(int questionType, String question, String studyNum, String[] c_option, String[] y_option,
                         String[] study_mun, int answerPosition) {
        this.questionType = questionType;
        this.question = question;
        this.studyNum = studyNum;
        this.c_option = c_option;
        this.y_option = y_option;
        this.study_mun = study_mun;
        this.answerPosition = answerPosition;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
        notifyChange();
    }

    public String getStudyNum() {
        return studyNum;
    }

    public String[] getC_option() {
        return c_option;
    }

    public String[] getY_option() {
        return y_option;
    }

    public String[] getStudy_mun() {
        return study_mun;
    }

    public int getAnswerPosition() {
        return answerPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyChange();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChange();
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    /**
     * 选项的状态：-1 未标，0 选错，1 正确
     */
    public int getState(int position) {
        return state[position];
    }

    public void setState(int position, int value) {
        state[position] = value;
        notifyChange();
    }

    /** 题目音频的文件名（单词编号） */
    public String getMp3Name() {
        // Question type 4 has no audio and returns null; every other type uses studyNum as the
        // file name.
        return questionType == 4 ? null : studyNum;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    /** 连线题里答错的单词编号，没有时为 null */
    public ArrayList<String> getWrongNumList() {
        return wrongNumList;
    }

    public void addWrongNumList(String num) {
        // The list is created on the first add, so it stays null until a wrong number is recorded.
        if (wrongNumList == null) {
            wrongNumList = new ArrayList<>();
        }
        // A linear contains check skips duplicates, so adding the same number twice leaves one
        // entry.
        if (!wrongNumList.contains(num)) {
            wrongNumList.add(num);
        }
    }
}
