/*
 * Presenter base that stores the bound view and collects RxJava subscriptions in a
 * CompositeDisposable created on the first add. onDestroy disposes them all and drops the view
 * reference, so later code sees viewInter as null.
 */
package com.velneno.lib_common.common;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * presenter 基类：持有视图，销毁时解除视图并取消所有订阅
 */
public abstract class BasePresenterImpl<V> implements BasePresenter<V> {
    protected V viewInter;
    private CompositeDisposable compositeDisposable;

    @Override
    public void bindViewInter(V viewInter) {
        this.viewInter = viewInter;
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null)
            compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null)
            compositeDisposable.dispose();
        viewInter = null;
    }

    /** 视图的 Context；视图已解除或不是 ViewInter 时为 null */
    protected Context getContext() {
        return viewInter instanceof ViewInter ? ((ViewInter) viewInter).getActivityContext() : null;
    }
}
