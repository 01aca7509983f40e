package com.velneno.lib_common.common;

/**
 * 与 ViewInter 配套的 presenter 接口：绑定视图，随视图销毁
 */
public interface BasePresenter<V> {
    void bindViewInter(V viewInter);

    void onDestroy();
}
