/*
 * Base activity that shows a plain layout id. onCreate sets layoutID as content when it is
 * non-zero, then calls bindView, binds the presenter and passes the launch intent to handleIntent.
 * It then runs setupView and routes the volume keys to the music stream. onDestroy releases the
 * presenter. The class also offers ImmersionBar status-bar setups and a keyboard helper.
 */
package com.velneno.lib_common.common;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velneno.lib_common.R;
import com.gyf.immersionbar.ImmersionBar;

public class BaseFindActivity<T extends BasePresenter> extends BaseCompatActivity implements ViewInter {
    //绑定layout
    protected int layoutID;
    protected T presenter;
    protected ImmersionBar immersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutID and presenter must be assigned before super.onCreate, because both are read
        // only during this call.
        if (layoutID != 0)
            setContentView(layoutID);

        // bindView runs once the content view exists, so view lookups there succeed; setupView
        // comes later, after the presenter and intent are handled.
        bindView();

        if (presenter != null) {
            presenter.bindViewInter(this);

        }
        if (getIntent() != null) {
            handleIntent(getIntent());
        }

        setupView();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    /*
     * view的绑定
     * */
    protected void bindView() {

    }

    protected void handleIntent(Intent intent) {
    }

    protected void setupView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }


    @Override
    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected void initImmerseStatusBar(View v) {
        immersionBar = ImmersionBar.with(this).reset();

        if (v != null) {
            immersionBar.titleBarMarginTop(v).init();
        } else {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void initImmerseStatusBar(View v, boolean isWhite) {
        // With isWhite true, the status bar icons turn dark; an optional view gets a top margin
        // for the bar.
        immersionBar = ImmersionBar.with(this).reset();
        if (v != null) {
            immersionBar.titleBarMarginTop(v).statusBarDarkFont(isWhite).init();
        } else {
            immersionBar.statusBarDarkFont(isWhite).init();
        }

    }


    public void hideKeyboardForCurrentFocus() {// 使软键盘隐藏
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing unless the input service is active and the focused view has a window token.
        if (inputMethodManager.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
