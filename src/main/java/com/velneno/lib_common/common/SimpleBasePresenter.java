package com.velneno.lib_common.common;

/**
 * 旧式 MVP 的 presenter：由视图在合适的时候调用 start
 */
public interface SimpleBasePresenter {
    void start();
}
