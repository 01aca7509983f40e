/*
 * Launch screen that shows a channel-specific badge and hands routing decisions to two presenters.
 * onCreate builds both presenters with this view and sets the badge. Each onResume starts them and
 * calls QualityModel.getOrUpdateVideo. The presenters then call back a navigation method, each of
 * which opens another screen and finishes this one. toLogin waits one second first, and onDestroy
 * removes that pending task.
 */
package com.velneno.korean.ui.welcome;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.korean.R;
import com.velneno.korean.ui.welcome.presenter.LoginWelcomeContract;
import com.velneno.korean.ui.welcome.presenter.WelcomeContract;
import com.velneno.korean.ui.welcome.presenter.impl.LoginWelcomePresenter;
import com.velneno.korean.ui.welcome.presenter.impl.WelcomePresenter;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎页面
 * 启动页面 打开应用首先出现
 */

@Route(path = "/main/welcome")
public class WelcomeActivity extends BaseCompatActivity implements WelcomeContract.View, LoginWelcomeContract.View {

    /**
     * Assigned only through setPresenter, so that must have run before onResume calls start;
     * onCreate merely constructs the WelcomePresenter with this view.
     */
    private WelcomeContract.Presenter presenter;
    private LoginWelcomeContract.Presenter loginWelcomePresenter;
    private Context context;
    /**
     * Read from the launching intent's "toMain" extra. When true, toLogin opens the main screen
     * instead of login.
     */
    private boolean toMain = false;
    /**
     * Kept so onDestroy can remove the delayed task if it has not run yet.
     */
    private Runnable toLoginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
        setContentView(R.layout.activity_welcome);
        context = this;
        new WelcomePresenter(this);
        loginWelcomePresenter = new LoginWelcomePresenter(this);
        initData();
        initShoufa();

        ImmersionBar.with(this).init();
    }

    private void initData() {
        toMain = getIntent().getBooleanExtra("toMain", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        loginWelcomePresenter.start();
        QualityModel.getInstance().getOrUpdateVideo();
    }

    private void initShoufa() {
        ImageView shoufa = (ImageView) findViewById(R.id.shoufa);
        ImageView welcome_company = (ImageView) findViewById(R.id.welcome_company);

        // The branches below check this value for null; a null or unmatched value leaves the badge
        // hidden.
        String meteData = AppUtils.getMeteDate(this, "UMENG_CHANNEL");//获取渠道标识

        // Matching is by substring and the first matching branch wins, so a channel containing
        // both "360" and "baidu" gets the 360 badge. The xiaomi and huawei branches set an image
        // but keep it hidden.
        if (meteData != null && (meteData.contains("three60") || meteData.contains("360"))) {
            shoufa.setImageResource(R.mipmap.shoufa_360);
        } else if (meteData != null && meteData.contains("xiaomi")) {
            shoufa.setImageResource(R.mipmap.shoufa_xiaomi);
            shoufa.setVisibility(View.INVISIBLE);
        } else if (meteData != null && meteData.contains("huawei")) {
            shoufa.setImageResource(R.mipmap.shoufa_huawei);
            shoufa.setVisibility(View.INVISIBLE);
        } else if (meteData != null && meteData.contains("tencent")) {
            shoufa.setImageResource(R.mipmap.shoufa_tecent);
        } else if (meteData != null && meteData.contains("taobao")) {
            shoufa.setImageResource(R.mipmap.shoufa_taobao);
        } else if (meteData != null && meteData.contains("sougou")) {
            shoufa.setImageResource(R.mipmap.shoufa_sougou);
        } else if (meteData != null && meteData.contains("jingli")) {
            shoufa.setImageResource(R.mipmap.shoufa_jingli);
        } else if (meteData != null && meteData.contains("lenovo")) {
            shoufa.setImageResource(R.mipmap.shoufa_lenovo);
        } else if (meteData != null && meteData.contains("letv")) {
            shoufa.setImageResource(R.mipmap.shoufa_letv);
        } else if (meteData != null && meteData.contains("meizu")) {
            shoufa.setImageResource(R.mipmap.shoufa_meizu);
        } else if (meteData != null && (meteData.contains("baidu") ||
                meteData.contains("91") || meteData.contains("anzhuo"))) {
            shoufa.setImageResource(R.mipmap.shoufa_baidu);
        } else {
            shoufa.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startMainActivity() {
        ARouter.getInstance().build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(WelcomeActivity.this);
        finish();
    }

    @Override
    public void toLogin() {
        // The one-second delay keeps this screen visible before leaving. toMain is reset so a
        // later run of the task goes to login.
        toLoginTask = ()-> {
            if (!toMain) {
                LoginCheckUtils.gotoLoginInWithoutFlags(this);
            } else {
                ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
                toMain = false;
            }
            finish();
        };
        MyHandler.getMainHandler().postDelayed(toLoginTask, 1000);

    }

    @Override
    public void toRegister() {
        ARouter.getInstance().build("/user/register")
                .withInt("registerViewType", 1)
                .navigation(WelcomeActivity.this);
        finish();
    }

    @Override
    public void toBinding() {
        // The switch defaults to true. With it on and the phone-state permission missing, the user
        // goes to login; otherwise the user goes to registration view type 4.
        boolean startLogin = OnlineParamUtil.getSwitchDefaultTrue("switch_warning_phone_state");
        if(startLogin && !PermissionUtil.isHavePhoneStatePermission(context)){
            LoginCheckUtils.gotoLoginIn(context);
            finish();
        }else {
            ARouter.getInstance().build("/user/register")
                    .withInt("registerViewType", 4)
                    .navigation();
            finish();
        }
    }

    @Override
    public void startNotNetWorkActivity() {
        ARouter.getInstance().build("/user/loginNotNetwork").navigation(WelcomeActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a pending toLogin task from navigating and finishing after destruction.
        MyHandler.getMainHandler().removeCallbacks(toLoginTask);
        EventBus.getDefault().unregister(this);
    }
}
