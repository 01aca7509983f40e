/*
 * ViewModel base that collects RxJava subscriptions and clears them when the ViewModel is cleared,
 * which happens when its owner is finally destroyed.
 */
package com.velneno.lib_common.common;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * ViewModel 基类：ViewModel 清除时取消所有订阅
 */
public class BaseViewModel extends ViewModel {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the current subscriptions but leaves the container usable for new ones.
        compositeDisposable.clear();
    }
}
