/*
 * Declares the MVP contract for the profile screen. The View receives VIP state, check-in state,
 * toasts, points, star count and nickname changes. The Presenter queries the user, PRO status and
 * coupon use, records daily check-ins and exposes the resulting streak count.
 */
package com.velneno.module_me.presenter;

import android.content.Context;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface ProfileViewContract {

    interface View extends BaseView<Presenter>{
        void setVipState(boolean isPro);
        void setIsChecked(boolean check);
        void showToast(String points);
        void updateUser(int points, int starNum);
        void updateUserNickName();
    }

    interface  Presenter extends SimpleBasePresenter{

        void queryUser();

        void updateCheckIn();

        void checkLogin(Context context);

        void queryPro();
        void queryUseCoupon();

        void queryCheckInCount();

        int getCheckInCount();
    }
}
