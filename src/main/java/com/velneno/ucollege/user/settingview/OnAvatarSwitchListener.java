/*
 * Single-method callback that receives a ShareChannel value.
 */
package com.velneno.ucollege.user.settingview;

import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;

/**
 * 头像切换回调
 */

public interface OnAvatarSwitchListener {
    void onSwitch(ShareChannel type);
}
