/*
 * Runs PayUtil.checkOrderPaid off the main thread and reports on the main thread. It calls
 * onSuccess with the paid flag when the check ran, and onError when the check threw.
 */
package com.velneno.lib_coremodel.pay.payment_tools.utils;

import android.os.AsyncTask;

import com.velneno.lib_coremodel.pay.BuyGoodsBean;
import com.velneno.lib_coremodel.pay.PayUtil;

/**
 * 支付成功后向服务器确认订单已付款
 */
public class CheckPayOrderTask extends AsyncTask<BuyGoodsBean, Void, Boolean> {

    public interface OnCompletedListener {
        void onSuccess(boolean isSuccess);

        void onError();
    }

    private final OnCompletedListener listener;

    public CheckPayOrderTask(OnCompletedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(BuyGoodsBean... beans) {
        try {
            return PayUtil.checkOrderPaid(beans[0]);
        } catch (Exception e) {
            // null marks a failed request, which keeps it apart from a definite unpaid answer
            // (false).
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean paid) {
        if (paid == null) {
            listener.onError();
        } else {
            listener.onSuccess(paid);
        }
    }
}
