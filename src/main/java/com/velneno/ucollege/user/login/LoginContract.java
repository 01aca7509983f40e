/*
 * Pairs the login screen with its presenter: the presenter reads agreement and password state from
 * the View, moves between steps and screens through the go-to methods, and reports the outcome
 * through loginSuccess or the third-party binding route.
 */
package com.velneno.ucollege.user.login;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.controller.InputMainView;

/**
 * 登录页：手机号（密码或短信验证码）与微信、QQ 登录
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        ConstraintLayout getLoginMainView();

        /**
         * Typed with this contract's own Presenter and View, so the form view talks to the same
         * presenter the screen holds.
         */
        InputMainView<Presenter, View> getMainView();

        void showToast(String msg);

        void showLoadStartPopupWindow(PopupWindowLoading popupWindowLoading);

        void setCatIsOpenEyes(boolean isOpen);

        boolean isSelectedAgreement();

        void agree();

        boolean isHasPassword();

        void gotoLoginByPassword(String phone, int areaCode);

        void gotoLoginByVerifyCodeWithoutPassword(String phone, int areaCode);

        void gotoForgetPassword(String phone, int areaCode);

        void gotoRegister(String phone, int areaCode);

        void gotoAppendPassword();

        void toBindingPhone(int loginType, String userId);

        /**
         * LoginActivity marks the app logged in here and opens data sync.
         */
        void loginSuccess(PthUser user);

        void deleteOauth(ShareChannel channel);
    }

    interface Presenter extends SimpleBasePresenter {
        View getViewInter();

        void initLogin(Activity activity);

        void checkIsLoginOrRegister(int areaCode, String phone);

        /**
         * LoginActivity passes an SMS code as the third argument together with isUseLoginCode
         * true.
         */
        void loginWhitPhone(String phone, int areaCode, String password, boolean isUseLoginCode);

        void getSMSCode(String phone, int fromPage);

        void loginQQ(Activity activity);

        void loginWX(Activity activity);
    }
}
