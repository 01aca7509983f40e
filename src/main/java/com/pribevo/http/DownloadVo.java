/*
 * Holds the state of one picture download and one MP3 download side by side: an id, a progress
 * value and a finished flag for each. The two "downloading" checks combine the id with the flag,
 * with an id of 0 meaning no download was started.
 */
package com.pribevo.http;

/**
 * Description: 下载图片和音频的辅助类
 */
public class DownloadVo {

    private long picDownloadId;     //当前下载的图片Id
    private long mp3DownloadId;     //当前下载的MP3Id

    /**
     * Progress values are stored as given. Nothing here checks their range or links them to the
     * finished flags.
     */
    private int currentPicDownloadProgress;
    private int currentMp3DownloadProgress;

    private boolean isPicDownloadOver;
    private boolean isMp3DownloadOver;

    public int getCurrentMp3DownloadProgress() {
        return currentMp3DownloadProgress;
    }

    public void setCurrentMp3DownloadProgress(int currentMp3DownloadProgress) {
        this.currentMp3DownloadProgress = currentMp3DownloadProgress;
    }

    public int getCurrentPicDownloadProgress() {
        return currentPicDownloadProgress;
    }

    public void setCurrentPicDownloadProgress(int currentPicDownloadProgress) {
        this.currentPicDownloadProgress = currentPicDownloadProgress;
    }

    public long getMp3DownloadId() {
        return mp3DownloadId;
    }

    public void setMp3DownloadId(long mp3DownloadId) {
        this.mp3DownloadId = mp3DownloadId;
    }

    public long getPicDownloadId() {
        return picDownloadId;
    }

    public void setPicDownloadId(long picDownloadId) {
        this.picDownloadId = picDownloadId;
    }

    public boolean isPicDownloadOver() {
        return isPicDownloadOver;
    }

    public void setPicDownloadOver(boolean isPicDownloadOver) {
        this.isPicDownloadOver = isPicDownloadOver;
    }

    public boolean isMp3DownloadOver() {
        return isMp3DownloadOver;
    }

    public void setMp3DownloadOver(boolean isMp3DownloadOver) {
        this.isMp3DownloadOver = isMp3DownloadOver;
    }

    /**
     * Example: with id 5 and the flag false, this returns true; after setPicDownloadOver(true) it
     * returns false. Setting the id back to 0 makes it false whatever the flag says.
     */
    public boolean isPicDownloading() {
        return picDownloadId != 0 && !isPicDownloadOver;
    }

    public boolean isMp3Downloading() {
        return mp3DownloadId != 0 && !isMp3DownloadOver;
    }
}
