/*
 * Lazy singleton that wraps the server calls about purchases. Each method posts to a course
 * endpoint built by HttpsHostsUtil, with the current user id, and hands the raw response to the
 * listener. It keeps no state, so callers handle every result.
 */
package com.velneno.lib_coremodel.repository.local;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 服务器上已购买的视频课、精品课、金币解锁的关卡，口语评测次数
 */
public class BuyVideoCourseModel {
    private static BuyVideoCourseModel instance;

    public static synchronized BuyVideoCourseModel getInstance() {
        // synchronized ensures only one instance is created, even when several threads call this
        // on first use.
        if (instance == null) instance = new BuyVideoCourseModel();
        return instance;
    }

    /** {code, courses: "a;b;c"} */
    public void query(OnSimpleResponseListener listener) {
        // Request parameters follow the listener as alternating key and value arguments.
        HttpRequest.post(HttpsHostsUtil.url("course/query"), listener, "userId", PthUserModel.currentUserId());
    }

    /** {code, data:[关卡 id]} */
    public void queryPurchaseStage(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/stages"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 已购买该精品课时 {code:200, isJoined, verificationCode}，否则 code 404 */
    public void queryJoinDetail(String courseNum, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/joinDetail"), listener, "userId", PthUserModel.currentUserId(), "courseNum", courseNum);
    }

    /** 上报本机已用的评测次数，{code, data: 服务器记下的次数（取大者）} */
    public void updateTestCount(int count, OnSimpleResponseListener listener) {
        // The server keeps the larger count, so reporting a smaller local value does not lower it.
        HttpRequest.post(HttpsHostsUtil.url("course/testCount"), listener, "userId", PthUserModel.currentUserId(), "count", count);
    }

    /** 凭已付款的订单解锁课程，{code}：200 成功，402 订单未付款 */
    public void purchase(String orderId, float price, int point, OnSimpleResponseListener listener) {
        // Price and point are sent exactly as given; the server answers 402 when the order is not
        // paid.
        HttpRequest.post(HttpsHostsUtil.url("course/purchase"), listener, "userId", PthUserModel.currentUserId(),
                "orderId", orderId, "price", price, "point", point);
    }
}
