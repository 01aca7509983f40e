/*
 * Event carrying one int list position, fixed in the constructor and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 单词复习重复播放
 */
public class WordReviewPlayRepeatEvent {

    private int position;

    public WordReviewPlayRepeatEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
