/*
 * Event carrying one int page number, fixed at construction and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 打开复习页
 */
public class ReviewOpenEvent {

    private int page;

    public ReviewOpenEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
