/*
 * WebView that forwards every scroll position change, after the normal handling, to one optional
 * listener along with the new and old offsets.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 可以监听网页滚动位置的 WebView
 */
public class NestedScrollWebView extends WebView {
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChangeListener onScrollChangedCallback;

    public interface OnScrollChangeListener {
        void onScrollChange(View view, int x, int y, int oldX, int oldY);
    }

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnScrollChangedCallback(OnScrollChangeListener callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes this view so a shared listener can tell which WebView scrolled.
        if (onScrollChangedCallback != null)
            onScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
    }
}
