/*
 * Holds one letter block of a spelling question: its text, its index among the options and whether
 * the user has picked it. selected starts false and is the only field changed after construction.
 */
package com.velneno.wordrecitaion.ui.word_test.adapter;

/**
 * 拼写题的一个字块：内容、在选项里的位置、是否已选
 */
public class WordOption {
    private String content;
    private int index;
    private boolean selected;

    public WordOption(String content, int index) {
        this.content = content;
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
