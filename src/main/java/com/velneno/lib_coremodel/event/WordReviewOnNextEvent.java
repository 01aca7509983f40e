/*
 * Event carrying one int tag, fixed in the constructor and returned unchanged by getTag.
 */
package com.velneno.lib_coremodel.event;

/**
 * 跳到下一题；tag 1 表示前进
 */
public class WordReviewOnNextEvent {

    private int tag;

    public WordReviewOnNextEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
