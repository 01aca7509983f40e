package com.velneno.lib_common.common;

/**
 * 带一个参数的 Runnable：构造时传入的值在 run 中由 getEntering 取回
 */
public abstract class BaseRunnable<T> implements Runnable {
    private final T entering;

    public BaseRunnable(T entering) {
        this.entering = entering;
    }

    public T getEntering() {
        return entering;
    }
}
