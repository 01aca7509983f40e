/*
 * Splash screen that shows an ad and then opens the main screen. startAd asks AdUtils to show an
 * ad for a time taken from an online parameter. For the in-house platform the presenter shows the
 * ad and this screen handles clicks and closing. Other platforms open the main screen as soon as
 * the ad starts. onResume starts the presenter and initialises Pro and course data on every
 * resume.
 */
package com.velneno.korean.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velneno.korean.R;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.admodel.AdSplashContract;
import com.velneno.lib_coremodel.utils.admodel.AdSplashPresenter;
import com.velneno.lib_coremodel.utils.admodel.AdUtils;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.lib_coremodel.utils.admodel.HCSplashAdActivity;
import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * 欢迎页面
 * 启动页接入闪屏广告
 */

public class WelcomeAdActivity extends BaseCompatActivity implements AdSplashContract.View {
    // 自有（HC）广告平台类型
    private static final int AD_PLATFORM_HC = 1003;

    private Context context;
    /**
     * Assigned only through setPresenter; onCreate constructs AdSplashPresenter with this view
     * before startAd runs.
     */
    AdSplashContract.Presenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        new AdSplashPresenter(this);
        startAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        //Pro初始化
        presenter.initPro();
        //课程初始化
        presenter.initCourseData();

        // The video course query runs once and then clears the flag, so later resumes skip it
        // until the flag is set again.
        if(AppStateManager.getInstance().needQueryVideo()) {
            presenter.getVideoCourseData();
            AppStateManager.getInstance().setNeedQueryVideo(false);
        }
        QualityModel.getInstance().getOrUpdateVideo();
    }

    private void startAd() {
        // Converts seconds to milliseconds: the default of 5.0 gives 5000 ms, and 2.5 would give
        // 2500.
        int showtime = (int) (OnlineParamUtil.getFloat("ad_splash_show_time", 5.0f) * 1000);
        AdUtils.getInstance().startAdActivity(showtime, new AdUtils.AdCallback() {
            @Override
            public void onStart(int adPlatform) {
                if (adPlatform!= AD_PLATFORM_HC)
                    startMainActivity();
                else presenter.startHCad(context);
            }

            @Override
            public void onSkip(int adPlatform) {
                onAdFinish(adPlatform);
            }

            @Override
            public void onClick(int adPlatform, String h5URL, String title, String description, boolean canShare) {
                // Clicks on in-house ads open the ad page in a web view with its title,
                // description and share flag, and log a click event. Other platforms just go to
                // the main screen.
                if(adPlatform!= AD_PLATFORM_HC)
                    startMainActivity();
                else {
                    Intent intent = new Intent(context, AdWebViewActivity.class);
                    intent.putExtra("h5Url", h5URL);
                    intent.putExtra("title", title);
                    intent.putExtra("canShare", canShare);
                    intent.putExtra("description", description);
                    context.startActivity(intent);
                    UmengUtils.onEvent("splash_click");
                }
            }

            @Override
            public void onClose(int adPlatform) {
                onAdFinish(adPlatform);
            }

            @Override
            public void onFinish(int adPlatform) {
                  onAdFinish(adPlatform);
            }
        });
    }

    private void onAdFinish(int adPlatform) {
        // Other platforms open the main screen in onStart, so here this screen only finishes. For
        // in-house ads it opens the main screen and closes the ad activity if one is still alive.
        if (adPlatform != AD_PLATFORM_HC) {
            finish();
        } else {
            startMainActivity();
            HCSplashAdActivity ha = HCSplashAdActivity.getInstance();
            if (ha != null)
                ha.finish();
        }
    }

    @Override
    public void setPresenter(AdSplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void startAdActivity(Intent intent) {
        //启动自主管理的广告页
        startActivity(intent);
    }

}
