/*
 * Asks the server whether the current user is a paid member, showing a toast while waiting. When
 * the answer is yes it records membership through PayUtil.buyVip(), then reports the result to the
 * callback unless stop() was called first. The callback must be set before the response arrives.
 */
package com.velneno.lib_coremodel.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.repository.server.PayServer;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 联系客服前先向服务器确认会员状态：已是会员时记下会员，然后回调
 */
public class QueryProTask {

    public interface Callback {
        void onResult(boolean isValid);
    }

    private final Context context;
    private Callback callback;
    /**
     * Reset by each queryProBeforeFeedback call, so a new query after stop delivers its result
     * again.
     */
    private boolean stopped;

    public QueryProTask(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void queryProBeforeFeedback(Activity activity) {
        stopped = false;
        Toast.makeText(context.getApplicationContext(), "正在查询会员状态，请稍等", Toast.LENGTH_SHORT).show();
        PayServer.queryUserVip(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                boolean isVip = false;
                try {
                    // A parse failure, a missing data object or any code other than 200 leaves
                    // isVip false.
                    JSONObject json = JSON.parseObject(response.get().toString());
                    if (json.getIntValue("code") == 200) {
                        isVip = json.getJSONObject("data").getBooleanValue("isVip");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isVip) {
                    // Membership is recorded before the callback runs, and even after stop().
                    PayUtil.buyVip();
                }
                finish(isVip);
            }

            @Override
            public void onError(Response response) {
                finish(false);
            }
        });
    }

    private void finish(boolean isValid) {
        // A stopped task or a missing callback drops the result without error.
        if (!stopped && callback != null) {
            callback.onResult(isValid);
        }
    }

    /**
     * 页面隐藏时调用：之后的结果不再回调
     */
    public void stop() {
        stopped = true;
    }
}
