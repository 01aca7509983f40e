/*
 * Callbacks PlayBarSingle sends to the song page. Loop and translation calls carry the new state;
 * speed and page switches carry none.
 */
package com.velneno.lib_coremodel.repository.listener;

/**
 * 歌曲页播放条的操作
 */
public interface PlayBarSingleListener {
    void play();

    void pause();

    void playResume();

    void stop();

    void isLoopPlay(boolean isLoopPlay);

    void isShowTranslation(boolean isShowTranslation);

    void setPlaySpeed();

    void changeToOriginal();

    void changeToTeaching();
}
