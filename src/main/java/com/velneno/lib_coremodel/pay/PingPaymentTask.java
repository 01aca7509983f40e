/*
 * Builds a Ping++ charge JSON from a BuyGoodsBean on a background thread. On the main thread it
 * passes the charge to Pingpp.createPayment and forwards the returned result to PayListenerUtils.
 * The context must be an Activity, since it is cast for createPayment.
 */
package com.velneno.lib_coremodel.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.velneno.payutils.utils.PayListenerUtils;

/**
 * Ping++ 支付：给订单编号，生成支付凭据交给 Ping++，结果经 PayListenerUtils 通知登记的页面
 */
public class PingPaymentTask extends AsyncTask<BuyGoodsBean, Void, String> {

    private final Context context;

    public PingPaymentTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(BuyGoodsBean... beans) {
        // Only the first bean is used, and it is changed in place, so the caller's bean carries
        // the new order id afterwards.
        BuyGoodsBean bean = beans[0];
        // 订单号以商品编号开头，PayUtil 按它找回未完成的订单
        bean.setOrderId(bean.getGoodsId() + "_" + System.currentTimeMillis());
        JSONObject charge = new JSONObject();
        charge.put("order_no", bean.getOrderId());
        // The amount is in hundredths of the price unit, rounded, so 9.99 gives 999.
        charge.put("amount", Math.round(bean.getPayPrice() * 100));
        charge.put("channel", bean.getChannel());
        // Falls back to the goods id when no name is set.
        charge.put("subject", bean.getGoodsName() != null ? bean.getGoodsName() : bean.getGoodsId());
        charge.put("user_id", bean.getUserId());
        charge.put("app_type", bean.getAppType());
        charge.put("app_version", bean.getAppVersion());
        charge.put("channel_id", bean.getChannelId());
        charge.put("order_type", bean.getOrderType());
        charge.put("point_price", bean.getPointPrice());
        return charge.toJSONString();
    }

    @Override
    protected void onPostExecute(String charge) {
        String result = Pingpp.createPayment((Activity) context, charge);
        PayListenerUtils.INSTANCE.onPayResult(result);
    }
}
