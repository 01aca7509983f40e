// Stand-in for Umeng social share (com.umeng.socialize.bean.SocializeConfig).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    /** No SSO handler is registered, so none answers a request code. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
