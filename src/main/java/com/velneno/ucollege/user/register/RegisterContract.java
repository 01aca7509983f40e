/*
 * Pairs the register screen with its presenter: the view hosts the input form and loading popup,
 * while the presenter sends SMS codes, registers a user or appends a password and reports back
 * through registerSuccess or appendPasswordSuccess.
 */
package com.velneno.ucollege.user.register;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.ucollege.user.controller.InputMainView;

/**
 * 注册页：设置密码、短信验证码、第三方登录后补设密码
 */
public interface RegisterContract {

    interface view extends BaseView<presenter> {
        Activity getActivity();

        ConstraintLayout getRegisterMainView();

        /**
         * Typed with this contract's presenter and view, so the form view calls the same presenter
         * the screen holds.
         */
        InputMainView<presenter, view> getMainView();

        void showToast(String msg);

        void showPopupWindow(boolean show);

        void setCatIsOpenEyes(boolean isOpen);

        void registerSuccess();

        void appendPasswordSuccess();
    }

    interface presenter extends SimpleBasePresenter {
        view getViewInter();

        void register(PthUser user, int areaCode);

        void getCode(String phone, int fromPage);

        void appendPassword(String password);
    }
}
