/*
 * Shows an ad or event page in a WebView. The address, title, description and share flag come from
 * the intent extras. Every link loads inside the page, and back first moves through the page
 * history before leaving the screen. A share button appears only when sharing is allowed and an
 * address exists.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.wiget.popup.ShareBottomPopup;

/**
 * 广告和活动的 H5 页：extras h5Url、title、description、canShare（可分享时右上角有分享）
 */
public class AdWebViewActivity extends BaseCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web_view);
        String h5Url = getIntent().getStringExtra("h5Url");
        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        // A missing extra means sharing is off.
        boolean canShare = getIntent().getBooleanExtra("canShare", false);

        ((TextView) findViewById(R.id.tv_ad_web_title)).setText(title);
        findViewById(R.id.iv_ad_web_back).setOnClickListener(v -> onBackPressed());
        View share = findViewById(R.id.iv_ad_web_share);
        // Sharing needs both the flag and an address. Otherwise the share button keeps its layout
        // visibility.
        if (canShare && !TextUtils.isEmpty(h5Url)) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(v -> new ShareBottomPopup.Builder()
                    .setActivity(this)
                    .setShareTitle(title)
                    .setShareContent(description)
                    .setShareUrl(h5Url)
                    .init(this)
                    .showPopupWindow());
        }

        webView = findViewById(R.id.web_ad);
        // JavaScript and DOM storage are turned on so that scripted H5 pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every link, whatever its scheme, loads inside this WebView. External apps are never
        // opened from here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // An empty address leaves the page blank instead of loading nothing.
        if (!TextUtils.isEmpty(h5Url)) {
            webView.loadUrl(h5Url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and closes the screen only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
