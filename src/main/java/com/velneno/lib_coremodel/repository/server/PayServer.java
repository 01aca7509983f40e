/*
 * Static helpers that post pay requests, each tagged with PthUserModel.currentUserId(), so the id
 * follows a saved login or falls back to the device id.
 */
package com.velneno.lib_coremodel.repository.server;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 会员与 U钻的服务器查询，订单登记
 */
public class PayServer {

    /** 应答 {code, success, data: U钻总数} */
    public static void queryUserPoint(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("pay/point"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 应答 {code, data:{isVip}}：只有已付款的会员订单才算 */
    public static void queryUserVip(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("pay/vip"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 把订单登记到服务器，供客服核对；应答不用 */
    public static void signOrder(String orderId) {
        // The null listener is cast so the listener overload of post is chosen; nothing handles
        // the response.
        HttpRequest.post(HttpsHostsUtil.url("pay/signOrder"), (OnSimpleResponseListener<String>) null,
                "userId", PthUserModel.currentUserId(), "orderId", orderId);
    }
}
