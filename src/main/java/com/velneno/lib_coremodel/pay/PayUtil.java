/*
 * Static helpers around payments, split between server checks and local bookkeeping.
 * checkOrderPaid posts to pay/signOrder and blocks; verifyOrderSelf runs it on the io scheduler
 * and delivers results on the main thread. Unfinished orders live in the pay_error_order
 * preferences as JSON keyed by order id. They are found and cleared by the course-number prefix
 * that PingPaymentTask puts on order ids.
 */
package com.velneno.lib_coremodel.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_coremodel.pay.order.ErrorOrder;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付后的处理：向服务器核对订单、开通会员或课程、记下没有完成的订单
 */
public class PayUtil {

    /**
     * Preferences file name: each key is an order id, and each value is that order's ErrorOrder as
     * JSON.
     */
    private static final String SP_ERROR_ORDER = "pay_error_order";

    /**
     * 会员已由服务器确认
     */
    public static void buyVip() {
        AppStateManager.getInstance().setPRO(true);
        AppStateManager.getInstance().setNeedRefreshPro(true);
    }

    public static void buyQualityCourse(String courseNum) {
        QualityModel.getInstance().unlockQualityVideo(courseNum);
    }

    public static void buyVideoSuccess(String courseNum) {
        CourseModel.getInstance().unlockVideoCourse(courseNum);
        SharedPreferences sp = com.velneno.lib_common.util.Utils.getContext().getSharedPreferences(SP_ERROR_ORDER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String orderId : sp.getAll().keySet()) {
            // Matching on courseNum plus an underscore keeps course 12 from clearing the orders of
            // course 123.
            if (orderId.startsWith(courseNum + "_")) {
                editor.remove(orderId);
            }
        }
        editor.apply();
    }

    /**
     * 重新提交也没有成功：把订单记下，下次再提交
     */
    public static void buyVideoFail(Context context, String orderId, int point, int price) {
        // A stored entry with the same order id is overwritten.
        context.getSharedPreferences(SP_ERROR_ORDER, Context.MODE_PRIVATE).edit()
                .putString(orderId, JSON.toJSONString(new ErrorOrder(orderId, point, price))).apply();
    }

    /**
     * 这门课记下的没有完成的订单（订单号以课程编号开头），没有时为 null
     */
    public static ErrorOrder getArbitrarilyPointOrder(Context context, String courseNum) {
        // getAll has no fixed order, so when a course has several stored orders, any one of them
        // may be returned.
        Map<String, ?> all = context.getSharedPreferences(SP_ERROR_ORDER, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey().startsWith(courseNum + "_")) {
                return JSON.parseObject(String.valueOf(entry.getValue()), ErrorOrder.class);
            }
        }
        return null;
    }

    /**
     * 向服务器核对订单已付款：付过款时发出订单号，否则以错误结束
     */
    public static Observable<String> verifyOrderSelf(BuyGoodsBean bean) {
        return Observable.<String>create(emitter -> {
            if (checkOrderPaid(bean)) {
                emitter.onNext(bean.getOrderId());
                emitter.onComplete();
            } else {
                // An exception thrown inside create, such as the IOException from checkOrderPaid,
                // also reaches subscribers as an error.
                emitter.onError(new IllegalStateException("order not paid: " + bean.getOrderId()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步查询订单是否已付款（不可在主线程调用）
     */
    public static boolean checkOrderPaid(BuyGoodsBean bean) throws java.io.IOException {
        String body = HttpRequest.postSync(HttpsHostsUtil.url("pay/signOrder"),
                "userId", bean.getUserId(), "orderId", bean.getOrderId(), "goodsId", bean.getGoodsId());
        JSONObject json = JSON.parseObject(body);
        // A missing body or a non-200 code counts as unpaid, while an IOException from the request
        // goes to the caller.
        if (json == null || json.getIntValue("code") != 200) {
            return false;
        }
        JSONObject data = json.getJSONObject("data");
        return data != null && data.getBooleanValue("paid");
    }
}
