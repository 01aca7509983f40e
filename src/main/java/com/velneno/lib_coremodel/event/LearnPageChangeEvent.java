/*
 * Event carrying one int tab index, fixed in the constructor and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 切换学习页的页签
 */
public class LearnPageChangeEvent {

    private int index;

    public LearnPageChangeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
