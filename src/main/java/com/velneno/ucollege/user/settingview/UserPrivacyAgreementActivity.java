/*
 * Shows the privacy policy in a WebView and records whether the user agrees. The page address
 * comes from the online parameter "url_privacy", with a built-in default, and followed links stay
 * inside the WebView. Agreeing clears the show-agreement flag and routes to /main/welcome with
 * toMain=true. Disagreeing opens a second dialog, whose leave action routes to /main/logoSplash
 * and does not change the flag. The hardware Back key is consumed, so the screen closes only
 * through these choices or the back icon.
 */
package com.velneno.ucollege.user.settingview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.ucollege.user.R;
import com.hcreator.online_param.util.OnlineParamUtil;

public class UserPrivacyAgreementActivity extends AppCompatActivity {
    private ImageView iv_user_agreement_back;
    private WebView webView_user_privacy_agreement;
    private TextView tv_user_privacy_agreement_disagree;
    private TextView tv_user_privacy_agreement_agree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy_agreement);
        initView();
        loadWebView();
        initData();
        initListener();
    }

    private void loadWebView() {
        webView_user_privacy_agreement.getSettings().setSupportZoom(true);
        webView_user_privacy_agreement.getSettings().setJavaScriptEnabled(true);// 启用支持javascript
        webView_user_privacy_agreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView_user_privacy_agreement.getSettings().setLoadWithOverviewMode(true);

        String url = OnlineParamUtil.getString("url_privacy", "http://www.appvendor.example/privacy-kr.html");
        webView_user_privacy_agreement.loadUrl(url);
        webView_user_privacy_agreement.setWebViewClient(new WebViewClient() {// 不用系统默认的浏览器

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 使用当前webview处理跳转
                view.loadUrl(url);// 加载信的链接地址
                return true;
            }
        });
    }

    private void initData() {

    }

    private void initListener() {
        iv_user_agreement_back.setOnClickListener(v -> {
            finish();
        });
        tv_user_privacy_agreement_disagree.setOnClickListener(v -> {
            // The first listener dismisses the dialog, routes to /main/logoSplash and finishes
            // without saving any choice. The second listener behaves like the agree button.
            DialogUtil.showUserSettingRightPositive(UserPrivacyAgreementActivity.this, "如不同意，将无法使用软件", "您可以查看隐私政策再做决定", "不同意", "同意", (dialog, which) -> {
                dialog.dismiss();
                ARouter.getInstance().build("/main/logoSplash").navigation(UserPrivacyAgreementActivity.this);
                finish();
            }, (dialog, which) -> {
                isAgree();
            });
        });
        tv_user_privacy_agreement_agree.setOnClickListener((view -> {
            isAgree();
        }));
    }

    /**
     * The flag is written before navigation and finish, so the choice is stored whichever screen
     * opens next.
     */
    private void isAgree() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        ARouter.getInstance().build("/main/welcome").withBoolean("toMain", true).navigation(this);
        finish();
    }

    private void initView() {
        iv_user_agreement_back = (ImageView) findViewById(R.id.iv_user_agreement_back);
        webView_user_privacy_agreement = (WebView) findViewById(R.id.webView_user_privacy_agreement);
        tv_user_privacy_agreement_disagree = (TextView) findViewById(R.id.tv_user_privacy_agreement_disagree);
        tv_user_privacy_agreement_agree = (TextView) findViewById(R.id.tv_user_privacy_agreement_agree);
    }

    /**
     * Returning true for KEYCODE_BACK consumes the key. All other keys fall through to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
