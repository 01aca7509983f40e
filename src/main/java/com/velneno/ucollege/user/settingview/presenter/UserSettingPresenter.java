/*
 * Contract for the settings page: queryUserInfo leads to updateNickName and updateAvatar, and
 * checkHasPassword leads to one of the two reset-password routes, with showLoadingWindow around
 * the check.
 */
package com.velneno.ucollege.user.settingview.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

/**
 * 设置页：载入昵称与头像，修改密码前查账户有无密码
 */
public interface UserSettingPresenter {

    interface view extends ViewInter {
        void showLoadingWindow(boolean show);

        void updateAvatar();

        void updateNickName();

        void gotoResetPassword();

        void gotoResetPasswordVerifyCode();
    }

    interface presenter extends BasePresenter<view> {
        void queryUserInfo();

        void checkHasPassword(String phone);
    }
}
