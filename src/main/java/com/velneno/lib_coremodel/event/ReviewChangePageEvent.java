/*
 * Event carrying one int page number, fixed in the constructor and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 切换复习页的页签
 */
public class ReviewChangePageEvent {

    private int page;

    public ReviewChangePageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
