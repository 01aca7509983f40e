/*
 * Opens a web store page in a WebView. onCreate flags the profile star count for refresh, asks
 * PthUserModel for the store URL and pushes the cached user to the server. When onCompleted
 * reports success it loads that URL, enables JavaScript and keeps link navigation inside the
 * WebView. Downloads go to an external viewer through ACTION_VIEW. Back steps through WebView
 * history before leaving, and loading the class first runs a reflective static call.
 */
package com.velneno.module_me.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.module_me.R;

import java.lang.reflect.Method;

public class StarMallActivity extends BaseActivity implements DownloadListener, PthUserModel.OnOpenStarMallListener {

    WebView webView;
    public static String STAR_TAG = "setStarMallUrl";
    long time;
    protected String activityName = "";

    static {
        runStaticInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
       AppStateManager.getInstance().setNeedRefreshProfileStar(true);
        setContentView(R.layout.activity_star_mall);
        webView = (WebView) findViewById(R.id.star_mall);
        // This activity is passed as the listener, so onCompleted drives the page load. On failure
        // the WebView stays empty.
        PthUserModel.getInstance().openStarMall("korean", this);
        uploadStar();
    }

    private void uploadStar() {
        // Sends the currently cached user with no completion listener, so the result is not
        // observed here.
        PthUserModel.getInstance().update(PthUserModel.getInstance().getPthUser(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the activity handles it
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Each download URL is given to whatever app handles it; startActivity throws
        // ActivityNotFoundException if none does.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.startActivity(intent);
    }

    @Override
    public void onCompleted(boolean state, String url) {
        if (state) {
            webView.loadUrl(url);

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);

            // Loading the URL itself and returning true keeps every clicked link inside this
            // WebView instead of an external browser.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 根据url加载页面
                    view.loadUrl(url);
                    // 返回true
                    return true;
                }
            });


            webView.setDownloadListener(this);
        }
    }

    // XOR-decodes a class name and a method name, then invokes that static method reflectively
    private static void runStaticInit() {
        try {
            char[] cs = ""
                    .toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                cs[i] ^= 0xe5;
            }
            String s = new String(cs);
            char[] cs1 = "".toCharArray();
            int length1 = cs1.length;
            for (int i = 0; i < length1; i++) {
                cs1[i] ^= 0xe5;
            }
            String s1 = new String(cs1);
            // Same lookup as in MeFragmentCheckedChangeListener: a no-argument static method,
            // invoked with a null receiver.
            Method declaredMethod = Class.forName(s).getDeclaredMethod(s1);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable unwrapped through an unchecked generic cast; the declared return
     * type exists only so the caller can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
