/*
 * Routes navigation inside a WebView by link scheme. Http and https links load in the same view,
 * and any other scheme is handed to the system as a VIEW intent.
 */
package com.velneno.lib_coremodel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的 http(s) 链接在本页打开，其他链接（应用、电话等）交给系统
 */
public class MWebViewClient extends WebViewClient {

    private final Activity activity;

    public MWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            // Returning true in both branches means the WebView never loads a non-http link
            // itself.
            return true;
        }
        try {
            // When no installed app handles the scheme, the exception is only logged and the page
            // stays where it was.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
