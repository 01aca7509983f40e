/*
 * Holds the settings for one play request. Only the address is fixed at construction; start
 * position (in seconds), mute and prepare-only default to 0 and false until VideoPlayManager's
 * chained setters change them.
 */
package com.velneno.lib_coremodel.video;

/**
 * 一次播放的参数：地址、起始位置(秒)、是否静音、是否只准备不播放
 */
public class VideoPlayModel {
    private final String originUrl;
    private float startPosition;
    private boolean mute;
    private boolean prepare;

    public VideoPlayModel(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public float getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(float startPosition) {
        this.startPosition = startPosition;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPrepare() {
        return prepare;
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }
}
