package com.velneno.lib_common.common;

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
}
