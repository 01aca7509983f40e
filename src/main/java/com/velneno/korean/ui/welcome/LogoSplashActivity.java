/*
 * Launch screen that decides where the app goes first. On its first creation in a process it
 * starts GuidePresenter to set up data. If the user agreement still needs showing, it opens the
 * privacy agreement screen and closes. Otherwise it builds LogoSplashPresenterImpl and asks it to
 * set up the ad. startAdActivity and startNormalActivity are the two exits it offers the
 * presenter.
 */
package com.velneno.korean.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.korean.R;
import com.velneno.korean.ui.welcome.presenter.GuideContract;
import com.velneno.korean.ui.welcome.presenter.LogoSplashContract;
import com.velneno.korean.ui.welcome.presenter.impl.GuidePresenter;
import com.velneno.korean.ui.welcome.presenter.impl.LogoSplashPresenterImpl;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.Utils;
import com.velneno.ucollege.user.settingview.UserPrivacyAgreementActivity;

/**
 * 启动页（LAUNCHER）
 * 首次启动先初始化数据；未同意隐私政策时先进入隐私政策页，否则按广告配置进入广告页或欢迎页。
 */
@Route(path = "/main/logoSplash")
public class LogoSplashActivity extends BaseCompatActivity implements LogoSplashContract.View {

    /**
     * 本次进程是否还未初始化过（退出主页时重新置为 true）
     */
    public static boolean isFirstStartApp = true;

    /**
     * Assigned only through setPresenter.
     */
    private LogoSplashContract.Presenter presenter;
    /**
     * Main-looper handler for the delayed navigation. Its callbacks are cleared in onDestroy so a
     * pending jump cannot run after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_splash);
        // The flag is cleared before the setup starts, so recreating this activity in the same
        // process skips the setup.
        if (isFirstStartApp) {
            isFirstStartApp = false;
            new GuidePresenter(new GuideContract.View() {
                @Override
                public void setPresenter(GuideContract.Presenter presenter) {
                }

                @Override
                public void showToast(String message) {
                    Utils.showToast(LogoSplashActivity.this, message);
                }
            }).start();
        }
        // Checked after the setup so data is prepared even when the agreement screen comes next.
        // The return comes before the presenter is built, so no ad logic runs in that case.
        if (AppStateManager.getInstance().needShowUserAgreement()) {
            startActivity(new Intent(this, UserPrivacyAgreementActivity.class));
            finish();
            return;
        }
        // The presenter field is assigned only by setPresenter, so it must have been set by the
        // time initAd runs on the next line.
        new LogoSplashPresenterImpl(this);
        presenter.initAd(this);
    }

    @Override
    public void setPresenter(LogoSplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startAdActivity() {
        startActivity(new Intent(this, WelcomeAdActivity.class));
        finish();
    }

    @Override
    public void startNormalActivity(int personCount) {
        // personCount is used as the delay in milliseconds before opening the welcome route and
        // closing this screen.
        handler.postDelayed(() -> {
            ARouter.getInstance().build("/main/welcome").navigation(this);
            finish();
        }, personCount);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
