/*
 * Holds the wrong-answer words for one multiple-choice question. The list is stored as given, not
 * copied.
 */
package com.velneno.wordrecitaion.model;

import com.velneno.lib_common.db.book.DbWord;

import java.util.List;

/**
 * 选择题：干扰项 (正确答案由页面插入)
 */
public class WordTest {
    private List<DbWord> optionList;

    public WordTest(List<DbWord> optionList) {
        this.optionList = optionList;
    }

    public List<DbWord> getOptionList() {
        return optionList;
    }
}
