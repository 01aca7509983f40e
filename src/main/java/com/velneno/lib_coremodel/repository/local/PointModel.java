/*
 * Asks the server whether a user has membership and reports the answer through OnQueryProListener.
 * getProUser passes the current user's id on to getProUserByUserId. That method posts the id to
 * pay/vip and maps the response to onCompleted or onError.
 */
package com.velneno.lib_coremodel.repository.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 会员（PRO）状态：由服务器按已付款的会员订单回答
 */
public class PointModel {
    private static PointModel instance;

    public interface OnQueryProListener {
        void onCompleted(boolean isPro);

        void onError();
    }

    /**
     * Created lazily on the first call; synchronized so concurrent first callers share one
     * instance.
     */
    public static synchronized PointModel getInstance() {
        if (instance == null) instance = new PointModel();
        return instance;
    }

    public void getProUser(OnQueryProListener listener) {
        getProUserByUserId(PthUserModel.currentUserId(), listener);
    }

    public void getProUserByUserId(String userId, final OnQueryProListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("pay/vip"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    // Only code 200 counts as an answer, and the flag is read from data.isVip.
                    if (json.getIntValue("code") == 200) {
                        listener.onCompleted(json.getJSONObject("data").getBooleanValue("isVip"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for a non-200 code, an unparsable body or a missing data object, since
                // each of these falls through the try block.
                listener.onError();
            }

            @Override
            public void onError(Response<String> response) {
                listener.onError();
            }
        }, "userId", userId);
    }
}
