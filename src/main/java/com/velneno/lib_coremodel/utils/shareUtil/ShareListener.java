/*
 * Reports each stage of a share request to the caller.
 */
package com.velneno.lib_coremodel.utils.shareUtil;

/**
 * 分享的过程：开始、完成、出错、取消
 */
public interface ShareListener {
    void onStart();

    void onResult();

    void onError();

    void onCancel();
}
