package com.velneno.lib_common.util.networkUtil;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 简单请求回调（主线程）：服务器有应答时 onSuccess，网络错误或 HTTP 错误时 onError（get() 为 null 或错误信息）
 */
public interface OnSimpleResponseListener<T> {
    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
