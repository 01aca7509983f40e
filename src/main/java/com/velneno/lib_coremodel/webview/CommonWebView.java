/*
 * Shows one web page full screen under a title bar with a back icon, taking the page address and
 * the title from the launching Intent extras "h5Url" and "title". onCreate runs in a fixed order:
 * it reads the extras, then looks up the views, then configures and loads the WebView, and last
 * binds the back click and the title text. loadWebView and initListener both rely on fields that
 * the earlier steps fill.
 */
package com.velneno.lib_coremodel.webview;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_coremodel.R;

/**
 * @description 通用H5 显示
 */
public class CommonWebView extends BaseActivity {

    /**
     * Title text from the "title" extra; null if the extra is absent.
     */
    private String title;
    private String h5Url;
    private ImageView mIvCommonWebViewBack;
    private TextView mTvCommonWebViewTitle;
    private WebView mWebViewCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        initData();
        initView();
        // Needs h5Url from initData and mWebViewCommon from initView, so it cannot move above
        // either call.
        loadWebView();
        initListener();
    }

    private void loadWebView() {
        mWebViewCommon.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebViewCommon.getSettings().setJavaScriptEnabled(true);
        }
        // Removes these named JavaScript objects from the WebView, so page scripts cannot reach
        // them under these names.
        mWebViewCommon.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebViewCommon.removeJavascriptInterface("accessibility");
        mWebViewCommon.removeJavascriptInterface("accessibilityTraversal");
        mWebViewCommon.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebViewCommon.getSettings().setLoadWithOverviewMode(true);
        // With a null or empty address nothing is loaded and no WebViewClient is installed,
        // leaving a blank page.
        if (!TextUtils.isEmpty(h5Url)) {
            mWebViewCommon.loadUrl(h5Url);
            mWebViewCommon.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each followed link loads into this same WebView instead of going to another
                    // app. Returning true tells the WebView the navigation is handled here.
                    view.loadUrl(url);
                    return true; // 返回 true 表示已经处理链接，阻止系统默认行为
                }
            });
        }
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        h5Url = getIntent().getStringExtra("h5Url");
    }

    private void initListener() {
        // The back icon ends the activity.
        mIvCommonWebViewBack.setOnClickListener(v -> finish());
        mTvCommonWebViewTitle.setText(title);
    }

    private void initView() {
        mIvCommonWebViewBack = (ImageView) findViewById(R.id.iv_common_webView_back);
        mTvCommonWebViewTitle = (TextView) findViewById(R.id.tv_common_webView_title);
        mWebViewCommon = (WebView) findViewById(R.id.webView_common);
    }
}
