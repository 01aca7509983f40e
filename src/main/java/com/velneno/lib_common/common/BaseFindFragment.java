/*
 * Base MVP fragment that runs fixed hooks in onCreateView and puts off data loading until the
 * fragment is both built and visible. isPrepared is set once the view is built and cleared in
 * onDestroyView; isVisible follows setUserVisibleHint. lazyLoad runs only when both flags are
 * true, so it runs again each time the page comes back into view. The presenter receives this
 * fragment as its view and is destroyed along with the fragment.
 */
package com.velneno.lib_common.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 用 layoutId 填充视图的 Fragment 基类。子类在 super.onCreateView 之前设置 layoutId 和 presenter
 * （或在 createPresenter 中创建 presenter）。顺序：createPresenter、填充布局、handleBundle、
 * bindView、绑定 presenter、setupView；可见且视图已建好时调用 lazyLoad
 */
public abstract class BaseFindFragment<T extends BasePresenter> extends BaseFragment implements ViewInter {
    protected int layoutId;
    protected T presenter;
    private boolean isPrepared = false;
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createPresenter();
        // With layoutId left at 0, nothing is inflated and bindView is skipped when rootView is
        // null.
        if (layoutId != 0)
            rootView = inflater.inflate(layoutId, container, false);
        if (getArguments() != null)
            handleBundle(getArguments());
        // Also called when savedInstanceState is null, as on a first creation.
        setupOnRestoreSavedState(savedInstanceState);
        if (rootView != null)
            bindView(rootView);
        if (presenter != null)
            presenter.bindViewInter(this);
        setupView();
        isPrepared = true;
        // Covers a visible hint that arrived before the view existed, since lazyLoad had to wait
        // until now.
        onVisible();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    protected void createPresenter() {
    }

    protected void handleBundle(Bundle bundle) {
    }

    protected void setupOnRestoreSavedState(Bundle savedState) {
    }

    protected void bindView(View view) {
    }

    protected void setupView() {
    }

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

    public void onVisible() {
        if (isPrepared && isVisible)
            lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected void onHide() {
    }

    protected void initImmerseStatusBar(View v) {
        initImmerseStatusBar(v, false);
    }

    protected void initImmerseStatusBar(View v, boolean isWhite) {
        // Stored in the inherited immersionBar field, replacing any bar set by initStatusBar.
        immersionBar = ImmersionBar.with(this).reset();
        if (v != null)
            immersionBar.titleBarMarginTop(v);
        immersionBar.statusBarDarkFont(isWhite).init();
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }
}
