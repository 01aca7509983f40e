package com.velneno.lib_coremodel.utils.shareUtil;

/**
 * 分享和第三方登录的平台
 */
public enum ShareChannel {
    /**
     * Used both as a share target and as the platform reported by login callbacks.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
