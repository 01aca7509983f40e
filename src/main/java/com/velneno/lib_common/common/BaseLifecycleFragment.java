/*
 * Base MVVM fragment that runs fixed hooks in onCreateView and puts off loading until the view
 * exists and the fragment is visible. Subclasses set layoutID and call bindViewModel before
 * super.onCreateView. setupView receives mViewModel, which stays null if bindViewModel was never
 * called. isPrepared and isVisible gate lazyLoad, and isPrepared resets in onDestroyView.
 */
package com.velneno.lib_common.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

/**
 * MVVM Fragment 的基类。子类在 super.onCreateView 之前设置 layoutID 并调用 bindViewModel；
 * 依次：填充布局、handleBundle、initView、observeModel、setupView(mViewModel)；
 * 可见且视图已建好时调用 lazyLoad
 */
public abstract class BaseLifecycleFragment<VM extends BaseViewModel> extends BaseFragment {
    protected int layoutID;
    protected VM mViewModel;
    private boolean isPrepared = false;
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutID != 0)
            rootView = inflater.inflate(layoutID, container, false);
        handleBundle();
        // Receives null when layoutID is 0, since nothing was inflated.
        initView(rootView);
        observeModel();
        setupView(mViewModel);
        isPrepared = true;
        // Handles a visible hint that came before the view was built.
        onVisible();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    protected void bindViewModel(Class<VM> cls) {
        // Scoped to this fragment, not the activity; use getViewModelFromActivity to share a
        // ViewModel with sibling fragments.
        mViewModel = new ViewModelProvider(this).get(cls);
    }

    /**
     * 读取 getArguments()
     */
    protected void handleBundle() {
    }

    protected void initView(View rootView) {
    }

    protected void observeModel() {
    }

    protected abstract void setupView(VM mViewModel);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else if (isVisible) {
            onHide();
            isVisible = false;
        }
    }

    private void onVisible() {
        if (isPrepared && isVisible)
            lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected void onHide() {
    }

    protected void pushActivity(Class<?> to) {
        startActivity(new Intent(getContext(), to));
    }

    protected void pushActivityWithIntent(Class<?> to, Intent intent) {
        intent.setClass(getContext(), to);
        startActivity(intent);
    }
}
