/*
 * Event carrying one int list position, fixed in the constructor and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 单词复习切换到指定位置播放
 */
public class WordReviewSwitchPlayEvent {

    private int position;

    public WordReviewSwitchPlayEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
