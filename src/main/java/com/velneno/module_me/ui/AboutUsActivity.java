/*
 * Shows the about screen: app version, links to the privacy policy and registration agreement
 * pages, an update check, store rating, in-app feedback, email contact and a registration lookup
 * page. onCreate sets the status bar color and the data-bound layout before initView looks up
 * views, and initView then attaches every click handler. Most handlers log a tap event before
 * acting. A hidden tap counter on the company label reveals the distribution channel.
 */
package com.velneno.module_me.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.lib_coremodel.webview.CommonWebView;
import com.velneno.module_me.R;
import com.velneno.module_me.databinding.ActivityAboutUsBinding;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
    private ActivityAboutUsBinding mBinder;
     /**
      * Set to this activity in onCreate and read by the click handlers.
      */
     Context context;
    protected String activityName = "关于我们页";
    private RelativeLayout emailLayer, wechatLayer,rateLayer;
    private TextView txtCheckUpdate;
    private TextView versionName;
    private RelativeLayout rlUsPrivacy, rlRegisterAgreement;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_color));
        // The layout must be bound before initView, since the findViewById calls there need the
        // content view.
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_about_us);

        context = this;
        initView();
    }

    private void initView() {
        mBinder.setTopBar(new TopBar("关于我们", null));
        emailLayer = (RelativeLayout) findViewById(R.id.mailLayer);
        wechatLayer = (RelativeLayout) findViewById(R.id.feedbackLayer);
        txtCheckUpdate = findViewById(R.id.version);
        rateLayer = findViewById(R.id.rateLayer);
        versionName = findViewById(R.id.portrait);
        rlUsPrivacy = findViewById(R.id.rl_us_privacy);
        rlRegisterAgreement = findViewById(R.id.rl_register_agreement);
        versionName.setText("当前版本 v" + AppUtils.getLocalVersionName(getApplicationContext()));
        initListener();
    }

    private void initListener() {
        rlUsPrivacy.setOnClickListener(view -> {
            UmengUtils.onEvent( "mine_aboutus_click","隐私政策");
            Intent intent = new Intent(this, CommonWebView.class);
            intent.putExtra("title", "隐私政策");
            // The address comes from an online parameter, with the fixed address used when no
            // value is available; the agreement link below works the same way.
            intent.putExtra("h5Url", OnlineParamUtil.getString("url_privacy", "http://www.policy-site.example/privacy-kr.html"));
            startActivity(intent);
        });

        rlRegisterAgreement.setOnClickListener(view -> {
            UmengUtils.onEvent( "mine_aboutus_click","注册协议");
            Intent intent = new Intent(this, CommonWebView.class);
            intent.putExtra("title", "用户注册协议");
            intent.putExtra("h5Url", OnlineParamUtil.getString("url_agreement", "http://www.policy-site.example/agreement-kr.html"));
            startActivity(intent);
        });

        txtCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs only for builds whose channel metadata contains this
                // marker; other channels do nothing on tap.
                if (AppUtils.getMeteDate(context, "UMENG_CHANNEL").contains("three60")) {
                    UpdateManager.checkUpdate(context);
                }
            }
        });
        // 去应用市场打分
        rateLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent( "mine_aboutus_click","给我们打分");
                AppUtils.goRate(getApplicationContext(), context.getPackageName());
            }
        });
        //反馈
        wechatLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent( "mine_aboutus_click","向我们吐槽");
                // Extra fields sent with the feedback: user id, channel and, when available, the
                // user's coupon.
                Map extMap = new HashMap();
                extMap.put("userid", DeviceDataManager.getInstance().getUserId());
                extMap.put("channel", AppUtils.getMeteDate(context, "UMENG_CHANNEL"));
                try {
                    // If reading the coupon throws, the key is left out and feedback still opens.
                    extMap.put("coupon", PthUserModel.getInstance().getPthUser().getCoupon());
                } catch (Exception e) {

                }
                FeedbackAPI.setAppExtInfo(new JSONObject(extMap));
                FeedbackAPI.openFeedbackActivity();
            }
        });

        emailLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent( "mine_aboutus_click","邮箱");
                // startActivity throws when no app handles mailto links; the catch keeps the tap
                // from crashing the screen.
                try {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:contact@support-mail.example"));
                    startActivity(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBinder.company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs before the increment, so taps one to six see counts 0 to 5 and
                // the channel toast first appears on the seventh tap, then on every tap after.
                if(click_count2>5){
                    ToastUtils.showShortToast(String.format("渠道 %s",AppUtils.getMeteDate(BaseApplication.getIns(), "UMENG_CHANNEL")));
                }
                click_count2++;
            }
        });
        mBinder.appCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Starts the page in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "APP备案号查询");
                intent.putExtra("h5Url", "https://beian.miit.gov.cn/");
                intent.setClass(AboutUsActivity.this, AdWebViewActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Tap counters for the hidden channel toast; they start at zero for each activity instance.
     */
    private int click_count, click_count2;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
