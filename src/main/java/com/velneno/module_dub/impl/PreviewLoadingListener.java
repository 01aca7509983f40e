/*
 * Receives int progress updates and a finish or failure signal.
 */
package com.velneno.module_dub.impl;

public interface PreviewLoadingListener {

    public void onProgress(int progress);

    void onFinish();

    void onFailed();
}
