// Stand-in for Umeng social share (com.umeng.socialize.sso.UMSsoHandler): a platform handler; registers nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void setTargetUrl(String url) {
    }

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
