/*
 * Asks the server on a background thread whether this order exists for the current user. It then
 * reports on the main thread through one of two listener callbacks.
 */
package com.velneno.lib_coremodel.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 查询服务器上是否还有这张没完成的订单
 */
public class CheckArbitrarilyOrderTask extends AsyncTask<Void, Void, Boolean> {

    public interface OnCompletedListener {
        void onExist();

        void onError();
    }

    private final Context context;
    private final String orderId;
    private final OnCompletedListener listener;

    public CheckArbitrarilyOrderTask(Context context, String orderId, OnCompletedListener listener) {
        this.context = context;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String userId = AppStateManager.getInstance().getUserId();
        try {
            // Any failure here, in the network or in parsing, is caught below and reported the
            // same way as a missing order.
            JSONObject json = JSON.parseObject(HttpRequest.postSync(HttpsHostsUtil.url("pay/signOrder"),
                    "userId", userId, "orderId", orderId));
            JSONObject data = json == null ? null : json.getJSONObject("data");
            // The order counts as existing only when code is 200, data is present and data's
            // userId matches the current user. TextUtils.equals treats two nulls as equal.
            return json != null && json.getIntValue("code") == 200 && data != null
                    && TextUtils.equals(data.getString("userId"), userId);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean exist) {
        // onError covers both a missing order and a failed request; the listener cannot tell them
        // apart.
        if (exist) {
            listener.onExist();
        } else {
            listener.onError();
        }
    }
}
