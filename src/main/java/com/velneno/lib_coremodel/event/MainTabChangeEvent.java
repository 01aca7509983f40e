/*
 * Event pairing a tab index with a payload typed only as Object, so receivers must cast it to
 * whatever type the sender used, and it may be null.
 */
package com.velneno.lib_coremodel.event;

/**
 * 切换主页的页签；entering 为要进入的子页面
 */
public class MainTabChangeEvent {

    private int index;
    private Object entering;

    public MainTabChangeEvent(int index, Object entering) {
        this.index = index;
        this.entering = entering;
    }

    public int getIndex() {
        return index;
    }

    public Object getEntering() {
        return entering;
    }
}
