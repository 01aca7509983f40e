/*
 * Contract between the splash presenter, which uses an activity to decide whether an ad should
 * show, and its view, which then opens either the ad screen or the normal screen.
 */
package com.velneno.korean.ui.welcome.presenter;

import android.app.Activity;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

public interface LogoSplashContract {
    interface Presenter extends SimpleBasePresenter {

        /**
         * 初始化广告
         */
        void initAd(Activity mActivity);

    }

    interface View extends BaseView<Presenter> {
        /**
         * 启动广告的Activity
         */
        void startAdActivity();

        /**
         * 启动普通的Activity
         */
        void startNormalActivity(int personCount);

    }
}
