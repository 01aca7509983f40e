/*
 * Request lifecycle callbacks. Each one takes the caller's what id, so one listener can tell
 * several requests apart.
 */
package com.velneno.lib_common.util.networkUtil;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求回调（主线程）：onStart 在发出请求前，onCompleted 为服务器应答，onError 为网络错误
 */
public interface OnRequestListener {
    void onStart(int what);

    void onCompleted(int what, Response response);

    void onError(int what, String error);
}
