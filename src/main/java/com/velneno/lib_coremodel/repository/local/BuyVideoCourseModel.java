package com.velneno.lib_coremodel.repository.local;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 已购买的课程和关卡、精品课服务群、口语评测次数的服务器请求
 */
public class BuyVideoCourseModel {

    private static final BuyVideoCourseModel INSTANCE = new BuyVideoCourseModel();

    public static BuyVideoCourseModel getInstance() {
        return INSTANCE;
    }

    /** 应答 {code, courses: "课程编号;课程编号;"} */
    public void query(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/query"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 用 U钻买过的关卡，应答 {code, data: [关卡]} */
    public void queryPurchaseStage(OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/stages"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 精品课服务群，应答 {code, isJoined, verificationCode} */
    public void queryJoinDetail(String courseNum, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/joinDetail"), listener,
                "userId", PthUserModel.currentUserId(), "courseNum", courseNum);
    }

    /** 记下已用的口语评测次数，应答 {code, data: 已用次数} */
    public void updateTestCount(int count, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/testCount"), listener,
                "userId", PthUserModel.currentUserId(), "count", count);
    }

    /** 用已付款的订单开通课程，应答 {code} */
    public void purchase(String orderId, float price, int point, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("course/purchase"), listener,
                "userId", PthUserModel.currentUserId(), "orderId", orderId, "price", price, "point", point);
    }
}
