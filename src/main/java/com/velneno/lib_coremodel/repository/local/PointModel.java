package com.velneno.lib_coremodel.repository.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 向服务器查询用户是否是会员
 */
public class PointModel {

    public interface OnQueryProListener {
        void onCompleted(boolean isPro);

        void onError();
    }

    private static final PointModel INSTANCE = new PointModel();

    public static PointModel getInstance() {
        return INSTANCE;
    }

    public void getProUser(OnQueryProListener listener) {
        getProUserByUserId(PthUserModel.currentUserId(), listener);
    }

    public void getProUserByUserId(String userId, OnQueryProListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("pay/vip"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    if (json.getIntValue("code") == 200) {
                        listener.onCompleted(json.getJSONObject("data").getBooleanValue("isVip"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onError();
            }

            @Override
            public void onError(Response<String> response) {
                listener.onError();
            }
        }, "userId", userId);
    }
}
