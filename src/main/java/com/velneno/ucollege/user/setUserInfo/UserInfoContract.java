/*
 * Pairs the account-info screen with its presenter: the presenter sends codes, registers, resets
 * the password or phone and uploads a nickname, and each success comes back through its matching
 * view callback. gotoForgetVerifyCode carries the forgot-password flow on to the code step with
 * phone, area code and password.
 */
package com.velneno.ucollege.user.setUserInfo;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.ucollege.user.controller.InputMainView;

/**
 * 账户信息页：绑定手机、忘记/修改密码、换绑手机、修改昵称
 */
public interface UserInfoContract {

    interface view extends BaseView<presenter> {
        Activity getActivity();

        ConstraintLayout getRegisterMainView();

        InputMainView<presenter, view> getMainView();

        void showToast(String msg);

        void showPopupWindow(boolean show);

        void setCatIsOpenEyes(boolean isOpen);

        void registerSuccess();

        void resetPasswordSuccess();

        void resetPhoneSuccess();

        void gotoForgetVerifyCode(String phone, int areaCode, String password);

        void onUploadNickNameSuccess(String nickName);
    }

    interface presenter extends SimpleBasePresenter {
        /**
         * ForeignPhoneView gets the screen's view from the presenter through this.
         */
        view getViewInter();

        void getCode(String phone, int fromPage);

        void register(PthUser user, int areaCode);

        void resetPassword(PthUser user, String oldPassword);

        void resetPhone(PthUser user, String oldPhone, int areaCode);

        void uploadNickName(String nickName);

        void hideInput();
    }
}
