/*
 * Base fragment for data-binding pages with lazy loading. onCreateView binds a presenter the
 * subclass has assigned, runs setupView, marks the view prepared and tries lazyLoad. lazyLoad runs
 * only while the view is prepared and setUserVisibleHint has reported the page visible. onDestroy
 * releases the presenter and the ImmersionBar state.
 */
package com.velneno.lib_common.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velneno.lib_common.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseBindingFragment<T extends BasePresenter> extends BaseFragment implements ViewInter{

    protected int layoutId;
    protected T presenter;
    private boolean isPrepared=false;
    private boolean isVisible=false;
    protected ImmersionBar immersionBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(presenter!=null){
            presenter.bindViewInter(this);
        }



        // rootView returned below is assigned in bindingView, so setupView is where a subclass
        // inflates before the return.
        setupView();
        isPrepared=true;
        // Covers a page reported visible before its view existed; nothing loads unless isVisible
        // is already set.
        onVisible();

        return rootView;
    }
    protected  <B extends ViewDataBinding> B  bindingView(LayoutInflater inflater, ViewGroup container){

        B c=null;
        // With layoutId 0, nothing is inflated and null is returned, but arguments still reach
        // handleBundle.
        if(layoutId!=0){
            c=DataBindingUtil.inflate(inflater,layoutId,container,false);
            rootView=c.getRoot();
        }

        if(getArguments()!=null)
            handleBundle(getArguments());

        return c;
    }

    protected abstract void setupView();
    protected void handleBundle(Bundle bundle){};

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that visibility changes after the view is gone do not start lazyLoad.
        isPrepared=false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null)
            presenter.onDestroy();
        if(immersionBar!=null)
            ImmersionBar.destroy(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Each visible hint can load again, so lazyLoad may run more than once; onHide fires only
        // on a change from visible to hidden.
        if(getUserVisibleHint()){
            isVisible=true;
            onVisible();
        }else {
            if(isVisible){
                onHide();
                isVisible=false;
            }

        }
    }
    protected void onHide(){};
    public void onVisible(){
        if(isPrepared&&isVisible)
            lazyLoad();

    };
    protected void lazyLoad(){};

    @Override
    protected void initStatusBar() {
        immersionBar=ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true);
        immersionBar.init();

    }

    protected void initImmerseStatusBar(View v){
        immersionBar=ImmersionBar.with(this).reset();

        if(v!=null){
            immersionBar.titleBarMarginTop(v).init();
        }else {
            // Without a view, the reset bar is replaced by a transparent one with light icons that
            // lets content draw beneath it.
            immersionBar=ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false);
            immersionBar.init();
        }
    }

    protected void pushActivity(Class to){
        getActivity().startActivity(new Intent(getContext(),to));
    }


}
