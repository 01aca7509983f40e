/*
 * Event carrying one int page position, fixed in the constructor and returned unchanged by
 * getPosition.
 */
package com.velneno.lib_coremodel.event;

/**
 * 歌曲页面切换
 */
public class MusicPagerChangeEvent {

    private int position;

    public MusicPagerChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
