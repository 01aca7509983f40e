/*
 * Event carrying the new portrait URL string, stored as passed, including null, and returned
 * unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 头像已上传
 */
public class UploadPortraitEvent {

    private String portraitUrl;

    public UploadPortraitEvent(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
