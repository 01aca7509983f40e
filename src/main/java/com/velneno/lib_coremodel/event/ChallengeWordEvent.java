/*
 * Event carrying one audio URL string, stored unchanged, including null.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放单词题的音频
 */
public class ChallengeWordEvent {

    private String url;

    public ChallengeWordEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
