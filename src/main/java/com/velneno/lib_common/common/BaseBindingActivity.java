/*
 * Base activity for data-binding screens. onCreate runs the parent setup, binds a presenter that
 * the subclass has already assigned, and passes the launch intent to handleIntent. It then calls
 * setupView, where the subclass can inflate through bindingView, and points the volume keys at the
 * music stream. onDestroy releases the presenter. The class also supplies ImmersionBar status-bar
 * styles, a keyboard helper and a pager-fragment lookup.
 */
package com.velneno.lib_common.common;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.R;
import com.gyf.immersionbar.ImmersionBar;

public class BaseBindingActivity<T extends BasePresenter> extends BaseCompatActivity implements ViewInter {

    protected int layoutID;
    protected ImmersionBar immersionBar;
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter assigned after this check is never bound, so subclasses set it before
        // calling super.onCreate.
        if (presenter != null) {
            presenter.bindViewInter(this);
        }

        if (getIntent() != null) {
            handleIntent(getIntent());
        }

        setupView();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    protected <B extends ViewDataBinding> B bindingView(int contentId) {
        layoutID = contentId;
        // A zero id sets no content view and returns null; any other id becomes the content view
        // and its generated binding is returned.
        if (contentId != 0)
            return DataBindingUtil.setContentView(this, contentId);
        return null;
    }

    protected void setupView() {}

    protected void handleIntent(Intent intent) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }


    @Override
    protected void initStatusBar() {
        // Default style: a white status bar with dark icons, with content fitted to the system
        // windows.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected void initImmerseStatusBar(View v) {
        // Clears any earlier style first. With a view, that view gets a top margin for the status
        // bar; without one, the icons are set light.
        immersionBar = ImmersionBar.with(this).reset();

        if (v != null) {
            immersionBar.titleBarMarginTop(v).init();
        } else {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void initImmerseStatusBar(View v, boolean isWhite) {
        immersionBar = ImmersionBar.with(this).reset();

        if (v != null) {
            immersionBar.titleBarMarginTop(v).statusBarDarkFont(isWhite).init();
        } else {
            immersionBar.statusBarDarkFont(isWhite).init();
        }

    }



    public void hideKeyboardForCurrentFocus() {// 使软键盘隐藏
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input service is active and a focused view has a window
        // token.
        if (inputMethodManager.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected Fragment findFragmentFromPageAdapter(int pageId, int pos) {
        // Rebuilds the tag FragmentPagerAdapter gives its pages, for example android:switcher:12:0
        // for position 0 of the pager with id 12.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + pageId + ":" + pos);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
