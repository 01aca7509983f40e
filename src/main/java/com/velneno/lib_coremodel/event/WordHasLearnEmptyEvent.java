/*
 * Event carrying one emptiness flag, fixed in the constructor and returned by isEmpty.
 */
package com.velneno.lib_coremodel.event;

/**
 * 已学单词列表是否为空
 */
public class WordHasLearnEmptyEvent {

    private boolean empty;

    public WordHasLearnEmptyEvent(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
