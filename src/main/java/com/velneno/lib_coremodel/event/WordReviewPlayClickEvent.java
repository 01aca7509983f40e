/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 单词复习点击播放
 */
public class WordReviewPlayClickEvent {

    public WordReviewPlayClickEvent() {
    }
}
