/*
 * Builds a multiple-choice item in memory rather than as a greenDAO entity. Options are appended
 * with addOption, can be reordered with shuffle, and the answer's index is then found with
 * getCorrectPosition, which must be called after any shuffle.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 对话测试题: 一句对话和四个选项 */
public class DialogueTest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sentenceNum;
    private String question;
    private String answer;
    private String studyNum;
    /**
     * Null until the first addOption. getOptionList returns null before that and afterwards
     * returns the live list itself.
     */
    private List<String> optionList;

    public String getSentenceNum() {
        return sentenceNum;
    }

    public void setSentenceNum(String sentenceNum) {
        this.sentenceNum = sentenceNum;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public void addOption(String option) {
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        optionList.add(option);
    }

    /** 打乱选项顺序 */
    public void shuffle() {
        if (optionList != null) {
            Collections.shuffle(optionList);
        }
    }

    /** 正确答案在选项中的位置 */
    public int getCorrectPosition() {
        // Looks the answer up by equals in the current order. Options [a, b, c, d] with answer c
        // give 2. A missing answer or no options give -1, and with duplicates the first match
        // wins.
        return optionList == null ? -1 : optionList.indexOf(answer);
    }
}
