// Stand-in for Umeng social share (com.umeng.socialize.controller.UMSocialService): keeps the content, shares nothing
// (no share SDK is present, so share listeners are not called).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void openShare(Activity activity, boolean forceLogin) {
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
    }
}
