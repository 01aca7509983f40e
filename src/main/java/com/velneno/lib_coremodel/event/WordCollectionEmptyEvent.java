/*
 * Event carrying one emptiness flag, fixed in the constructor and returned by isEmpty.
 */
package com.velneno.lib_coremodel.event;

/**
 * 收藏单词列表是否为空
 */
public class WordCollectionEmptyEvent {

    private boolean empty;

    public WordCollectionEmptyEvent(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
