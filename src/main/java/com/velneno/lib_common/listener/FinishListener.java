package com.velneno.lib_common.listener;

/**
 * 关闭Activity的时候触发的监听接口
 */
public interface FinishListener {
    /*
    Activity 完成的时候触发事件
     */
    void onFinish();
}
