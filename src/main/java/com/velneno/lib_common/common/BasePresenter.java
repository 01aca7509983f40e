package com.velneno.lib_common.common;

import io.reactivex.disposables.Disposable;

/**
 * 与 ViewInter 配套的 presenter 接口：绑定视图，随视图销毁
 */
public interface BasePresenter<V> {
    void bindViewInter(V viewInter);

    void onDestroy();

    /** 登记订阅，随 presenter 销毁取消（BasePresenterImpl 实现） */
    default void addDisposable(Disposable disposable) {
    }
}
