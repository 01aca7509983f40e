package com.velneno.lib_common.common;

import io.reactivex.disposables.Disposable;

/**
 * 与 ViewInter 配套的 presenter 接口：绑定视图，随视图销毁
 */
public interface BasePresenter<V> {
    void bindViewInter(V viewInter);

    void onDestroy();

    void addDisposable(Disposable disposable);
}
