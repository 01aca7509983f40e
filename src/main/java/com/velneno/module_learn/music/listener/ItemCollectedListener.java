/*
 * Callback that reports a changed collected state as a boolean.
 */
package com.velneno.module_learn.music.listener;

/**
 * 歌曲收藏的监听
 *
 */

public interface ItemCollectedListener {
    void onItemStatusChanged(boolean collected);
}
