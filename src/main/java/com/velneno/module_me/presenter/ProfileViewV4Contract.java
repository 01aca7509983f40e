/*
 * Declares a reduced MVP contract for a profile screen. Its View shows VIP state, toasts, points
 * and stars, and opens activities by class. Its Presenter queries the user, PRO status and coupon
 * use, and checks login.
 */
package com.velneno.module_me.presenter;

import android.content.Context;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface ProfileViewV4Contract {
    interface View extends BaseView<ProfileViewV4Contract.Presenter>{
        void setVipState();
        void showToast(String points);
        void updateUser(int points, int starNum);
        void startActivity(Class classes);
    }

    interface  Presenter extends SimpleBasePresenter{

        void queryUser();

        void checkLogin(Context context);

        void queryPro();
        void queryUseCoupon();

    }
}
