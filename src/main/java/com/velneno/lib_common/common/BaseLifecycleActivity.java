/*
 * Base MVVM activity that runs fixed hooks inside onCreate and offers navigation and keyboard
 * helpers. Subclasses must set layoutID and call bindViewModel before super.onCreate, because
 * setContentView and the hooks run inside it. observeModel runs before setupView, so observers are
 * registered before setupView starts.
 */
package com.velneno.lib_common.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;

/**
 * MVVM 页面的基类。子类在 super.onCreate 之前设置 layoutID 并调用 bindViewModel；
 * onCreate 中依次：setContentView、handleIntent、initView、observeModel、setupView
 */
public class BaseLifecycleActivity<VM extends BaseViewModel> extends BaseCompatActivity {
    protected int layoutID;
    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutID != 0)
            setContentView(layoutID);
        if (getIntent() != null)
            handleIntent(getIntent());
        initView();
        observeModel();
        setupView();
    }

    protected void bindViewModel(Class<VM> cls) {
        // Scoped to this activity, so repeated calls and configuration changes return the same
        // instance.
        mViewModel = new ViewModelProvider(this).get(cls);
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initView() {
    }

    protected void observeModel() {
    }

    protected void setupView() {
    }

    protected void pushActivity(Class<?> to) {
        startActivity(new Intent(this, to));
    }

    protected void pushActivity(Class<?> to, Intent intent) {
        intent.setClass(this, to);
        startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult with the same requestCode.
     */
    protected void pushActivityForResult(Class<?> to, Intent intent, int requestCode) {
        intent.setClass(this, to);
        startActivityForResult(intent, requestCode);
    }

    protected void popActivity() {
        finish();
    }

    public void hideKeyboardForCurrentFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
