/*
 * Splash presenter that decides on an ad. initAd reads the splash ad type from AdUtils and an
 * interval from online parameters. It asks the view for the ad screen only when the online switch
 * is on, the interval has passed since the last ad, and the type is one of three listed values. In
 * every other case it asks for the normal screen with 500.
 */
package com.velneno.korean.ui.welcome.presenter.impl;

import android.app.Activity;

import com.velneno.korean.ui.welcome.presenter.LogoSplashContract;
import com.velneno.lib_coremodel.utils.admodel.AdUtils;
import com.hcreator.online_param.util.OnlineParamUtil;

public class LogoSplashPresenterImpl implements LogoSplashContract.Presenter {

    LogoSplashContract.View view;
    private boolean showAd;
    private AdUtils adUtils;

    public LogoSplashPresenterImpl(LogoSplashContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initAd(Activity mContext) {
        int splashAdType = AdUtils.getInstance().getSplashAdParam().getSplashType();
        float intervalMinute = OnlineParamUtil.getFloat("ad_time_interval_splash", 5);

        // The interval in minutes times 60,000 gives milliseconds; with the default of 5, the last
        // ad must be more than 300,000 ms old.
        boolean showAd = OnlineParamUtil.getSwitch("switch_ad_splash_new")
                && System.currentTimeMillis() - AdUtils.getInstance().getLastShowTime() > intervalMinute * 60 * 1000;

        if (showAd) {
            if (splashAdType == 1002) {
                view.startAdActivity();
            } else if (splashAdType == 1001) {
                view.startAdActivity();
            } else if (splashAdType == AdUtils.AD_PLATFORM_HC) {
                view.startAdActivity();
            } else {
                view.startNormalActivity(500);
            }

        } else {
            view.startNormalActivity(500);

        }

    }


    @Override
    public void start() {


    }
}
