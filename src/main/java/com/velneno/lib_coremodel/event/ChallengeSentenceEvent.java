/*
 * Event carrying one audio URL string, stored exactly as passed, including null.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放句子题的音频
 */
public class ChallengeSentenceEvent {

    private String url;

    public ChallengeSentenceEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
