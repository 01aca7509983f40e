/*
 * Shows a screen for when login finds no network, and offers two ways out: the back icon and the
 * confirm button. Both route through ARouter to the main activity with FLAG_ACTIVITY_CLEAR_TOP and
 * then finish this activity, so leaving never returns here.
 */
package com.velneno.ucollege.user.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.util.umeng.statistics.UMAppCompatActivity;
import com.velneno.ucollege.user.R;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/user/loginNotNetwork")
public class LoginNotNetworkActivity extends UMAppCompatActivity implements View.OnClickListener {

    private ImageView mIvNotNetworkBack;
    private Button mBtnNotNetworkSure;
    private RelativeLayout mLayoutNotNetworkMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_not_network);
        initView();
        initListener();
    }

    private void initListener() {
        mIvNotNetworkBack.setOnClickListener(view -> {
            // With CLEAR_TOP, if the main activity is already in the task, the activities above it
            // are removed instead of a second copy being stacked. The finish call then makes sure
            // this screen is gone as well.
            ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(LoginNotNetworkActivity.this);
            finish();
        });
    }

    private void initView() {
        // The status bar is made transparent and fitsSystemWindows is false, so the layout draws
        // under the bar; dark font keeps the icons readable on a light page.
        ImmersionBar.with(this)
                .transparentStatusBar()//透明状态栏，不写默认透明色
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init();
        mIvNotNetworkBack = findViewById(R.id.iv_not_network_back);
        mBtnNotNetworkSure = findViewById(R.id.btn_not_network_sure);
        // Only the confirm button uses the activity as its listener; the back icon gets its own
        // lambda in initListener.
        mBtnNotNetworkSure.setOnClickListener(this);
        mLayoutNotNetworkMain = findViewById(R.id.layout_not_network_main);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_not_network_sure) {
            ARouter.getInstance()
                    .build("/main/main_activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(LoginNotNetworkActivity.this);
            finish();
        }
    }
}
