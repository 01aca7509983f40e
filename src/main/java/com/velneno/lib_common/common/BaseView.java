package com.velneno.lib_common.common;

/**
 * 旧式 MVP 的视图：presenter 创建时把自己交给视图
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
