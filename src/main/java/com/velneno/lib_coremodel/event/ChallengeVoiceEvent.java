/*
 * Event carrying one audio URL string, stored exactly as passed, including null.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放听音题的音频
 */
public class ChallengeVoiceEvent {

    private String url;

    public ChallengeVoiceEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
